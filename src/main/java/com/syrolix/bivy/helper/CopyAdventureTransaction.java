/*
 * Realm transaction that inserts the held adventure, or updates the stored object sharing its
 * primary key, when a Realm executes it.
 */
package com.syrolix.bivy.helper;

import com.syrolix.bivy.model.Adventure;

import io.realm.Realm;

public final class CopyAdventureTransaction implements Realm.Transaction {
    public final Adventure adventure;

    public CopyAdventureTransaction(Adventure adventure) {
        this.adventure = adventure;
    }

    @Override
    public final void execute(Realm realm) {
        realm.copyToRealmOrUpdate(adventure);
    }
}
