/*
 * Plain data holder for one shop card, with an id, a description stored as a string resource id,
 * an image URL and a title, each with a getter and a setter.
 */
package com.garlerio.quickiii.HelperClasses.HomeAdapter;

public class HorizontalPopularScrollModel {

    private String popular_Id;
    /**
     * An int because HorizontalPopularScrollAdaptor passes it to TextView.setText(int) as a
     * resource id.
     */
    private  int popularDesc;
    private String popularImage;
    private String popularTitle;




    /**
     * Parameters run id, description, image, title; the assignments run in another order, but each
     * field takes its own parameter.
     */
    public HorizontalPopularScrollModel(String popular_Id, int popularDesc, String popularImage, String popularTitle) {
        this.popularDesc = popularDesc;
        this.popularImage = popularImage;
        this.popularTitle = popularTitle;
        this.popular_Id=popular_Id;
    }

    public String getPopular_Id() {
        return popular_Id;
    }

    public void setPopular_Id(String popular_Id) {
        this.popular_Id = popular_Id;
    }
    public int getPopularDesc() {
        return popularDesc;
    }

    public void setPopularDesc(int popularDesc) {
        this.popularDesc = popularDesc;
    }

    public String getPopularImage() {
        return popularImage;
    }

    public void setPopularImage(String popularImage) {
        this.popularImage = popularImage;
    }

    public String getPopularTitle() {
        return popularTitle;
    }

    public void setPopularTitle(String popularTitle) {
        this.popularTitle = popularTitle;
    }




}
