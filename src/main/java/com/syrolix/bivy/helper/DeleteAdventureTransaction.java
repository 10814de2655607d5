/*
 * Realm transaction that deletes the held adventure from its Realm; the adventure must be a
 * managed object, not a detached copy.
 */
package com.syrolix.bivy.helper;

import com.syrolix.bivy.model.Adventure;

import io.realm.Realm;

public final class DeleteAdventureTransaction implements Realm.Transaction {
    public final Adventure adventure;

    public DeleteAdventureTransaction(Adventure adventure) {
        this.adventure = adventure;
    }

    @Override
    public final void execute(Realm realm) {
        adventure.deleteFromRealm();
    }
}
