/*
 * Realm transaction that sets the captured user's locate type to "none"; unlike the privacy
 * transactions, it leaves the API-sync flag untouched.
 */
package com.syrolix.bivy.model;

import io.realm.Realm;

    public final class UserLocateTypeNoneTransaction implements Realm.Transaction {
        public final User user;

        @Override
        public final void execute(Realm realm) {
            user.setLocateType("none");
        }

        public UserLocateTypeNoneTransaction(User user) {
            this.user = user;
        }
    }
