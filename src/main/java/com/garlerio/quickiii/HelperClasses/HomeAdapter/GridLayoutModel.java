/*
 * Holds an image string and a title for one grid cell, both fixed at construction and read only
 * through their getters.
 */
package com.garlerio.quickiii.HelperClasses.HomeAdapter;

/**
 * One cell of the home feed's category grid.
 */
public class GridLayoutModel {

    private String gridImage;
    private String gridTitle;

    public GridLayoutModel(String gridImage, String gridTitle) {
        this.gridImage = gridImage;
        this.gridTitle = gridTitle;
    }

    public String getGridImage() {
        return gridImage;
    }

    public String getGridTitle() {
        return gridTitle;
    }
}
