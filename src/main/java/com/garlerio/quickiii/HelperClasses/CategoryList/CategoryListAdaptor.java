/*
 * Fills each category row with the category's image, loaded through Glide, and its name. A tap
 * opens UserShops for that category. The click handler is attached once per holder and reads the
 * name shown at tap time, so it follows rebinding.
 */
package com.garlerio.quickiii.HelperClasses.CategoryList;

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
import com.garlerio.quickiii.User.UserShops;

import java.util.List;

/**
 * Lists categories; tapping one opens UserShops for that category.
 */
public class CategoryListAdaptor extends RecyclerView.Adapter<CategoryListAdaptor.ViewHolder> {

    private List<CategoryListModel> categoryListModelList;

    public CategoryListAdaptor(List<CategoryListModel> categoryListModelList) {
        this.categoryListModelList = categoryListModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both values come from the same model at this position.
        holder.setCategory(categoryListModelList.get(position).getCategoryImage(), categoryListModelList.get(position).getCategoryName());
    }

    @Override
    public int getItemCount() {
        return categoryListModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView categoryIcon;
        private TextView categoryName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryIcon = itemView.findViewById(R.id.category_icon);
            categoryName = itemView.findViewById(R.id.category_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The context comes from the row's own view, so no Context has to be passed to
                    // the adapter.
                    Intent intent = new Intent(itemView.getContext(), UserShops.class);
                    // The extra carries the name as displayed in the row, so UserShops receives
                    // exactly the text the user saw.
                    intent.putExtra("CategoryName", categoryName.getText().toString());
                    itemView.getContext().startActivity(intent);
                }
            });
        }

        private void setCategory(String image, String name) {
            // The placeholder shows while the image loads and stays when the load fails.
            Glide.with(itemView.getContext()).load(image).apply(new RequestOptions().placeholder(R.drawable.groceriesbackground)).into(categoryIcon);
            categoryName.setText(name);
        }
    }
}
