/*
 * Realm transaction that sets the captured user's activity privacy to "none" and raises its
 * needs-API-sync flag in the same write.
 */
package com.syrolix.bivy.model;

import io.realm.Realm;

    public final class UserActivityPrivacyNoneTransaction implements Realm.Transaction {
        public final User user;

        @Override
        public final void execute(Realm realm) {
            user.setActivityPrivacy("none");
            user.setNeedsApiSync(true);
        }

        public UserActivityPrivacyNoneTransaction(User user) {
            this.user = user;
        }
    }
