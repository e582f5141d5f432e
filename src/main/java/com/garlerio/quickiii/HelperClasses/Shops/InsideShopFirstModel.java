/*
 * Holds the data of one product card as three strings, fixed in the constructor and read through
 * getters. The price is a string here, so any arithmetic on it needs parsing first.
 */
package com.garlerio.quickiii.HelperClasses.Shops;

/**
 * One card of a shop's first row: the URL of the product's image, its title and its price.
 */
public class InsideShopFirstModel {

    private String productImage;
    private String productTitle;
    private String productPrice;

    public InsideShopFirstModel(String productImage, String productTitle, String productPrice) {
        this.productImage = productImage;
        this.productTitle = productTitle;
        this.productPrice = productPrice;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getProductPrice() {
        return productPrice;
    }
}
