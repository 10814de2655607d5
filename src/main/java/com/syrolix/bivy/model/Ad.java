/*
 * An ad with an id, a link URL, an image URI and an image data string, set and read through
 * capitalised accessors. GetUrl overrides DotdAd's version to return the stored url.
 */
package com.syrolix.bivy.model;

public class Ad extends DotdAd
{
    private Long id;
    private String url;
    private String imageUri;
    private String imageData;


    public void SetImageData(String data)
    {
        this.imageData = data;
    }

    public void SetImageUri(String uri)
    {
        this.imageUri = uri;
    }

    public void SetId(Long id)
    {
        this.id = id;
    }

    public void SetUrl(String url)
    {
        this.url = url;
    }



    public Long GetId()
    {
        return this.id;
    }

    @Override
    public String GetUrl()
    {
        return this.url;
    }

    public String GetImageUri()
    {
        return this.imageUri;
    }

    public String GetImageData()
    {
        return this.imageData;
    }
}
