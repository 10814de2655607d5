/*
 * Realm transaction that sets the captured user's stats privacy to "all" and raises its
 * needs-API-sync flag in the same write.
 */
package com.syrolix.bivy.model;

import io.realm.Realm;

    public final class UserStatsPrivacyAllTransaction implements Realm.Transaction {
        public final User user;

        @Override
        public final void execute(Realm realm) {
            user.setStatsPrivacy("all");
            user.setNeedsApiSync(true);
        }

        public UserStatsPrivacyAllTransaction(User user) {
            this.user = user;
        }
    }
