/*
 * Both kinds of My Orders row share this class, and both constructors store the int type. Each
 * constructor fills only its own kind's fields and leaves the other kind's fields null, so a
 * reader should check getType before choosing which getters to call. Order totals are kept as
 * strings, not numbers, and there are no setters, so a row never changes after it is built.
 */
package com.garlerio.quickiii.HelperClasses.MyOrders;

import java.util.Date;

/**
 * One row of the My Orders list: an order (type 0) or one of its ordered products (type 1).
 * The constructor used decides which fields are filled.
 */
public class MyOrderModelList {

    /**
     * Stored exactly as given by either constructor, with no check that it matches the fields that
     * constructor fills, so the caller must pass the value for the matching kind.
     */
    private int type;

    // for an order
    private String orderStatus, shopnames, fullname, paymentMethod, orderID, address, totalItems, totalAmount;
    /**
     * Each date is stored as passed, null included, so a stage the order has not reached can be
     * held as null.
     */
    private Date ordereddate, accepteddate, packeddate, shippeddate, delivereddate, cancelleddate;

    // for an ordered product
    private String productTitle, productPrice;
    /**
     * This is a boxed Long, so it stays null on an order row, and unboxing it there throws.
     */
    private Long productQuantity;

    /**
     * Fills every order field; the product title, price and quantity stay null.
     */
    public MyOrderModelList(int type, String orderStatus, String shopnames, String fullname, String paymentMethod,
                            String orderID, String address, String totalItems, String totalAmount,
                            Date ordereddate, Date accepteddate, Date packeddate, Date shippeddate,
                            Date delivereddate, Date cancelleddate) {
        this.type = type;
        this.orderStatus = orderStatus;
        this.shopnames = shopnames;
        this.fullname = fullname;
        this.paymentMethod = paymentMethod;
        this.orderID = orderID;
        this.address = address;
        this.totalItems = totalItems;
        this.totalAmount = totalAmount;
        this.ordereddate = ordereddate;
        this.accepteddate = accepteddate;
        this.packeddate = packeddate;
        this.shippeddate = shippeddate;
        this.delivereddate = delivereddate;
        this.cancelleddate = cancelleddate;
    }

    /**
     * Leaves every order field null, all six dates included.
     */
    public MyOrderModelList(int type, String productTitle, String productPrice, Long productQuantity) {
        this.type = type;
        this.productTitle = productTitle;
        this.productPrice = productPrice;
        this.productQuantity = productQuantity;
    }

    public int getType() {
        return type;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getShopnames() {
        return shopnames;
    }

    public String getFullname() {
        return fullname;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getAddress() {
        return address;
    }

    public String getTotalItems() {
        return totalItems;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public Date getOrdereddate() {
        return ordereddate;
    }

    public Date getAccepteddate() {
        return accepteddate;
    }

    public Date getPackeddate() {
        return packeddate;
    }

    public Date getShippeddate() {
        return shippeddate;
    }

    public Date getDelivereddate() {
        return delivereddate;
    }

    public Date getCancelleddate() {
        return cancelleddate;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public Long getProductQuantity() {
        return productQuantity;
    }
}
