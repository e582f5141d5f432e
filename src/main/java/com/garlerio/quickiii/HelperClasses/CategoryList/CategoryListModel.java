/*
 * One category as an image reference and a name; loadFragmentData builds one alongside each grid
 * entry, with the same values.
 */
package com.garlerio.quickiii.HelperClasses.CategoryList;

/**
 * One category of the full category list.
 */
public class CategoryListModel {

    private String categoryImage;
    private String categoryName;

    public CategoryListModel(String categoryImage, String categoryName) {
        this.categoryImage = categoryImage;
        this.categoryName = categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
