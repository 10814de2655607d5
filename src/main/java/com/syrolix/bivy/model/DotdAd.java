/*
 * Plain Gson model of one product offer, with public fields named exactly like the JSON keys and
 * helpers that build image links.
 */
package com.syrolix.bivy.model;

import com.google.gson.annotations.SerializedName;

public class DotdAd {
    public String Sale_Price;
    public String Buy_URL;
    public String Product_Name;
    public String Keywords;
    public String Small_Image_URL;
    public String html;

    public String GetUrl()
    {
        return Buy_URL;
    }

    /**
     * The JSON key contains a space, so it needs an explicit name.
     */
    @SerializedName("Merchant Id")
    public String Merchant_Id;
    public String Brand;
    public String Large_Image_URL;
    public String Large_Image_URL_SSL;
    public String Medium_Image_URL;
    public String Medium_Image_URL_SSL;
    public String Long_Description;
    public String Short_Description;
    public String Retail_Price;
    public String Sale_Price_Decimal;
    public String Retail_Price_Decimal;
    public String Price_Difference;
    public String Percent_Off;
    public String SKU;
    public String Manufacturer_Id;
    public String Small_Image_URL_SSL;
    public String Sale_Price_Integer;
    public String Retail_Price_Integer;

    /**
     * A null Merchant_Id yields the text null in the path.
     */
    public String getBrandImage() {
        return "https://static.avantlink.com/merchant-logos/" + Merchant_Id + ".png";
    }

    /**
     * Falls back to the SSL URL only when the plain one is empty; Medium_Image_URL must not be
     * null, because length is called on it.
     */
    public String getProductImage() {
        if(Medium_Image_URL.length() > 0) {
            return Medium_Image_URL;
        }

        return Medium_Image_URL_SSL;
    }
}
