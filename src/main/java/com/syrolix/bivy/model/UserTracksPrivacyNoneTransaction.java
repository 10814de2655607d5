package com.syrolix.bivy.model;

import io.realm.Realm;

    /**
     * Sets tracks privacy to "none" and flags the user for API sync. Run it through
     * executeTransaction.
     */
    public final class UserTracksPrivacyNoneTransaction implements Realm.Transaction {
        public final User user;

        @Override // io.realm.Realm.Transaction
        public final void execute(Realm realm) {
            User user = this.user;
            user.setTracksPrivacy("none");
            user.setNeedsApiSync(true);
        }

        public UserTracksPrivacyNoneTransaction(User user) {
            this.user = user;
        }
    }
