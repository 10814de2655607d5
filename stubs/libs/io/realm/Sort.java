// Stand-in for Realm's io.realm.Sort (stubs/): in-memory, no native core.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
