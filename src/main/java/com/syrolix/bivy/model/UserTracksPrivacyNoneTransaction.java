/*
 * Realm transaction that sets the captured user's tracks privacy to "none" and raises its
 * needs-API-sync flag in the same write.
 */
package com.syrolix.bivy.model;

import io.realm.Realm;

    public final class UserTracksPrivacyNoneTransaction implements Realm.Transaction {
        public final User user;

        @Override
        public final void execute(Realm realm) {
            user.setTracksPrivacy("none");
            user.setNeedsApiSync(true);
        }

        public UserTracksPrivacyNoneTransaction(User user) {
            this.user = user;
        }
    }
