/*
 * Realm transaction that sets the captured user's tracks privacy to "friends" and raises its
 * needs-API-sync flag in the same write.
 */
package com.syrolix.bivy.model;

import io.realm.Realm;

    public final class UserTracksPrivacyFriendsTransaction implements Realm.Transaction {
        public final User user;

        @Override
        public final void execute(Realm realm) {
            user.setTracksPrivacy("friends");
            user.setNeedsApiSync(true);
        }

        public UserTracksPrivacyFriendsTransaction(User user) {
            this.user = user;
        }
    }
