/*
 * Holds ad query parameters, both as strings: the ad types and a count.
 */
package com.syrolix.bivy.api.model;

public class AdRequest {
    public String advTypes;
    public String count;
}
