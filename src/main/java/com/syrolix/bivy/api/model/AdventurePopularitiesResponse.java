/*
 * Maps adventure ids to popularity scores, with the server time and a cursor string.
 */
package com.syrolix.bivy.api.model;

import java.util.HashMap;

public class AdventurePopularitiesResponse {
    public HashMap<Long, Double> popularities;
    public long server_time;
    public String cursor;
}
