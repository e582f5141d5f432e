/*
 * onCreateView inflates the feed layout and builds a non-cancelable loading dialog into the static
 * field. It then binds a HomePageAdaptor to the shared DBqueries.homePageModelList. Data is
 * fetched only when that list is empty, so coming back to the feed reuses what an earlier load put
 * there. Clearing the list is what forces a new load.
 */
package com.garlerio.quickiii.User;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerio.quickiii.Databases.DBqueries;
import com.garlerio.quickiii.HelperClasses.HomeAdapter.HomePageAdaptor;
import com.garlerio.quickiii.R;

/**
 * The home feed: banner slider, category grid and rows of shops, loaded from Firestore once.
 */
public class UserDashboard_fragment extends Fragment {

    /**
     * Shared with MyCartActivity, which dismisses it once the cart has loaded.
     */
    public static Dialog loadingDialog;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_dashboard, container, false);

        // A new dialog replaces the static one each time the view is created. This class builds it
        // but never shows it.
        loadingDialog = new Dialog(getContext());
        loadingDialog.setContentView(R.layout.loading_layout);
        // Not cancelable, so neither back nor a tap outside can close it; only a call to dismiss
        // can.
        loadingDialog.setCancelable(false);
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        RecyclerView homePageRecyclerView = view.findViewById(R.id.home_recycler);
        homePageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        HomePageAdaptor homePageAdaptor = new HomePageAdaptor(DBqueries.homePageModelList);
        homePageRecyclerView.setAdapter(homePageAdaptor);
        // An empty list means nothing has been loaded into it yet in this process; a filled list
        // is shown as it is.
        if (DBqueries.homePageModelList.size() == 0) {
            DBqueries.loadFragmentData(homePageAdaptor, getContext());
        }
        return view;
    }
}
