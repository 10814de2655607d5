// Stand-in for Realm's io.realm.RealmObjectSchema (stubs/): in-memory, no native core.
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One class in a migration. Field and key changes are recorded here only, since the stored objects
 * already have the models' fields; transform runs on the stored objects of the class.
 */
public class RealmObjectSchema {
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final RealmStore mStore;
    private final String mClassName;
    private final Map<String, Object> mAddedFields = new LinkedHashMap<>();
    private String mPrimaryKey;

    RealmObjectSchema(RealmStore store, String className) {
        mStore = store;
        mClassName = className;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        addedField(fieldName, fieldType);
        return this;
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        addedField(fieldName, objectSchema);
        return this;
    }

    private void addedField(String fieldName, Object type) {
        if (mAddedFields.containsKey(fieldName)) {
            throw new IllegalArgumentException("Field already exists in '" + mClassName + "': " + fieldName);
        }
        mAddedFields.put(fieldName, type);
    }

    public RealmObjectSchema addPrimaryKey(String fieldName) {
        if (mPrimaryKey != null) {
            throw new IllegalStateException(mClassName + " already has a primary key.");
        }
        mPrimaryKey = fieldName;
        return this;
    }

    public RealmObjectSchema removePrimaryKey() {
        mPrimaryKey = null;
        return this;
    }

    /**
     * Calls the function with each stored object of this class.
     */
    public RealmObjectSchema transform(Function function) {
        for (Class<?> clazz : mStore.classes()) {
            if (clazz.getSimpleName().equals(mClassName)) {
                for (RealmObject object : mStore.all(clazz)) {
                    function.apply(new DynamicRealmObject(object));
                }
            }
        }
        return this;
    }
}
