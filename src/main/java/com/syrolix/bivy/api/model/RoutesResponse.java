/*
 * Holds a batch of routes, the ids of deleted routes, the server time and a cursor string.
 */
package com.syrolix.bivy.api.model;

import com.syrolix.bivy.model.Route;

import java.util.List;

public class RoutesResponse {
    public List<Route> routes;
    public List<Long> deleted;
    public long server_time;
    public String cursor;
}
