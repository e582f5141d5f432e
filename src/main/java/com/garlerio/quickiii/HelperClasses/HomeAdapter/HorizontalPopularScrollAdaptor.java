/*
 * Shows a list of shop cards, binding each model's description resource, image URL and title into
 * an inflated shops_grid_item_layout card. Each holder looks up its views once, and each bind only
 * replaces what they show. Clicking a card opens InsideShops with the card's current title as the
 * shop name, so the click handler needs no position lookup.
 */
package com.garlerio.quickiii.HelperClasses.HomeAdapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garlerio.quickiii.R;
import com.garlerio.quickiii.User.InsideShops;

import java.util.List;

public class HorizontalPopularScrollAdaptor extends RecyclerView.Adapter<HorizontalPopularScrollAdaptor.ViewHolder> {

    /**
     * Kept by reference, so getItemCount reads its size live.
     */
    private List<HorizontalPopularScrollModel> horizontalPopularScrollModelList;

    public HorizontalPopularScrollAdaptor(List<HorizontalPopularScrollModel> horizontalPopularScrollModelList) {
        this.horizontalPopularScrollModelList = horizontalPopularScrollModelList;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All items share one view type, so no getItemViewType override is needed.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.shops_grid_item_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int popularDesc=horizontalPopularScrollModelList.get(position).getPopularDesc();
        String popularImage=horizontalPopularScrollModelList.get(position).getPopularImage();
        String popularTitle=horizontalPopularScrollModelList.get(position).getPopularTitle();

        holder.setProductDesc(popularDesc);
        holder.setProductLogo(popularImage);
        holder.setProductTitle(popularTitle);

    }

    @Override
    public int getItemCount() {
        return horizontalPopularScrollModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView productDesc;
        private TextView productTitle;

        private ImageView productLogo;





        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            productDesc=itemView.findViewById(R.id.shop_desc);
            productLogo=itemView.findViewById(R.id.shop_image_1);
            productTitle=itemView.findViewById(R.id.shop_name);
            // Set once per holder; it reads the title TextView when clicked, so it follows each
            // rebind of the recycled holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent =new Intent(itemView.getContext(), InsideShops.class);
                    // getText returns a CharSequence, so the extra is stored as a CharSequence,
                    // not a String.
                    intent.putExtra("ShopsName",productTitle.getText());
                    itemView.getContext().startActivity(intent);

                }
            });

        }
        /**
         * TextView.setText(int) treats the value as a string resource id. desc must be a valid
         * string resource id, or the lookup throws Resources.NotFoundException.
         */
        private void setProductDesc(int desc){
            productDesc.setText(desc);
        }

        private void setProductLogo(String imageurl){
            // Glide shows the placeholder until the image loads and replaces any earlier request
            // into this recycled ImageView.
            Glide.with(itemView.getContext()).load(imageurl).apply(new RequestOptions().placeholder(R.drawable.vet)).into(productLogo);
        }
        private void setProductTitle(String title){
            productTitle.setText(title);
        }
    }



}
