/*
 * Holds one product's display data as strings: image source, title, rate, identifier and quantity.
 * The constructor fills only the image, title and rate, so the identifier and quantity stay null
 * until their setters are called.
 */
package com.garlerio.quickiii.HelperClasses.Shops;

public class InsideShopsModel {

    private String product_Image;
    private String product_Title;
    private String product_rate;
    private String product_ID;
    private String product_Quantity;

    /**
     * InsideShopsAdaptotr reads the image, title and rate set here when it binds each row.
     */
    public InsideShopsModel(String product_Image, String product_Title, String product_rate) {
        this.product_Image = product_Image;
        this.product_Title = product_Title;
        this.product_rate = product_rate;
    }

    public String getProduct_Image() {
        return product_Image;
    }

    public void setProduct_Image(String product_Image) {
        this.product_Image = product_Image;
    }

    public String getProduct_ID() {
        return product_ID;
    }

    public void setProduct_ID(String product_ID) {
        this.product_ID = product_ID;
    }

    public String getProduct_Title() {
        return product_Title;
    }

    public void setProduct_Title(String product_Title) {
        this.product_Title = product_Title;
    }

    public String getProduct_rate() {
        return product_rate;
    }

    public void setProduct_rate(String product_rate) {
        this.product_rate = product_rate;
    }

    public String getProduct_Quantity() {
        return product_Quantity;
    }

    public void setProduct_Quantity(String product_Quantity) {
        this.product_Quantity = product_Quantity;
    }
}
