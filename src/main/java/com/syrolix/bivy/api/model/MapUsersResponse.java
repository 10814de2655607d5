/*
 * Wraps the user markers returned by the user locations query.
 */
package com.syrolix.bivy.api.model;

import java.util.ArrayList;

public class MapUsersResponse {
    public ArrayList<UserMarker> users;
}
