/*
 * Realm transaction that sets the captured user's tracks privacy to "all" and raises its
 * needs-API-sync flag in the same write.
 */
package com.syrolix.bivy.model;

import io.realm.Realm;

    public final class UserTracksPrivacyAllTransaction implements Realm.Transaction {
        public final User user;

        @Override
        public final void execute(Realm realm) {
            user.setTracksPrivacy("all");
            user.setNeedsApiSync(true);
        }

        public UserTracksPrivacyAllTransaction(User user) {
            this.user = user;
        }
    }
