// Stand-in for Realm's io.realm.RealmSchema (stubs/): in-memory, no native core.
package io.realm;

import java.util.HashMap;
import java.util.Map;

/**
 * The classes a migration can change, by simple class name: those the store holds objects of and
 * those created here. The store always has the models' current classes and fields, so schema
 * changes are recorded on the RealmObjectSchema and leave the objects as they are.
 */
public class RealmSchema {
    private final RealmStore mStore;
    private final Map<String, RealmObjectSchema> mClasses = new HashMap<>();

    RealmSchema(RealmStore store) {
        mStore = store;
    }

    /**
     * Null when the class is unknown.
     */
    public RealmObjectSchema get(String className) {
        RealmObjectSchema schema = mClasses.get(className);
        if (schema == null) {
            for (Class<?> clazz : mStore.classes()) {
                if (clazz.getSimpleName().equals(className)) {
                    schema = new RealmObjectSchema(mStore, className);
                    mClasses.put(className, schema);
                }
            }
        }
        return schema;
    }

    /**
     * A class the store already holds gives its schema, since the store has the current models.
     */
    public RealmObjectSchema create(String className) {
        RealmObjectSchema schema = get(className);
        if (schema == null) {
            schema = new RealmObjectSchema(mStore, className);
            mClasses.put(className, schema);
        }
        return schema;
    }
}
