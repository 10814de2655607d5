// Stand-in for Realm's io.realm.internal.RealmObjectProxy (stubs/): in-memory, no native core.
package io.realm.internal;

/**
 * Implemented by the proxy classes that Realm's annotation processor generates. The stand-in stores
 * the model objects themselves and generates no proxies, so the models' instanceof checks are false.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
