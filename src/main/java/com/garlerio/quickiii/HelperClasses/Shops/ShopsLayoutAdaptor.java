/*
 * Lists the shops of a category in a grid, binding each shop's banner image, name and description
 * from a ShopsLayoutModelLists item. Each holder decides at creation whether to show the
 * prescription notice by reading the static UserShops.medicinePrescription flag. Its click
 * listener opens InsideShops with the shop name, the category title read from UserShops.title, and
 * MODE set to 1. The adapter therefore depends on UserShops having set both statics before rows
 * are created or tapped.
 */
package com.garlerio.quickiii.HelperClasses.Shops;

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
import com.garlerio.quickiii.User.UserShops;

import java.util.List;

public class ShopsLayoutAdaptor extends RecyclerView.Adapter<ShopsLayoutAdaptor.ViewHolder> {


    private List<ShopsLayoutModelLists> shopsLayoutModelLists;

    public ShopsLayoutAdaptor(List<ShopsLayoutModelLists> shopsLayoutModelLists) {
        this.shopsLayoutModelLists = shopsLayoutModelLists;
    }

    @NonNull
    @Override
    public ShopsLayoutAdaptor.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shops_grid_item_layout, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ShopsLayoutAdaptor.ViewHolder holder, int position) {

        String bannerImage = shopsLayoutModelLists.get(position).getShopImage();
        String shopname = shopsLayoutModelLists.get(position).getShopName();
        String shopDesc = shopsLayoutModelLists.get(position).getShopDesc();

        // The click listener reads the name back from its view.
        holder.setShopImage(bannerImage);
        holder.setShopName(shopname);
        holder.setShopDesc(shopDesc);


    }

    @Override
    public int getItemCount() {
        return shopsLayoutModelLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView shopsImage;
        private TextView shopsName, shopsDesc;
        private TextView prescriptionNeeded;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            shopsImage = itemView.findViewById(R.id.shop_image_1);
            shopsName = itemView.findViewById(R.id.shop_name);
            shopsDesc = itemView.findViewById(R.id.shop_desc);
            prescriptionNeeded = itemView.findViewById(R.id.medicinePres);


            // Checked only when a holder is created, not on bind, so a recycled holder keeps the
            // visibility chosen at its creation.
            if (UserShops.medicinePrescription){
                prescriptionNeeded.setVisibility(View.VISIBLE);
            }else {
                prescriptionNeeded.setVisibility(View.GONE);
            }


            // Registered once per holder. It reads the currently bound name and category when
            // tapped, so rebinding needs no new listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent insideShop = new Intent(itemView.getContext(), InsideShops.class);

                    insideShop.putExtra("ShopsName", shopsName.getText().toString());
                    // The category comes from the text of the static UserShops.title view at tap
                    // time, not from the model.
                    insideShop.putExtra("CategoryName", UserShops.title.getText().toString());
                    insideShop.putExtra("MODE", 1);
                    itemView.getContext().startActivity(insideShop);
                }
            });

        }


        private void setShopImage(String BannerImage) {

            // Glide shows the shop1img placeholder until the banner loads.
            Glide.with(itemView.getContext()).load(BannerImage).apply(new RequestOptions().placeholder(R.drawable.shop1img)).into(shopsImage);
        }

        private void setShopName(String shopname) {
            shopsName.setText(shopname);
        }

        private void setShopDesc(String shopDesc) {
            shopsDesc.setText(shopDesc);
        }

    }

}
