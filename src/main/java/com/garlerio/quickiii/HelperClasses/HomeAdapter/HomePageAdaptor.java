/*
 * Feeds a RecyclerView home screen whose rows are HomePageModel entries of three kinds: an
 * auto-advancing banner carousel, a four-cell category grid, and a nested list of shops.
 * getItemViewType turns each entry's type into a view type, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder reads that entry's fields and hands them to the
 * holder's setter. The banner holder pads its items with copies at both ends and moves a ViewPager
 * on a Timer whose ticks reach the main thread through a Handler. Grid cells and view-all buttons
 * start other screens through Intents when clicked.
 */
package com.garlerio.quickiii.HelperClasses.HomeAdapter;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garlerio.quickiii.HelperClasses.CategoryList.CategoryListModel;
import com.garlerio.quickiii.R;
import com.garlerio.quickiii.User.FullCategoryList;
import com.garlerio.quickiii.User.UserShops;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Raw RecyclerView.Adapter, so each bind casts the holder to the class that onCreateViewHolder
 * built for the same view type.
 */
public class HomePageAdaptor extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied; getItemCount and every bind read it live, so the caller must
     * notify this adapter after changing the list.
     */
    private List<HomePageModel> homePageModelList;
    /**
     * One pool shared by the inner RecyclerView of every list row this adapter creates, so their
     * item views can be reused across rows.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Sent as the "medicine" extra only by the third grid cell's click; nothing in this class
     * changes it from true.
     */
    private boolean medicine=true;
    public HomePageAdaptor(List<HomePageModel> homePageModelList) {
        this.homePageModelList = homePageModelList;
        recycledViewPool=new RecyclerView.RecycledViewPool();
    }



    /**
     * View types equal the model constants, so 0, 1 and 2 pass through unchanged.
     * USER_SHOPS_DASHBOARD (3) falls through to default, and like any unknown type it yields -1,
     * for which onCreateViewHolder returns null.
     */
    @Override
    public int getItemViewType(int position){

        switch (homePageModelList.get(position).getType()){
            case HomePageModel.BANNER_SLIDER:
                return HomePageModel.BANNER_SLIDER;
            case HomePageModel.GRID_PRODUCT_VIEW:
                return HomePageModel.GRID_PRODUCT_VIEW;
            case HomePageModel.HORIZONTAL_PRODUCT_VIEW:
                return HomePageModel.HORIZONTAL_PRODUCT_VIEW;
            case HomePageModel.USER_SHOPS_DASHBOARD:

            default:
                return -1;

        }



    }

    /**
     * Inflates with attachToRoot false because the RecyclerView adds the view itself; each holder
     * constructor looks up its child views once here rather than on every bind.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType){
            case HomePageModel.BANNER_SLIDER:


                View bannerSliderView=LayoutInflater.from(parent.getContext()).inflate(R.layout.adsbanner_layout,parent,false);
                return new BannerSliderViewHolder(bannerSliderView);
            case HomePageModel.GRID_PRODUCT_VIEW:


                View gridProductView=LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_product_layout,parent,false);
                return new GridProductViewHolder(gridProductView);
            case HomePageModel.HORIZONTAL_PRODUCT_VIEW:

                View horizontalProductView=LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_scroll_layout,parent,false);
                return new HorizontalProductViewHolder(horizontalProductView);


            default:return null;

        }


    }

    /**
     * Switches on the model type, not on the holder; the casts hold because getItemViewType
     * returns that same type for the same position, so the holder was built for it.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        switch (homePageModelList.get(position).getType()){
            case HomePageModel.BANNER_SLIDER:
                // The banner setter builds its own padded copy of this list, so the model's list
                // is only read.
                List<FeaturedHelperClass> arrangedList=homePageModelList.get(position).getFeaturedHelperClassList();
                ((BannerSliderViewHolder) holder).setBannerSliderViewPager(arrangedList);


                break;

            case HomePageModel.GRID_PRODUCT_VIEW:
                String gridtitle=homePageModelList.get(position).getTitle();
                List<CategoryListModel> viewAllCategoryList=homePageModelList.get(position).getViewAllCategoryList();
                List<GridLayoutModel> gridLayoutList=homePageModelList.get(position).getGridLayoutModelList();
                ((GridProductViewHolder) holder).setGridProductLayout(gridLayoutList,gridtitle,viewAllCategoryList);


                break;

            case HomePageModel.HORIZONTAL_PRODUCT_VIEW:
                String horizontalLayouttitle=homePageModelList.get(position).getHorizontalLayouttitle();
                List<HorizontalPopularScrollModel> horizontalPopularScrollModelList=homePageModelList.get(position).getHorizontalPopularScrollModelList();
                ((HorizontalProductViewHolder) holder).setHorizontalProductLayout(horizontalPopularScrollModelList,horizontalLayouttitle);


                break;
            // Other types have no holder to fill, so nothing is bound.
            default:


        }


    }

    @Override
    public int getItemCount() {
        return homePageModelList.size();
    }


    /**
     * currentpage indexes the padded list, not the caller's list, and is written by the timer
     * tick, onPageSelected and pagelooper, all of which run on the main thread.
     */
    public class BannerSliderViewHolder extends RecyclerView.ViewHolder {
        private ViewPager bannerSliderViewPager;
        private int currentpage;
        /**
         * Null before the first start and after a detach; the attach listener uses null to decide
         * whether a new timer is needed.
         */
        private Timer timer;
        /**
         * Milliseconds: the first advance comes 2 s after a start, then one every 2 s.
         */
        private final long DELAY_TIME=2000;
        private final long PERIOD_TIME=2000;
        /**
         * Padded list from the latest bind, also read by the attach listener when it restarts the
         * slideshow.
         */
        private List<FeaturedHelperClass> arrangedList;



        public BannerSliderViewHolder(@NonNull View itemView) {
            super(itemView);

            bannerSliderViewPager=itemView.findViewById(R.id.banner_slider_viewpager);
            // The slideshow runs only while the banner is on screen: it stops when the row is
            // scrolled off or its screen closes, and starts again when the row comes back.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    if(timer==null){
                        startBannerSlideShow(arrangedList);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    stopBannerSlideShow();
                    // Cleared so the next attach builds a fresh timer, since a cancelled Timer
                    // throws IllegalStateException if asked to schedule again.
                    timer=null;
                }
            });




        }

        /**
         * Needs at least two items, because the padding reads indexes size-2 and 1; a one-item
         * list throws IndexOutOfBoundsException. For [A,B,C,D] the padded list is
         * [C,D,A,B,C,D,A,B], size 8, and page 2 shows A, the first real item.
         */
        private void setBannerSliderViewPager(List<FeaturedHelperClass> featuredHelperClassList) {


            // Index 2 is the first real item, after the two leading copies.
            currentpage=2;
            // Stops the timer of a previous bind before startBannerSlideShow below overwrites the
            // field, so the old timer does not keep ticking on this pager.
            if(timer!=null) {
                timer.cancel();

            }

             // A new list on each bind keeps the padding out of the model's list.
             arrangedList=new ArrayList<>();

            for(int x=0;x<featuredHelperClassList.size();x++){

                arrangedList.add(x,featuredHelperClassList.get(x));
            }
            // pad both ends with copies so the pager can loop seamlessly
            arrangedList.add(0,featuredHelperClassList.get(featuredHelperClassList.size()-2));
            arrangedList.add(1,featuredHelperClassList.get(featuredHelperClassList.size()-1));
            arrangedList.add(featuredHelperClassList.get(0));
            arrangedList.add(featuredHelperClassList.get(1));


            // The cast holds because arrangedList was just built as an ArrayList.
            FeaturedAdapter featuredAdapter=new FeaturedAdapter((ArrayList<FeaturedHelperClass>) arrangedList);

            bannerSliderViewPager.setAdapter(featuredAdapter);

            bannerSliderViewPager.setClipToPadding(false);
            // setPageMargin takes pixels, so the gap between pages is 20 px at any screen density.
            bannerSliderViewPager.setPageMargin(20);

            bannerSliderViewPager.setCurrentItem(currentpage);

            ViewPager.OnPageChangeListener onPageChangeListener=new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Keeps currentpage on the page the user or the timer landed on, so the next
                    // tick carries on from there.
                    currentpage=i;

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                    // Waits for the scroll to settle, so the jump from a copy to its real item
                    // happens after the animation and shows the same picture.
                    if(i==ViewPager.SCROLL_STATE_IDLE){
                        pagelooper(arrangedList);
                    }
                }
            };


            // A rebound holder drops the listener of its previous bind.
            bannerSliderViewPager.clearOnPageChangeListeners();
            bannerSliderViewPager.addOnPageChangeListener(onPageChangeListener);

            startBannerSlideShow(arrangedList);

            bannerSliderViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Any touch event cancels the timer, so it doesn't advance mid-swipe, and
                    // ACTION_UP or ACTION_CANCEL starts a new one. Repeated Timer.cancel calls are
                    // harmless. Returning false leaves the event to the pager, so swiping still works.
                    pagelooper(arrangedList);

                    stopBannerSlideShow();
                    if(motionEvent.getAction()==MotionEvent.ACTION_UP || motionEvent.getAction()==MotionEvent.ACTION_CANCEL){

                        startBannerSlideShow(arrangedList);
                    }

                    return false;
                }
            });



        }

        /**
         * Jumps without animation from a copy to the real item it duplicates. In the size-8
         * example, index 6 (the copy of A) goes to 2, and index 1 (the copy of D) goes to 5.
         * Indexes 0 and 7 are left as they are. It is also called on every touch, so a page
         * resting on a copy is swapped before a swipe starts.
         */
        private void pagelooper(List<FeaturedHelperClass> featuredHelperClassList) {
            if(currentpage==featuredHelperClassList.size()-2){
                currentpage=2;
                bannerSliderViewPager.setCurrentItem(currentpage,false);

            }
            if (currentpage==1){
                currentpage=featuredHelperClassList.size()-3;
                bannerSliderViewPager.setCurrentItem(currentpage,false);
            }
        }

        /**
         * Each call makes a new Timer and overwrites the field, so any earlier timer must already
         * be cancelled. The Handler binds to the calling thread's looper, the main thread in bind,
         * attach and touch callbacks. Ticks are posted to it, so setCurrentItem never runs on the
         * Timer's own thread.
         */
        private void startBannerSlideShow(List<FeaturedHelperClass> featuredHelperClassList){
            Handler handler = new Handler();
            Runnable update = new Runnable() {
                @Override
                public void run() {
                    // From the last page, the next index is 1, a leading copy. Once the scroll
                    // settles, pagelooper maps it to the last real item.
                    if (currentpage >= featuredHelperClassList.size() - 1) {
                        currentpage=0;

                    }
                    // Pre-increment shows the page after currentpage on every tick.
                    // onPageSelected then keeps currentpage on the page actually selected.
                    bannerSliderViewPager.setCurrentItem(++currentpage, true);
                }
            };


            timer = new Timer();

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(update);
                }
            },DELAY_TIME,PERIOD_TIME);
        }

        /**
         * Expects timer to be non-null from an earlier start; the field is left set, so callers
         * that want the next attach to restart must clear it themselves.
         */
        private void stopBannerSlideShow(){
            timer.cancel();
        }








    }




    public class GridProductViewHolder extends RecyclerView.ViewHolder {

        private GridLayout gridLayout;
        private TextView gridLayoutTitle;
        private Button gridLayoutViewAllBtn;

        public GridProductViewHolder(@NonNull View holder) {
            super(holder);
            gridLayoutTitle=holder.findViewById(R.id.gridLayoutTitle);
            gridLayoutViewAllBtn=holder.findViewById(R.id.gridLayoutViewAllBtn);
            gridLayout=holder.findViewById(R.id.gridLayout_gridView);



        }


        /**
         * Fills only the first four cells, from the first four models: a shorter list throws
         * IndexOutOfBoundsException, and models after the fourth are not shown. The layout must
         * have at least four children, each with gridLayout_image and gridLayout_title. Listeners
         * are set again on each bind and replace those of the row's earlier data, because a view
         * keeps one click listener.
         */
        private void setGridProductLayout(List<GridLayoutModel> gridLayoutModelList, String title,List<CategoryListModel> viewAllcategoryList){

            gridLayoutTitle.setText(title);

            ImageView product1_image=gridLayout.getChildAt(0).findViewById(R.id.gridLayout_image);
            TextView product1_title=gridLayout.getChildAt(0).findViewById(R.id.gridLayout_title);

            ImageView product2_image=gridLayout.getChildAt(1).findViewById(R.id.gridLayout_image);
            TextView product2_title=gridLayout.getChildAt(1).findViewById(R.id.gridLayout_title);

            ImageView product3_image=gridLayout.getChildAt(2).findViewById(R.id.gridLayout_image);
            TextView product3_title=gridLayout.getChildAt(2).findViewById(R.id.gridLayout_title);

            ImageView product4_image=gridLayout.getChildAt(3).findViewById(R.id.gridLayout_image);
            TextView product4_title=gridLayout.getChildAt(3).findViewById(R.id.gridLayout_title);


            // Glide shows the placeholder until the image arrives and drops any earlier request
            // into this ImageView when the row is reused.
            Glide.with(itemView.getContext()).load(gridLayoutModelList.get(0).getGridImage()).apply(new RequestOptions().placeholder(R.drawable.groceriesbackground)).into(product1_image);
            product1_title.setText(gridLayoutModelList.get(0).getGridTitle());

            Glide.with(itemView.getContext()).load(gridLayoutModelList.get(1).getGridImage()).apply(new RequestOptions().placeholder(R.drawable.groceriesbackground)).into(product2_image);
            product2_title.setText(gridLayoutModelList.get(1).getGridTitle());

            Glide.with(itemView.getContext()).load(gridLayoutModelList.get(2).getGridImage()).apply(new RequestOptions().placeholder(R.drawable.groceriesbackground)).into(product3_image);
            product3_title.setText(gridLayoutModelList.get(2).getGridTitle());

            Glide.with(itemView.getContext()).load(gridLayoutModelList.get(3).getGridImage()).apply(new RequestOptions().placeholder(R.drawable.groceriesbackground)).into(product4_image);
            product4_title.setText(gridLayoutModelList.get(3).getGridTitle());


            //view all button opens the full category list
            gridLayoutViewAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list goes through a static field, not the Intent, so it holds whatever
                    // the most recent click on any grid's view-all button assigned.
                    FullCategoryList.categoryListModelList=viewAllcategoryList;

                    Intent intent=new Intent(view.getContext(), FullCategoryList.class);
                    intent.putExtra("CategoryName", title);
                    // Sends layout_type 0, where the list row's view-all sends 1 and sets no
                    // static list.
                    intent.putExtra("layout_type",0);
                    view.getContext().startActivity(intent);
                }
            });


            //each grid cell opens the shops of its category, looked up by category name
            gridLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GridProductViewHolder.this.itemView.getContext(), UserShops.class);
                    // Reads the title when clicked, so it matches whatever the latest bind wrote
                    // to this cell.
                    intent.putExtra("CategoryName", product1_title.getText().toString());
                    GridProductViewHolder.this.itemView.getContext().startActivity(intent);
                }
            });

            gridLayout.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GridProductViewHolder.this.itemView.getContext(), UserShops.class);
                    intent.putExtra("CategoryName", product2_title.getText().toString());
                    GridProductViewHolder.this.itemView.getContext().startActivity(intent);
                }
            });
            gridLayout.getChildAt(2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GridProductViewHolder.this.itemView.getContext(), UserShops.class);
                    intent.putExtra("CategoryName", product3_title.getText().toString());
                    // Only the third cell adds this extra.
                    intent.putExtra("medicine",medicine);
                    GridProductViewHolder.this.itemView.getContext().startActivity(intent);
                }
            });
            gridLayout.getChildAt(3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GridProductViewHolder.this.itemView.getContext(), UserShops.class);
                    intent.putExtra("CategoryName", product4_title.getText().toString());
                    GridProductViewHolder.this.itemView.getContext().startActivity(intent);
                }
            });

        }
    }



    public class HorizontalProductViewHolder extends RecyclerView.ViewHolder {
        TextView horizontalLayoutTitle;
        Button horizontalViewAllBtn;
        RecyclerView horizontalRecyclerView;
        public HorizontalProductViewHolder(@NonNull View itemView) {

            super(itemView);
            horizontalLayoutTitle=itemView.findViewById(R.id.popular_item_title);
            horizontalViewAllBtn=itemView.findViewById(R.id.popular_viewAll);
            horizontalRecyclerView=itemView.findViewById(R.id.horizontal_scroll_layout_recyclerView);
            // Set once per holder, so every list row of this adapter shares the pool made in its
            // constructor.
            horizontalRecyclerView.setRecycledViewPool(recycledViewPool);

        }
        /**
         * Builds a new adapter and layout manager on each bind, so a recycled row never keeps the
         * previous row's items; the items are laid out vertically.
         */
        private void setHorizontalProductLayout(List<HorizontalPopularScrollModel> horizontalPopularScrollModelList,String title){
            horizontalLayoutTitle.setText(title);
            HorizontalPopularScrollAdaptor horizontalScrollAdapter=new HorizontalPopularScrollAdaptor(horizontalPopularScrollModelList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            horizontalRecyclerView.setLayoutManager(linearLayoutManager);
            horizontalRecyclerView.setAdapter(horizontalScrollAdapter);
            horizontalScrollAdapter.notifyDataSetChanged();
            horizontalViewAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), FullCategoryList.class);
                    // Sends layout_type 1, where the grid's view-all sends 0, and puts no list in
                    // FullCategoryList.categoryListModelList.
                    intent.putExtra("layout_type",1);
                    intent.putExtra("CategoryName",title);

                    view.getContext().startActivity(intent);
                }
            });




        }
    }







}
