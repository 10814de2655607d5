/*
 * Realm transaction that sets the captured user's activity privacy to "all" and raises its
 * needs-API-sync flag in the same write.
 */
package com.syrolix.bivy.model;

import io.realm.Realm;

    public final class UserActivityPrivacyAllTransaction implements Realm.Transaction {
        public final User user;

        @Override
        public final void execute(Realm realm) {
            user.setActivityPrivacy("all");
            user.setNeedsApiSync(true);
        }

        public UserActivityPrivacyAllTransaction(User user) {
            this.user = user;
        }
    }
