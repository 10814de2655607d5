// Stand-in for Realm's io.realm.DynamicRealm (stubs/): in-memory, no native core.
package io.realm;

/**
 * The Realm a migration gets: it reaches the store's objects by class name through its schema.
 */
public class DynamicRealm extends BaseRealm {
    private final RealmSchema mSchema;

    DynamicRealm(RealmConfiguration configuration, RealmStore store) {
        super(configuration, store);
        mSchema = new RealmSchema(store);
    }

    public RealmSchema getSchema() {
        return mSchema;
    }
}
