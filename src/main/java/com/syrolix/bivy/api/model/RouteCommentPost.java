/*
 * Body for posting a comment on a route: the route id and the comment text.
 */
package com.syrolix.bivy.api.model;

public class RouteCommentPost {
    public long route_id;
    public String comment;
}
