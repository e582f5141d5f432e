/*
 * Holds one shop as four strings, all fixed at construction. The id is stored but has no getter,
 * so only the image, name and description can be read back; UserShops passes the document id as
 * both id and name.
 */
package com.garlerio.quickiii.HelperClasses.Shops;

/**
 * One shop of a shop list: its id, the URL of its image, its name and its description.
 */
public class ShopsLayoutModelLists {

    private String shopId;
    private String shopImage;
    private String shopName;
    private String shopDesc;

    public ShopsLayoutModelLists(String shopId, String shopImage, String shopName, String shopDesc) {
        this.shopId = shopId;
        this.shopImage = shopImage;
        this.shopName = shopName;
        this.shopDesc = shopDesc;
    }

    public String getShopImage() {
        return shopImage;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopDesc() {
        return shopDesc;
    }
}
