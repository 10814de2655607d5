/*
 * Realm transaction that sets the captured user's stats privacy to "none" and raises its
 * needs-API-sync flag in the same write.
 */
package com.syrolix.bivy.model;

import io.realm.Realm;

    public final class UserStatsPrivacyNoneTransaction implements Realm.Transaction {
        public final User user;

        @Override
        public final void execute(Realm realm) {
            user.setStatsPrivacy("none");
            user.setNeedsApiSync(true);
        }

        public UserStatsPrivacyNoneTransaction(User user) {
            this.user = user;
        }
    }
