/*
 * Holds the data for one cart row, which is either a product or the bill, as chosen by type. The
 * six-argument constructor fills a product row, while the one-argument constructor makes a bill
 * row whose totals the adapter fills in through the setters during binding.
 */
package com.garlerio.quickiii.HelperClasses.MyCart;

public class MyCartModelList {

    /**
     * These values are also returned as RecyclerView view types, so they must stay distinct and
     * must not be -1, which the adapter returns for unknown types.
     */
    public static final int CART_ITEM = 0;
    public static final int TOTAL_BILL = 1;
    private long maxQuantity;
    private boolean inStock;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The items total divided by 1.2 and truncated; set on bill rows only.
     */
    private int totalamountShopOwner;

    // for cart Item
    private int shops_image;
    private String shop_title;
    private String product_Title;
    /**
     * Kept as text, but the adapter parses it with Integer.parseInt for the bill, so it must hold
     * a whole number.
     */
    private String product_rate;
    private long product_Quantity;

    // for total amount
    private int totalItemsPrice;
    /**
     * Either Free or the charge as bare digits such as 15; the adapter adds the Rs. prefix only
     * for the digits.
     */
    private String deliveryPrice;
    private int totalPayableAmount;


    /**
     * Product-row constructor; the shop fields and bill totals are left at their defaults.
     */
    public MyCartModelList(int type, String product_Title, String product_rate, long product_Quantity, boolean inStock, long maxQuantity) {
        this.type = type;
        this.inStock=inStock;
        this.maxQuantity = maxQuantity;
        this.product_Title = product_Title;
        this.product_rate = product_rate;
        this.product_Quantity = product_Quantity;
    }

    public long getMaxQuantity() {
        return maxQuantity;
    }

    public void setMaxQuantity(long maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public boolean isInStock() {
        return inStock;
    }

    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    public String getShops_Title() {
        return shop_title;
    }

    public void setShops_Title(String shop_title) {
        this.shop_title = shop_title;
    }

    public int getShops_image() {
        return shops_image;
    }

    public void setShops_image(int shops_image) {
        this.shops_image = shops_image;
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

    public long getProduct_Quantity() {
        return product_Quantity;
    }

    public void setProduct_Quantity(long product_Quantity) {
        this.product_Quantity = product_Quantity;
    }

    /**
     * Bill-row constructor; every other field keeps its default until a setter is called.
     */
    public MyCartModelList(int type) {
        this.type = type;
    }

    public int getTotalamountShopOwner() {
        return totalamountShopOwner;
    }

    public void setTotalamountShopOwner(int totalamountShopOwner) {
        this.totalamountShopOwner = totalamountShopOwner;
    }

    public int getTotalItemsPrice() {
        return totalItemsPrice;
    }

    public void setTotalItemsPrice(int totalItemsPrice) {
        this.totalItemsPrice = totalItemsPrice;
    }

    public int getTotalPayableAmount() {
        return totalPayableAmount;
    }

    public void setTotalPayableAmount(int totalPayableAmount) {
        this.totalPayableAmount = totalPayableAmount;
    }

    public String getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(String deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }
}
