package com.garlerio.quickiii.HelperClasses.HomeAdapter;

/**
 * One entry in a home row's nested list.
 */
public class HorizontalPopularScrollModel {

    private String popular_Id;
    /**
     * HorizontalPopularScrollAdaptor passes this to TextView.setText(int), so it must be a string
     * resource id.
     */
    private  int popularImage_box;
    private String popularImage;
    private String popularTitle;




    public HorizontalPopularScrollModel(String popular_Id, int popularImage_box, String popularImage, String popularTitle) {
        this.popularImage_box = popularImage_box;
        this.popularImage = popularImage;
        this.popularTitle = popularTitle;
        // popular_Id is stored but not read by HorizontalPopularScrollAdaptor.
        this.popular_Id=popular_Id;
    }

    public String getPopular_Id() {
        return popular_Id;
    }

    public void setPopular_Id(String popular_Id) {
        this.popular_Id = popular_Id;
    }
    public int getPopularImage_box() {
        return popularImage_box;
    }

    public void setPopularImage_box(int popularImage_box) {
        this.popularImage_box = popularImage_box;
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
