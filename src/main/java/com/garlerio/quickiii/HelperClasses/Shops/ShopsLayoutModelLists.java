package com.garlerio.quickiii.HelperClasses.Shops;

/**
 * One shop of a shop list: its id, the URL of its image, its name and its description.
 */
public class ShopsLayoutModelLists {

    private String shopId;
    private String shops;
    private String shopName;
    private String shopDesc;

    public ShopsLayoutModelLists(String shopId, String shops, String shopName, String shopDesc) {
        this.shopId = shopId;
        this.shops = shops;
        this.shopName = shopName;
        this.shopDesc = shopDesc;
    }

    public String getShops() {
        return shops;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopDesc() {
        return shopDesc;
    }
}
