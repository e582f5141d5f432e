/*
 * Holds the six text parts of a delivery address and a selected flag. The flag is the only field
 * that can change after construction.
 */
package com.garlerio.quickiii.HelperClasses.Address;

/**
 * One delivery address of the user, and whether it is the one selected for delivery.
 */
public class AddressModel {

    private String fullName, phoneNumber, doorNo, street, area, landmark;
    private boolean selected;

    public AddressModel(String fullName, String phoneNumber, String doorNo, String street, String area, String landmark, boolean selected) {
        this.fullName = fullName;
        this.phoneNumber = phoneNumber;
        this.doorNo = doorNo;
        this.street = street;
        this.area = area;
        this.landmark = landmark;
        this.selected = selected;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDoorNo() {
        return doorNo;
    }

    public String getStreet() {
        return street;
    }

    public String getArea() {
        return area;
    }

    public String getLandmark() {
        return landmark;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes the selection in place; AddressAdaptor shows it only when the row is next bound.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
