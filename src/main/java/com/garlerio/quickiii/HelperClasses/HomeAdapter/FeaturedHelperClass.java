/*
 * Holds one banner's image string, set once in the constructor and read back through getImage;
 * nothing can change it after construction.
 */
package com.garlerio.quickiii.HelperClasses.HomeAdapter;

/**
 * One banner of the home feed's slider: the URL of its image.
 */
public class FeaturedHelperClass {

    private String image;

    public FeaturedHelperClass(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
