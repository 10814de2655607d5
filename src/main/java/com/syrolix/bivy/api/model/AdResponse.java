/*
 * Result of an ad fetch: the ads, a success flag, an error message and the server time.
 */
package com.syrolix.bivy.api.model;

import com.syrolix.bivy.model.Ad;

import java.util.List;

public class AdResponse {
    public List<Ad> ads;

    public boolean success;
    public String error;
    public long server_time;
}
