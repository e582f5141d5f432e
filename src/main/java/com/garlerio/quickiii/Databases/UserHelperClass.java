/*
 * Plain value object holding a user's name, email and phone number, built either empty or with all
 * three fields and read through getters.
 */
package com.garlerio.quickiii.Databases;

/**
 * A user as stored in the Realtime Database under "Users/<phone>". Its properties become the
 * stored children, so the phone property gives "phone_number", which LoginUser queries.
 */
public class UserHelperClass {

    private String name, email, phone_number;

    /**
     * The Realtime Database needs this no-argument constructor to create instances when reading
     * users.
     */
    public UserHelperClass() {
    }

    public UserHelperClass(String name, String email, String phone_number) {
        this.name = name;
        this.email = email;
        this.phone_number = phone_number;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone_number() {
        return phone_number;
    }
}
