// Stand-in for Realm's io.realm.DynamicRealmObject (stubs/): in-memory, no native core.
package io.realm;

import java.lang.reflect.Field;

/**
 * A stored object reached by field name, as a migration's transform sees it.
 */
public class DynamicRealmObject {
    private final RealmObject mObject;

    DynamicRealmObject(RealmObject object) {
        mObject = object;
    }

    public String getString(String fieldName) {
        return (String) RealmStore.get(field(fieldName), mObject);
    }

    public void setString(String fieldName, String value) {
        RealmStore.set(field(fieldName), mObject, value);
    }

    private Field field(String fieldName) {
        Field field = RealmStore.fields(mObject.getClass()).get(fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Illegal Argument: Field not found: " + fieldName);
        }
        return field;
    }
}
