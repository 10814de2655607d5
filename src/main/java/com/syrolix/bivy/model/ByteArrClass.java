/*
 * Wraps a public list of byte arrays, which starts out null.
 */
package com.syrolix.bivy.model;

import java.util.ArrayList;

public class ByteArrClass {

    public ArrayList<byte[]> byteArr;

    public ByteArrClass() {

    }

}
