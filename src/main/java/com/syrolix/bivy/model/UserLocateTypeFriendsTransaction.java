/*
 * Realm transaction that sets the captured user's locate type to "friends"; unlike the privacy
 * transactions, it leaves the API-sync flag untouched.
 */
package com.syrolix.bivy.model;

import io.realm.Realm;

    public final class UserLocateTypeFriendsTransaction implements Realm.Transaction {
        public final User user;

        @Override
        public final void execute(Realm realm) {
            user.setLocateType("friends");
        }

        public UserLocateTypeFriendsTransaction(User user) {
            this.user = user;
        }
    }
