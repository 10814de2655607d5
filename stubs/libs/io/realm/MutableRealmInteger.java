// Stand-in for Realm's io.realm.MutableRealmInteger (stubs/): in-memory, no native core.
package io.realm;

/**
 * A counter field. A stored object keeps its own instance, so changes to it stay with that object;
 * copies into and out of a Realm get a new instance with the same value.
 */
public final class MutableRealmInteger {
    private Long mValue;

    private MutableRealmInteger(Long value) {
        mValue = value;
    }

    public static MutableRealmInteger valueOf(Long value) {
        return new MutableRealmInteger(value);
    }

    public Long get() {
        return mValue;
    }

    public void set(long newValue) {
        mValue = newValue;
    }

    /**
     * A null value throws NullPointerException.
     */
    public void decrement(long dec) {
        mValue = mValue - dec;
    }
}
