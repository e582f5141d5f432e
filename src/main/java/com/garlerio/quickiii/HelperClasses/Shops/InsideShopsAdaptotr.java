/*
 * Shows a shop's products in a single-layout RecyclerView, with each row taking its image, title
 * and rate from an InsideShopsModel. Glide loads the image and shows a placeholder until the load
 * finishes. Taps on a row's add-to-cart button are not handled here. They are forwarded to the
 * OnItemClickListener registered through setOnItemClickListener, along with the row's position,
 * the product name and the button itself so the caller can change it. Until a listener is set,
 * those taps do nothing.
 */
package com.garlerio.quickiii.HelperClasses.Shops;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garlerio.quickiii.R;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.List;

public class InsideShopsAdaptotr extends RecyclerView.Adapter {

    /**
     * Single receiver for add-to-cart taps. It is null until setOnItemClickListener is called, and
     * a later call replaces it.
     */
    private OnItemClickListener listener;

    public static Dialog shopAlreadyinCartDialog;
    private Button replace, donotReplace;

    private static FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();

    private List<InsideShopsModel> insideShopsModelList;
    private RecyclerView.RecycledViewPool recycledViewPool;


    public InsideShopsAdaptotr(List<InsideShopsModel> insideShopsModelList) {
        this.insideShopsModelList = insideShopsModelList;
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_item_list, parent, false);
        return new shopItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Values are read from the list at bind time, so rows only refresh after the caller
        // changes the list and notifies the adapter.
        String productImage = insideShopsModelList.get(position).getProduct_Image();
        String productTitle = insideShopsModelList.get(position).getProduct_Title();
        String productRate = insideShopsModelList.get(position).getProduct_rate();

        ((shopItemViewHolder) holder).setItemDetails(productImage, productTitle, productRate);


    }

    @Override
    public int getItemCount() {
        return insideShopsModelList.size();
    }

    class shopItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView productImage;
        private TextView productTitle;
        private TextView productPrice;
        private Button toMyCart;

        public Button addToCart;

        public shopItemViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.item_image);
            productTitle = itemView.findViewById(R.id.item_name);
            productPrice = itemView.findViewById(R.id.product_priceShop);
            addToCart = itemView.findViewById(R.id.add_to_cart_btn);


            toMyCart = itemView.findViewById(R.id.to_cart);
        }


        private void setItemDetails(String productImageUrl, String productname, String productprice) {
            Glide.with(itemView.getContext()).load(productImageUrl).apply(new RequestOptions().placeholder(R.drawable.no)).into(productImage);
            productTitle.setText(productname);
            productPrice.setText(productprice);

            // Set again on every bind because the listener captures the product name of the item
            // being bound. A recycled holder would otherwise forward the previous item's name.
            addToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the button is tapped, not captured at bind, so it
                    // reflects moves made since binding. NO_POSITION means the row is being
                    // removed or awaits layout, and the tap is then dropped.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && listener != null) {
                        listener.onItemClick(position, productname, addToCart);
                    }

                }
            });

        }
    }

    /**
     * Callback for add-to-cart taps. It receives the adapter position, the product title and the
     * tapped button.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String productname, Button add_to_cart_btn);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
