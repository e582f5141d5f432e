/*
 * Fills a grid of a shop's products from InsideShopFirstModel items, all using one layout. Each
 * bind converts the model's image value to a String and passes it to Glide, which shows a shop
 * placeholder image until the load finishes. The bind then sets the title and price text. The rows
 * attach no click handling.
 */
package com.garlerio.quickiii.HelperClasses.Shops;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garlerio.quickiii.R;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.List;

public class InsideShopsFirstAdapter extends RecyclerView.Adapter {

    private static FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();

    /**
     * Read on each bind. The adapter keeps the caller's list, so changes to it show once the
     * caller notifies the adapter.
     */
    private List<InsideShopFirstModel> insideShopsModelList;

    public InsideShopsFirstAdapter(List<InsideShopFirstModel> insideShopsModelList) {
        this.insideShopsModelList = insideShopsModelList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.insideshop_gridview_first, parent, false);
        return new shopItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // String.valueOf accepts whatever type getProductImage returns and yields the text Glide
        // loads as the image source.
        String productImage = String.valueOf(insideShopsModelList.get(position).getProductImage());
        String productTitle = insideShopsModelList.get(position).getProductTitle();
        String productRate = insideShopsModelList.get(position).getProductPrice();

        ((shopItemViewHolder) holder).setItemDetails(productImage, productTitle, productRate);

    }

    @Override
    public int getItemCount() {
        return insideShopsModelList.size();
    }

    /**
     * Holder for one grid cell. View lookups happen once here, so each bind only writes text and
     * starts an image load.
     */
    class shopItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView productImage;
        private TextView productTitle;
        private TextView productPrice;
        private Button addToCart;

        public shopItemViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.productImageFirst);
            productTitle = itemView.findViewById(R.id.productName_First);
            productPrice = itemView.findViewById(R.id.productPrice_First);
            addToCart = itemView.findViewById(R.id.add_to_cartFirst_btn);

        }


        /**
         * Glide ties the request to the item view's context and replaces any earlier request aimed
         * at the same ImageView. This keeps a recycled cell from being filled by the previous
         * product's load.
         */
        private void setItemDetails(String productImageUrl, String productname, String productprice) {
            Glide.with(itemView.getContext()).load(productImageUrl).apply(new RequestOptions().placeholder(R.drawable.shop1img)).into(productImage);
            productTitle.setText(productname);
            productPrice.setText(productprice);


        }
    }
}
