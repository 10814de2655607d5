/*
 * Holds an image as a base64-encoded string in one private field.
 */
package com.syrolix.bivy.api.model;

public class ImageResponse {

    private String base64;

}
