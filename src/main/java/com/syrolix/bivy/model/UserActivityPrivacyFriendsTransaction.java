/*
 * Realm transaction that sets the captured user's activity privacy to "friends" and raises its
 * needs-API-sync flag in the same write.
 */
package com.syrolix.bivy.model;

import io.realm.Realm;

    public final class UserActivityPrivacyFriendsTransaction implements Realm.Transaction {
        public final User user;

        @Override
        public final void execute(Realm realm) {
            user.setActivityPrivacy("friends");
            user.setNeedsApiSync(true);
        }

        public UserActivityPrivacyFriendsTransaction(User user) {
            this.user = user;
        }
    }
