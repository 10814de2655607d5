package com.syrolix.bivy.api.model;

/**
 * Retrofit requires a response from service. Even if it is null response.
 */
public class NullResponse {
}
