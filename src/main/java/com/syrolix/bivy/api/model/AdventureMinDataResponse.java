/*
 * Carries a batch of adventures, the ids of deleted adventures, the server time and a cursor
 * string.
 */
package com.syrolix.bivy.api.model;

import com.syrolix.bivy.model.Adventure;

import java.util.List;

public class AdventureMinDataResponse {
    public List<Adventure> adventures;
    public List<Long> deleted;
    public long server_time;
    public String cursor;
}
