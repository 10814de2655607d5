// Stand-in for Realm's io.realm.ProxyState (stubs/): the Realm that an object belongs to; no native core.
package io.realm;

public final class ProxyState<E extends RealmModel> {
    private final BaseRealm realm;

    public ProxyState(BaseRealm realm) {
        this.realm = realm;
    }

    public BaseRealm getRealm$realm() {
        return realm;
    }
}
