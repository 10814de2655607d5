/*
 * Carries a track id and the operation to apply to it.
 */
package com.syrolix.bivy.model;

public class ModifyTrackJson {

    public long trackId;
    public String operation;
}
