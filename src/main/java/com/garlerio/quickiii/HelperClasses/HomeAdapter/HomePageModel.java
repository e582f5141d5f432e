/*
 * Holds the data for one home-screen row. type picks the layout, and the constructor used decides
 * which fields are filled, leaving the rest null. The banner constructor sets the featured list;
 * the grid one sets a title, the cell list and a view-all list; the list one sets its own title
 * and shop list. HomePageAdaptor switches on type and reads only that kind's fields, so type must
 * match the constructor used.
 */
package com.garlerio.quickiii.HelperClasses.HomeAdapter;

import com.garlerio.quickiii.HelperClasses.CategoryList.CategoryListModel;

import java.util.List;

public class HomePageModel {

    /**
     * View types for HomePageAdaptor, which builds rows for 0 to 2 and maps 3 to -1.
     */
    public static final int BANNER_SLIDER=0;
    public static final int GRID_PRODUCT_VIEW=1;
    public static final int HORIZONTAL_PRODUCT_VIEW=2;
    public static final int USER_SHOPS_DASHBOARD=3;


    private int type;
    private List<FeaturedHelperClass> featuredHelperClassList;

    private String horizontalLayouttitle;
    private List<GridLayoutModel> gridLayoutModelList;

    private String gridtitle;
    private List<HorizontalPopularScrollModel> horizontalPopularScrollModelList;

    private List<CategoryListModel> viewAllCategoryList;




    /**
     * Banner row; the list needs at least two items for the adaptor's padding.
     */
    public HomePageModel(int type, List<FeaturedHelperClass> featuredHelperClassList) {
        this.type = type;
        this.featuredHelperClassList = featuredHelperClassList;

    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<FeaturedHelperClass> getFeaturedHelperClassList() {
        return featuredHelperClassList;
    }

    public void setFeaturedHelperClassList(List<FeaturedHelperClass> featuredHelperClassList) {
        this.featuredHelperClassList = featuredHelperClassList;
    }



    /**
     * Grid row; the adaptor shows the first four grid models and hands viewAllCategoryList to the
     * view-all screen.
     */
    public HomePageModel(int type, String gridtitle, List<GridLayoutModel> gridLayoutModelList,List<CategoryListModel> viewAllCategoryList) {
        this.type = type;
        this.viewAllCategoryList=viewAllCategoryList;
        this.gridtitle = gridtitle;
        this.gridLayoutModelList = gridLayoutModelList;
    }

    public List<CategoryListModel> getViewAllCategoryList() {
        return viewAllCategoryList;
    }

    public void setViewAllCategoryList(List<CategoryListModel> viewAllCategoryList) {
        this.viewAllCategoryList = viewAllCategoryList;
    }

    /**
     * Returns the grid title only; list rows keep theirs in horizontalLayouttitle.
     */
    public String getTitle() {
        return gridtitle;
    }

    public void setTitle(String gridtitle) {
        this.gridtitle = gridtitle;
    }

    public List<GridLayoutModel> getGridLayoutModelList() {

        return gridLayoutModelList;
    }

    public void setGridLayoutModelList(List<GridLayoutModel> gridLayoutModelList) {
        this.gridLayoutModelList = gridLayoutModelList;
    }


    /**
     * List row; unlike the grid constructor, the list comes before the title.
     */
    public HomePageModel(int type, List<HorizontalPopularScrollModel> horizontalPopularScrollModelList, String horizontalLayouttitle) {
        this.type = type;
        this.horizontalLayouttitle = horizontalLayouttitle;
        this.horizontalPopularScrollModelList = horizontalPopularScrollModelList;
    }

    public String getHorizontalLayouttitle() {
        return horizontalLayouttitle;
    }

    public void setHorizontalLayouttitle(String horizontalLayouttitle) {
        this.horizontalLayouttitle = horizontalLayouttitle;
    }

    public List<HorizontalPopularScrollModel> getHorizontalPopularScrollModelList() {
        return horizontalPopularScrollModelList;
    }

    public void setHorizontalPopularScrollModelList(List<HorizontalPopularScrollModel> horizontalPopularScrollModelList) {
        this.horizontalPopularScrollModelList = horizontalPopularScrollModelList;
    }


}
