package com.syrolix.bivy.model;

import io.realm.Realm;

    /**
     * Sets stats privacy to "none" and flags the user for API sync. Run it through
     * executeTransaction.
     */
    public final class UserStatsPrivacyNoneTransaction implements Realm.Transaction {
        public final User user;

        @Override // io.realm.Realm.Transaction
        public final void execute(Realm realm) {
            User user = this.user;
            user.setStatsPrivacy("none");
            user.setNeedsApiSync(true);
        }

        public UserStatsPrivacyNoneTransaction(User user) {
            this.user = user;
        }
    }
