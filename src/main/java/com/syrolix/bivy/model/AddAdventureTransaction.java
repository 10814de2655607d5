/*
 * Realm transaction that appends the captured Adventure to the captured RealmList when run; the
 * realm argument passed to execute is not used.
 */
package com.syrolix.bivy.model;

import io.realm.Realm;
import io.realm.RealmList;

    public final class AddAdventureTransaction implements Realm.Transaction {
        public final RealmList adventures;
        public final Adventure adventure;

        @Override
        public final void execute(Realm realm) {
            adventures.add(adventure);
        }

        public AddAdventureTransaction(RealmList adventures, Adventure adventure) {
            this.adventures = adventures;
            this.adventure = adventure;
        }
    }
