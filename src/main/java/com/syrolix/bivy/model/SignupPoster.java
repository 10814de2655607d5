/*
 * Plain holder for a signup poster's id, image data, image URI and text, with capitalized getters
 * and setters; GetImageUr returns the stored imageUri.
 */
package com.syrolix.bivy.model;

public class SignupPoster {

    //Fields
    private Long id;
    private String imageData;
    private String imageUri;
    private String text;

    //Gets/Sets
    public Long GetId() {
        return this.id;
    }

    public String GetImageData() {
        return this.imageData;
    }

    public String GetImageUr() {
        return this.imageUri;
    }

    public String GetText() {
        return this.text;
    }

    public void SetId(Long id) {
        this.id = id;
    }

    public void SetImageData(String imageData) {
        this.imageData = imageData;
    }

    public void SetImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void SetText(String text) {
        this.text = text;
    }

}
