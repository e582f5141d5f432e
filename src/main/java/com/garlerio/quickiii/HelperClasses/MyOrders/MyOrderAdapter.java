/*
 * Displays a user's orders in a RecyclerView that mixes two row kinds, chosen by each model's
 * getType(): 0 for an order summary row and 1 for an ordered product row. getItemViewType passes
 * that type through, so onCreateViewHolder can inflate the matching layout and holder.
 * onBindViewHolder switches on the model's type again and casts the holder to match, so the two
 * switches must stay in step. A summary row shows the timestamp that matches the order's current
 * status, and tapping it opens OrderDetailsActivity with the row's position. The constructor keeps
 * the caller's list without copying it, so getItemCount follows that list's current size.
 */
package com.garlerio.quickiii.HelperClasses.MyOrders;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerio.quickiii.R;
import com.garlerio.quickiii.User.OrderDetailsActivity;

import java.util.Date;
import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter {

    /**
     * Mixed list of summary and product rows. Its order is the display order, and its indexes are
     * the positions sent to OrderDetailsActivity.
     */
    private List<MyOrderModelList> myOrderModelLists;

    public MyOrderAdapter(List<MyOrderModelList> myOrderModelLists){
        this.myOrderModelLists = myOrderModelLists;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 0 or 1 maps to -1. For -1, onCreateViewHolder returns null and
        // onBindViewHolder binds nothing.
        switch (myOrderModelLists.get(position).getType()){
            // order details
            case 0:
                return 0;

            // order items
            case 1:
                return 1;

            default:
                return -1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType: 0 builds the summary holder and 1 builds the
        // product holder.
        switch (viewType){
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_item_layout, parent,false);
                return new orderDetailsViewHolder(view);

            case 1:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.myorders_items_layout, parent,false);
                return new orderItemsViewHolder(itemView);
            default:
                return null;

        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Switches on the model's own type rather than the holder's view type. The casts below
        // rely on both agreeing, which holds while getItemViewType passes the type through
        // unchanged.
        switch (myOrderModelLists.get(position).getType()){
            case 0:
                String orderstatus = myOrderModelLists.get(position).getOrderStatus();
                String shopname = myOrderModelLists.get(position).getShopnames();
                String username = myOrderModelLists.get(position).getFullname();
                String paymentmethod = myOrderModelLists.get(position).getPaymentMethod();
                String orderID = myOrderModelLists.get(position).getOrderID();
                String Address = myOrderModelLists.get(position).getAddress();
                String totalItems = myOrderModelLists.get(position).getTotalItems();
                String totalAmount = myOrderModelLists.get(position).getTotalAmount();
                Date dateTime;
                // Picks the timestamp of the step the order has reached, e.g. status "Packed"
                // shows getPackeddate(). String switch matching is exact and case-sensitive, so
                // "packed" falls to the default and shows the cancelled date.
                switch (orderstatus){
                    case "Cancelled":
                        dateTime = myOrderModelLists.get(position).getCancelleddate();
                        break;

                    case "Ordered":
                        dateTime = myOrderModelLists.get(position).getOrdereddate();
                        break;

                    case "Accepted":
                        dateTime = myOrderModelLists.get(position).getAccepteddate();
                        break;

                    case "Packed":
                        dateTime = myOrderModelLists.get(position).getPackeddate();
                        break;

                    case "Shipped":
                        dateTime = myOrderModelLists.get(position).getShippeddate();
                        break;

                    case "Delivered":
                        dateTime = myOrderModelLists.get(position).getDelivereddate();
                        break;

                    default:
                        dateTime = myOrderModelLists.get(position).getCancelleddate();

                }

                ((orderDetailsViewHolder)holder).setOrderDetails(orderstatus, dateTime, shopname, username, paymentmethod, Address, totalItems, totalAmount, orderID, position);


                break;
            case 1:
                String productTitle = myOrderModelLists.get(position).getProductTitle();
                String productPrice = myOrderModelLists.get(position).getProductPrice();
                Long productQuantity = myOrderModelLists.get(position).getProductQuantity();
                ((orderItemsViewHolder)holder).setOrderItems(productTitle, productPrice, productQuantity);

                break;

            default:
                return;
        }

    }

    @Override
    public int getItemCount() {
        return myOrderModelLists.size();
    }

    /**
     * Holder for a summary row. Only the status text, shop name and status indicator are looked up
     * in the layout and written by setOrderDetails.
     */
    class orderDetailsViewHolder extends RecyclerView.ViewHolder{
        private final TextView orderStatus, shopname;
        private final ImageView orderindicater;
        private TextView username, paymentMethod, address, totalItems, totalAmounts, orderId;
        public orderDetailsViewHolder(@NonNull View itemView) {
            super(itemView);

            orderStatus = itemView.findViewById(R.id.delivery_status_myorders);
            orderindicater = itemView.findViewById(R.id.order_indicator);
            shopname = itemView.findViewById(R.id.myorders_shopnames);

        }

        /**
         * Shows the status and its date joined by two spaces, e.g. "Shipped  " followed by
         * Date.toString() of the shipped date. Tints the indicator red only for "Cancelled" and
         * green for any other status. The click listener is replaced on every bind, so it carries
         * the position from the latest bind.
         */
        @SuppressLint("ResourceAsColor")
        private void setOrderDetails(String orderstatus, Date date, String shopnames, String usernames, String paymentMethod, String Address, String totalItems, String totalAmount, String orderID, int position){
            shopname.setText(shopnames);
            orderStatus.setText(orderstatus + "  " + date);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent myorderdetails = new Intent(itemView.getContext(), OrderDetailsActivity.class);
                    myorderdetails.putExtra("position", position);
                    itemView.getContext().startActivity(myorderdetails);
                }
            });

            if(orderstatus.equals("Cancelled")){
                orderindicater.setImageTintList(ColorStateList.valueOf(itemView.getContext().getResources().getColor(R.color.red)));
            }else {
                orderindicater.setImageTintList(ColorStateList.valueOf(itemView.getContext().getResources().getColor(R.color.green)));
            }
        }
    }

    /**
     * Holder for a product row. It prefixes the title with "Product Name:-  " and the price with
     * "Rs.", so a price of "250" displays as "Rs.250".
     */
    class orderItemsViewHolder extends RecyclerView.ViewHolder{
        private final TextView productTitle, productPrice;
        private TextView quantity;

        public orderItemsViewHolder(@NonNull View itemView) {
            super(itemView);
            productTitle = itemView.findViewById(R.id.products_name_myorders);
            productPrice = itemView.findViewById(R.id.product_price_myorders);
        }

        private void setOrderItems(String productTitles, String productPrices, Long productquantity){
            productTitle.setText("Product Name:-  " + productTitles);
            productPrice.setText("Rs."+ productPrices);
        }
    }

}
