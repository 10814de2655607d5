/*
 * Realm transaction that sets the captured user's stats privacy to "friends" and raises its
 * needs-API-sync flag in the same write.
 */
package com.syrolix.bivy.model;

import io.realm.Realm;

    public final class UserStatsPrivacyFriendsTransaction implements Realm.Transaction {
        public final User user;

        @Override
        public final void execute(Realm realm) {
            user.setStatsPrivacy("friends");
            user.setNeedsApiSync(true);
        }

        public UserStatsPrivacyFriendsTransaction(User user) {
            this.user = user;
        }
    }
