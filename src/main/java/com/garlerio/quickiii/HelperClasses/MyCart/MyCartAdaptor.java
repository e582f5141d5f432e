/*
 * Shows a shopping cart as a RecyclerView of product rows followed by a bill row, both backed by
 * one shared list of MyCartModelList entries whose type picks the layout. Binding the bill row
 * walks the whole list to total the in-stock items, adds a delivery charge by band, takes off 5%
 * while applyDiscount holds, and writes the results back into that row's model. The bill holder
 * then asks Firestore for the user's order count and, if that flips the discount flag, refreshes
 * this adapter and the one in DeliveryActivity so the bill is bound again. A quantity change in a
 * product row likewise refreshes both adapters, and removal is handed out through
 * OnItemClickListener.
 */
package com.garlerio.quickiii.HelperClasses.MyCart;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.garlerio.quickiii.R;
import com.garlerio.quickiii.User.DeliveryActivity;
import com.garlerio.quickiii.User.MyCartActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.List;

public class MyCartAdaptor extends RecyclerView.Adapter {

    /**
     * Receives remove-button clicks; while it is null, clicks do nothing.
     */
    private OnItemClickListener listener;
    private List<MyCartModelList> myCartModelList;
    /**
     * Highest position bound so far; starting at -1 lets row 0 animate on its first bind.
     */
    private int lastposition = -1;
    /**
     * Starts true, so bills bound before the Firestore reply arrives are discounted; setItemAmount
     * later sets it from the user's order count.
     */
    private boolean applyDiscount =true;

    /**
     * Keeps the caller's list itself, so changes made here (bill figures, quantities, the dropped
     * bill row) are seen by whoever holds it.
     */
    public MyCartAdaptor(List<MyCartModelList> myCartModelList) {
        this.myCartModelList = myCartModelList;
    }

    @Override
    public int getItemViewType(int position) {

        // The row's type doubles as the view type; any other type gives -1.
        switch (myCartModelList.get(position).getType()) {
            case MyCartModelList.CART_ITEM:
                return MyCartModelList.CART_ITEM;

            case MyCartModelList.TOTAL_BILL:
                return MyCartModelList.TOTAL_BILL;

            default:
                return -1;
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {
            case MyCartModelList.CART_ITEM:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycart_item_list, parent, false);
                return new cartItemViewHolder(view);


            case MyCartModelList.TOTAL_BILL:
                View layoutitemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycart_bill_item, parent, false);
                return new cartTotalItemAmountViewholder(layoutitemView);
            default:
                return null;

        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        switch (myCartModelList.get(position).getType()) {
            case MyCartModelList.CART_ITEM:
                String product_Title = myCartModelList.get(position).getProduct_Title();
                String product_rate = myCartModelList.get(position).getProduct_rate();

                long product_Quantity = myCartModelList.get(position).getProduct_Quantity();
                long maxQuantity = myCartModelList.get(position).getMaxQuantity();
                boolean inStock = myCartModelList.get(position).isInStock();
                ((cartItemViewHolder) holder).setItemDetails(product_Title, product_rate, product_Quantity,inStock, position, maxQuantity);


                break;

            case MyCartModelList.TOTAL_BILL:
                // Sums rate times quantity over every in-stock product row in the whole list, not
                // just this position; for example, rates 40 and 30 with quantities 2 and 1 give
                // 110. Rates must parse as whole numbers, or Integer.parseInt throws
                // NumberFormatException.
                int totalitems = 0;
                for (int x = 0; x < myCartModelList.size(); x++) {
                    if (myCartModelList.get(x).getType() == MyCartModelList.CART_ITEM) {
                        if(myCartModelList.get(x).isInStock()) {
                            totalitems = totalitems + (Integer.parseInt(myCartModelList.get(x).getProduct_rate())) * (Integer.parseInt(String.valueOf(myCartModelList.get(x).getProduct_Quantity())));
                        }
                    }
                }

                int deliveryprice;
                int totalamount;
                String deliveryText;
                // Delivery is free above 200, 15 from 100 to 200 and 25 below 100, and the 5%
                // discount comes off items plus delivery with the fraction dropped: 110 gives 110
                // + 15 = 125, minus (int) 6.25 = 6, so 119; 300 gives 300 minus 15, so 285.
                if(totalitems>200){
                    deliveryprice = 0;
                    deliveryText = "Free";

                    if (applyDiscount) {

                        totalamount = totalitems + deliveryprice;
                        int discount = (int) (totalamount * .05);
                        totalamount = totalamount - discount;
                    }else
                        totalamount=totalitems +deliveryprice;
                }
                else if (totalitems >= 100) {
                    deliveryprice = 15;
                    deliveryText = "15";
                    totalamount = totalitems + deliveryprice;

                    if (applyDiscount) {

                        int discount = (int) (totalamount * .05);
                        totalamount = totalamount - discount;
                    }

                } else {
                    deliveryprice = 25;
                    deliveryText = "25";
                    totalamount = totalitems + deliveryprice;

                    if (applyDiscount) {

                        int discount = (int) (totalamount * .05);
                        totalamount = totalamount - discount;

                    }

                }

                // Divides the items total by 1.2 in double arithmetic and truncates, so 250
                // becomes 208.
                double totalbill=totalitems/1.2;
                int totalbillforshop= (int) totalbill;

                // Stores the computed figures on the bill row's model so code reading the list
                // later sees the same totals that are shown.
                myCartModelList.get(position).setTotalItemsPrice(totalitems);
                myCartModelList.get(position).setDeliveryPrice(deliveryText);
                myCartModelList.get(position).setTotalPayableAmount(totalamount);
                myCartModelList.get(position).setTotalamountShopOwner(totalbillforshop);
                ((cartTotalItemAmountViewholder) holder).setItemAmount(totalitems, deliveryText, totalamount,totalbillforshop);



                break;

            default:
                return;
        }
        // Fades in only rows past the furthest position bound so far, so scrolling back up or
        // rebinding after a refresh does not replay the animation.
        if (lastposition < position) {
            Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.fade_in);
            holder.itemView.setAnimation(animation);
            lastposition = position;
        }


    }

    @Override
    public int getItemCount() {
        return myCartModelList.size();
    }

    class cartTotalItemAmountViewholder extends RecyclerView.ViewHolder {

        private TextView productPrice;
        private TextView deliveryPrice;
        private TextView totalPrice;
        private RelativeLayout discountLayout;
        private int totalPriceShopOwner = 0;

        public cartTotalItemAmountViewholder(@NonNull View itemView) {
            super(itemView);

            productPrice = itemView.findViewById(R.id.price_total);
            deliveryPrice = itemView.findViewById(R.id.delivery_price);
            totalPrice = itemView.findViewById(R.id.total_amount);
            discountLayout= itemView.findViewById(R.id.discountLayout);


        }

        /**
         * Writes amounts as Rs.<n>/- text, except that a Free delivery is shown bare.
         */
        private void setItemAmount(int totalPriceitems, String deliveryPriceitems, int totalAmountitems,int shopOwnerAmount) {

            productPrice.setText("Rs." + totalPriceitems + "/-");
            if (deliveryPriceitems.equals("Free")) {
                deliveryPrice.setText(deliveryPriceitems);
            } else
                deliveryPrice.setText("Rs." + deliveryPriceitems + "/-");
            totalPrice.setText("Rs." + totalAmountitems + "/-");

            // An items total of zero means no in-stock product is left, so the last list entry,
            // the bill row, is dropped and the continue-to-delivery button is hidden; any other
            // total shows the button.
            if (totalPriceitems == 0) {
                myCartModelList.remove(myCartModelList.size() - 1);
                // The list is told once the current layout is over, as it can't be told during one.
                int removedPosition = myCartModelList.size();
                itemView.post(() -> notifyItemRemoved(removedPosition));
                MyCartActivity.continueToDeliveryBtn.setVisibility(View.GONE);
            } else {
                MyCartActivity.continueToDeliveryBtn.setVisibility(View.VISIBLE);

            }
            totalPriceShopOwner=shopOwnerAmount;

            // Fetches the signed-in user's USERS document on every bill bind; the listener runs
            // only on completion, after the figures above were already shown with the old flag.
            FirebaseFirestore.getInstance().collection("USERS").document(FirebaseAuth.getInstance().getUid()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        // Rebinding asks again, so the lists are refreshed only when the discount changes.
                        boolean discountBefore = applyDiscount;
                        // More than 3 orders turns the discount off and hides its banner; 3 or
                        // fewer turns it on. The field is read as a long.
                        if ((long) task.getResult().get("No_of_orders") > 3) {
                            discountLayout.setVisibility(View.GONE);
                            applyDiscount=false;



                        } else {
                            applyDiscount=true;
                            discountLayout.setVisibility(View.VISIBLE);
                        }
                        if (discountBefore != applyDiscount) {
                            MyCartActivity.myCartAdaptor.notifyDataSetChanged();
                            if (DeliveryActivity.myCartAdaptor != null) {
                                DeliveryActivity.myCartAdaptor.notifyDataSetChanged();
                            }
                        }

                    } else {
                        // On failure the flag stays as it was and the error text is shown in a
                        // toast.
                        String error = task.getException().getMessage();
                        Toast.makeText(itemView.getContext(), error, Toast.LENGTH_SHORT).show();

                    }
                }
            });


        }
    }

    /**
     * Holds a product row's title, price, quantity stepper and remove button.
     */
    class cartItemViewHolder extends RecyclerView.ViewHolder {

        private TextView productTitle;
        private TextView productPrice;
        private ElegantNumberButton productQuantity;
        private ImageView shopImage;
        private TextView shopPlace;
        private Button removeproduct;
        private TextView shopTitle;

        public cartItemViewHolder(@NonNull View itemView) {
            super(itemView);
            productTitle = itemView.findViewById(R.id.Rice_bath);
            productPrice = itemView.findViewById(R.id.product_price);
            productQuantity = itemView.findViewById(R.id.quantity);
            removeproduct = itemView.findViewById(R.id.delete_from_cart);

        }


        /**
         * Sets every view in both stock branches because holders are recycled and would otherwise
         * keep another row's text, colour or visibility.
         */
        private void setItemDetails(String productname, String rate, long quantity,boolean inStock, int position, long maxquantity) {
            productTitle.setText(productname);
            productQuantity.setNumber(String.valueOf(quantity));

            // In-stock rows show the rate in black and the quantity stepper's parent; out-of-stock
            // rows show red Out of stock text and hide that parent, and the bill total skips them.
            if(inStock){
                productPrice.setText("Rs." + rate + "/-");
                productPrice.setTextColor(Color.parseColor("#000000"));
                ((RelativeLayout)productQuantity.getParent()).setVisibility(View.VISIBLE);

            }else{
                productPrice.setText("Out of stock");
                productPrice.setTextColor(itemView.getContext().getResources().getColor(R.color.red));
                ((RelativeLayout)productQuantity.getParent()).setVisibility(View.GONE);
            }


            // Reads the holder's position at click time rather than the bound one, and ignores
            // NO_POSITION, which the holder reports while its row is being removed or is not yet
            // laid out.
            removeproduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        if ((listener != null)) {
                            listener.onItemClick(position,productname);

                        }
                    }

                }

            });

            // Writes the new count into the model at the position given when bound, then refreshes
            // this adapter and the DeliveryActivity one, if it exists, so the bill row recomputes
            // its totals.
            productQuantity.setOnValueChangeListener(new ElegantNumberButton.OnValueChangeListener() {
                @Override
                public void onValueChange(ElegantNumberButton view, int oldValue, int newValue) {

                        myCartModelList.get(position).setProduct_Quantity(newValue);
                        MyCartActivity.myCartAdaptor.notifyDataSetChanged();
                        if(DeliveryActivity.myCartAdaptor != null){
                            DeliveryActivity.myCartAdaptor.notifyDataSetChanged();
                        }

                }
            });
        }
    }
    /**
     * Called with the clicked row's position and product name; the listener decides how the row is
     * removed.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String s);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
