/*
 * Ids are the upper 64 bits of a random UUID.
 */
package com.syrolix.bivy.helper;

import java.util.UUID;

public class RealmHelper {

    public static long newId() {
        return UUID.randomUUID().getMostSignificantBits();
    }
}
