/*
 * Turns each FeaturedHelperClass into one full-size banner page of a ViewPager. The ImageView
 * created for a page is also the key object returned to the pager, so destroyItem can remove it
 * directly and isViewFromObject compares by identity.
 */
package com.garlerio.quickiii.HelperClasses.HomeAdapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garlerio.quickiii.R;

import java.util.ArrayList;

/**
 * Pages of the banner slider, one image each.
 */
public class FeaturedAdapter extends PagerAdapter {

    private ArrayList<FeaturedHelperClass> featuredHelperClasses;

    public FeaturedAdapter(ArrayList<FeaturedHelperClass> featuredHelperClasses) {
        this.featuredHelperClasses = featuredHelperClasses;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each page is a new ImageView built in code, with no layout inflated; CENTER_CROP fills
        // the page and trims the overflow.
        ImageView bannerImage = new ImageView(container.getContext());
        bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(container.getContext()).load(featuredHelperClasses.get(position).getImage()).apply(new RequestOptions().placeholder(R.drawable.groceriesbackground)).into(bannerImage);
        // The page is added to the container here, as PagerAdapter requires, and destroyItem
        // removes it again.
        container.addView(bannerImage, 0);
        return bannerImage;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return featuredHelperClasses.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A view belongs to a page only if it is the very object instantiateItem returned.
        return view == object;
    }
}
