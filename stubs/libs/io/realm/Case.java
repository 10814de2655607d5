// Stand-in for Realm's io.realm.Case (stubs/): in-memory, no native core.
package io.realm;

/**
 * How string conditions compare letters.
 */
public enum Case {
    SENSITIVE,
    INSENSITIVE
}
