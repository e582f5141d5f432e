/*
 * Shows one order from DBqueries.myOrderModelLists, picked by the "position" extra, as a
 * five-stage tracker: ordered, accepted, packed, shipped and delivered. Each stage has an
 * indicator, title, date and body, and a progress bar joins each pair of neighbouring stages. A
 * switch on the order status tints reached stages green, fills their dates, fills the bars between
 * them and hides unreached stages with GONE. A cancelled order is drawn by comparing stored dates
 * to find the last stage reached, then turning the next row into a red "Cancelled" row. Shop name,
 * total, name and address are filled for every status.
 */
package com.garlerio.quickiii.User;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garlerio.quickiii.Databases.DBqueries;
import com.garlerio.quickiii.HelperClasses.MyOrders.MyOrderModelList;
import com.garlerio.quickiii.R;

public class OrderDetailsActivity extends AppCompatActivity {

    private ImageButton backButton;
    private TextView shopname,totalAmount,address,fullname;
    /**
     * Index into DBqueries.myOrderModelLists read from the launching intent.
     */
    private int position;


    /**
     * One view per stage in each of these rows, in order ordered, accepted, packed, shipped,
     * delivered.
     */
    private ImageView ordered_indicater,accepted_indicater,packed_indicater,shipped_indicater,delivered_indicater;
    /**
     * Four bars join the five stages: ordered to accepted, accepted to packed, packed to shipped,
     * shipped to delivered, following their layout ids.
     */
    private ProgressBar O_A_progress,A_P_progress,P_S_progress,S_D_progress;
    private TextView orderedTitle,acceptedTitle,packedTitle,shippedTitle,deliveredTitle;
    private TextView orderedDate,acceptedDate,packedDate,shippedDate,deliveredDate;
    private TextView orderedBody,acceptedBody,packedBody,shippedBody,deliveredBody;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        backButton=findViewById(R.id.backbutton_orderdetails);

        Intent intent=getIntent();

        // Defaults to -1 when the extra is absent; the caller must pass a valid index, since
        // get(-1) throws IndexOutOfBoundsException.
        position=intent.getIntExtra("position",-1);

        MyOrderModelList myOrderModelList=DBqueries.myOrderModelLists.get(position);

        shopname=findViewById(R.id.shopname_orderdetails);
        totalAmount=findViewById(R.id.totalAmount_orderdetails);

        ordered_indicater=findViewById(R.id.ordered_indicater_orderdetails);
        accepted_indicater=findViewById(R.id.accepted_indicator_orderDetails);
        packed_indicater=findViewById(R.id.packed_indicator_orderDetails);
        shipped_indicater=findViewById(R.id.shipped_indicator_orderDetails);
        delivered_indicater=findViewById(R.id.delivered_indicator_orderDetails);

        O_A_progress=findViewById(R.id.ordered_progressBar_orderDetails);
        A_P_progress=findViewById(R.id.accepted_progressBar_orderDetails);
        P_S_progress=findViewById(R.id.packed_progressBar_orderDetails);
        S_D_progress=findViewById(R.id.shipped_progressBar_orderDetails);


        orderedTitle=findViewById(R.id.ordered_title);
        acceptedTitle=findViewById(R.id.accepted_title);
        packedTitle=findViewById(R.id.packed_title);
        shippedTitle=findViewById(R.id.shipped_title);
        deliveredTitle=findViewById(R.id.delivered_title);

        orderedDate=findViewById(R.id.ordered_date);
        acceptedDate=findViewById(R.id.accepted_date);
        packedDate=findViewById(R.id.packed_date);
        shippedDate=findViewById(R.id.shipped_date);
        deliveredDate=findViewById(R.id.delivered_date);

        orderedBody=findViewById(R.id.ordered_body);
        acceptedBody=findViewById(R.id.accepted_body);
        packedBody=findViewById(R.id.packed_body);
        shippedBody=findViewById(R.id.shipped_body);
        deliveredBody=findViewById(R.id.delivered_body);

        fullname=findViewById(R.id.fullname_delivery);
        address=findViewById(R.id.shipping_address_delivery);

        shopname.setText(myOrderModelList.getShopnames());
        // The amount is wrapped as text, so a total of 250 shows as "Rs.250/-".
        totalAmount.setText("Rs."+myOrderModelList.getTotalAmount()+"/-");

        // Strings are matched exactly, so a status that fits no case, including one in other
        // letter case, changes nothing and every stage keeps its layout defaults.
        switch (myOrderModelList.getOrderStatus()){


            // Accepted: the first two stages are green with dates and only the first bar is
            // filled; the other three bars and the packed, shipped and delivered rows are hidden.
            case "Accepted":
                ordered_indicater.setImageTintList(ColorStateList.valueOf(
                        getResources().getColor(R.color.green)
                ));
                // String.valueOf prints the value's toString form, and prints "null" if the getter
                // returns null.
                orderedDate.setText(String.valueOf(myOrderModelList.getOrdereddate()));

                accepted_indicater.setImageTintList(ColorStateList.valueOf(
                        getResources().getColor(R.color.green)
                ));
                acceptedDate.setText(String.valueOf(myOrderModelList.getAccepteddate()));

                // A ProgressBar's default maximum is 100, so this draws the bar full.
                O_A_progress.setProgress(100);

                A_P_progress.setVisibility(View.GONE);
                P_S_progress.setVisibility(View.GONE);
                S_D_progress.setVisibility(View.GONE);

                packed_indicater.setVisibility(View.GONE);
                packedBody.setVisibility(View.GONE);
                packedDate.setVisibility(View.GONE);
                packedTitle.setVisibility(View.GONE);

                shippedBody.setVisibility(View.GONE);
                shippedDate.setVisibility(View.GONE);
                shippedTitle.setVisibility(View.GONE);
                shipped_indicater.setVisibility(View.GONE);

                deliveredBody.setVisibility(View.GONE);
                deliveredDate.setVisibility(View.GONE);
                deliveredTitle.setVisibility(View.GONE);
                delivered_indicater.setVisibility(View.GONE);

              break;

            // Packed: the first three stages are green with dates and the first two bars are full;
            // the last two bars and the shipped and delivered rows are hidden.
            case "Packed":
                ordered_indicater.setImageTintList(ColorStateList.valueOf(
                        getResources().getColor(R.color.green)
                ));
                orderedDate.setText(String.valueOf(myOrderModelList.getOrdereddate()));

                accepted_indicater.setImageTintList(ColorStateList.valueOf(
                        getResources().getColor(R.color.green)
                ));
                acceptedDate.setText(String.valueOf(myOrderModelList.getAccepteddate()));

                packed_indicater.setImageTintList(ColorStateList.valueOf(
                        getResources().getColor(R.color.green)
                ));
                packedDate.setText(String.valueOf(myOrderModelList.getPackeddate()));

                O_A_progress.setProgress(100);
                A_P_progress.setProgress(100);
                P_S_progress.setVisibility(View.GONE);
                S_D_progress.setVisibility(View.GONE);

                shippedBody.setVisibility(View.GONE);
                shippedDate.setVisibility(View.GONE);
                shippedTitle.setVisibility(View.GONE);
                shipped_indicater.setVisibility(View.GONE);

                deliveredBody.setVisibility(View.GONE);
                deliveredDate.setVisibility(View.GONE);
                deliveredTitle.setVisibility(View.GONE);
                delivered_indicater.setVisibility(View.GONE);

                break;

            // Ordered: only the first stage is green; all four bars are hidden, even the first,
            // along with every later row.
            case "Ordered":

                ordered_indicater.setImageTintList(ColorStateList.valueOf(
                        getResources().getColor(R.color.green)
                ));
                orderedDate.setText(String.valueOf(myOrderModelList.getOrdereddate()));

                P_S_progress.setVisibility(View.GONE);
                S_D_progress.setVisibility(View.GONE);
                O_A_progress.setVisibility(View.GONE);
                A_P_progress.setVisibility(View.GONE);

                acceptedBody.setVisibility(View.GONE);
                acceptedDate.setVisibility(View.GONE);
                acceptedTitle.setVisibility(View.GONE);
                accepted_indicater.setVisibility(View.GONE);

                packed_indicater.setVisibility(View.GONE);
                packedBody.setVisibility(View.GONE);
                packedDate.setVisibility(View.GONE);
                packedTitle.setVisibility(View.GONE);

                shippedBody.setVisibility(View.GONE);
                shippedDate.setVisibility(View.GONE);
                shippedTitle.setVisibility(View.GONE);
                shipped_indicater.setVisibility(View.GONE);

                deliveredBody.setVisibility(View.GONE);
                deliveredDate.setVisibility(View.GONE);
                deliveredTitle.setVisibility(View.GONE);
                delivered_indicater.setVisibility(View.GONE);

                break;
            // Shipped: four stages are green with dates and three bars are full; only the last bar
            // and the delivered row are hidden.
            case "Shipped":

                ordered_indicater.setImageTintList(ColorStateList.valueOf(
                        getResources().getColor(R.color.green)
                ));
                orderedDate.setText(String.valueOf(myOrderModelList.getOrdereddate()));

                accepted_indicater.setImageTintList(ColorStateList.valueOf(
                        getResources().getColor(R.color.green)
                ));
                acceptedDate.setText(String.valueOf(myOrderModelList.getAccepteddate()));


                packed_indicater.setImageTintList(ColorStateList.valueOf(
                        getResources().getColor(R.color.green)
                ));
                packedDate.setText(String.valueOf(myOrderModelList.getPackeddate()));


                shipped_indicater.setImageTintList(ColorStateList.valueOf(
                        getResources().getColor(R.color.green)
                ));
                shippedDate.setText(String.valueOf(myOrderModelList.getShippeddate()));

                O_A_progress.setProgress(100);
                A_P_progress.setProgress(100);
                P_S_progress.setProgress(100);
                S_D_progress.setVisibility(View.GONE);

                deliveredBody.setVisibility(View.GONE);
                deliveredDate.setVisibility(View.GONE);
                deliveredTitle.setVisibility(View.GONE);
                delivered_indicater.setVisibility(View.GONE);

                break;

            // Delivered: all five stages are green with their dates, every bar is full and nothing
            // is hidden.
            case "Delivered":

                ordered_indicater.setImageTintList(ColorStateList.valueOf(
                        getResources().getColor(R.color.green)
                ));
                orderedDate.setText(String.valueOf(myOrderModelList.getOrdereddate()));

                accepted_indicater.setImageTintList(ColorStateList.valueOf(
                        getResources().getColor(R.color.green)
                ));
                acceptedDate.setText(String.valueOf(myOrderModelList.getAccepteddate()));


                packed_indicater.setImageTintList(ColorStateList.valueOf(
                        getResources().getColor(R.color.green)
                ));
                packedDate.setText(String.valueOf(myOrderModelList.getPackeddate()));


                shipped_indicater.setImageTintList(ColorStateList.valueOf(
                        getResources().getColor(R.color.green)
                ));
                shippedDate.setText(String.valueOf(myOrderModelList.getShippeddate()));

                delivered_indicater.setImageTintList(ColorStateList.valueOf(
                        getResources().getColor(R.color.green)
                ));
                deliveredDate.setText(String.valueOf(myOrderModelList.getDelivereddate()));

                O_A_progress.setProgress(100);
                A_P_progress.setProgress(100);
                P_S_progress.setProgress(100);
                S_D_progress.setProgress(100);
                break;

            // Cancelled: the dates choose which row shows the cancellation, with the ordered date
            // as the starting point.
            case "Cancelled":


                    // after() is strict, so a packed date equal to the ordered date counts as not
                    // packed; ordered 10:00 with packed 10:00 goes to the cancelled-after-ordered
                    // branch.
                    if (myOrderModelList.getPackeddate().after(myOrderModelList.getOrdereddate()))// Packed
                    {

                        // The same strict test again: shipped must be later than packed to count
                        // as reached.
                        if (myOrderModelList.getShippeddate().after(myOrderModelList.getPackeddate()))//Shipped
                        {
                            ordered_indicater.setImageTintList(ColorStateList.valueOf(
                                    getResources().getColor(R.color.green)
                            ));
                            orderedDate.setText(String.valueOf(myOrderModelList.getOrdereddate()));

                            accepted_indicater.setImageTintList(ColorStateList.valueOf(
                                    getResources().getColor(R.color.green)
                            ));
                            acceptedDate.setText(String.valueOf(myOrderModelList.getAccepteddate()));


                            packed_indicater.setImageTintList(ColorStateList.valueOf(
                                    getResources().getColor(R.color.green)
                            ));
                            packedDate.setText(String.valueOf(myOrderModelList.getPackeddate()));


                            shipped_indicater.setImageTintList(ColorStateList.valueOf(
                                    getResources().getColor(R.color.green)
                            ));
                            shippedDate.setText(String.valueOf(myOrderModelList.getShippeddate()));

                            // The delivered row is reused for the cancellation: red tint, the
                            // cancellation date and replaced title and body texts, with every bar
                            // full.
                            delivered_indicater.setImageTintList(ColorStateList.valueOf(
                                    getResources().getColor(R.color.red)
                            ));
                            deliveredDate.setText(String.valueOf(myOrderModelList.getCancelleddate()));
                            deliveredTitle.setText("Cancelled");
                            deliveredBody.setText("Your order has been Cancelled");

                            O_A_progress.setProgress(100);
                            A_P_progress.setProgress(100);
                            P_S_progress.setProgress(100);
                            S_D_progress.setProgress(100);

                        } else //cancelled after packed
                            {
                            // Packed but not shipped: ordered and packed are green, the shipped
                            // row becomes the red cancellation row, and the last bar and delivered
                            // row are hidden.
                            ordered_indicater.setImageTintList(ColorStateList.valueOf(
                                    getResources().getColor(R.color.green)
                            ));
                            orderedDate.setText(String.valueOf(myOrderModelList.getOrdereddate()));


                            packed_indicater.setImageTintList(ColorStateList.valueOf(
                                    getResources().getColor(R.color.green)
                            ));
                            packedDate.setText(String.valueOf(myOrderModelList.getPackeddate()));


                            shipped_indicater.setImageTintList(ColorStateList.valueOf(
                                    getResources().getColor(R.color.red)
                            ));
                            shippedDate.setText(String.valueOf(myOrderModelList.getCancelleddate()));
                            shippedTitle.setText("Cancelled");
                            shippedBody.setText("Your order has been Cancelled");

                            O_A_progress.setProgress(100);
                            A_P_progress.setProgress(100);
                            P_S_progress.setProgress(100);
                            S_D_progress.setVisibility(View.GONE);

                            deliveredBody.setVisibility(View.GONE);
                            deliveredDate.setVisibility(View.GONE);
                            deliveredTitle.setVisibility(View.GONE);
                            delivered_indicater.setVisibility(View.GONE);
                        }

                    }
                    else // cancelled after ordered
                        {

                        // Cancelled before packing: the packed row becomes the red cancellation
                        // row, only the first bar is filled, and the shipped and delivered rows
                        // are hidden.
                        ordered_indicater.setImageTintList(ColorStateList.valueOf(
                                getResources().getColor(R.color.green)
                        ));
                        orderedDate.setText(String.valueOf(myOrderModelList.getOrdereddate()));

                        packed_indicater.setImageTintList(ColorStateList.valueOf(
                                getResources().getColor(R.color.red)
                        ));
                        packedDate.setText(String.valueOf(myOrderModelList.getCancelleddate()));
                        packedTitle.setText("Cancelled");
                        packedBody.setText("Your order has been Cancelled");

                        O_A_progress.setProgress(100);
                        P_S_progress.setVisibility(View.GONE);
                        S_D_progress.setVisibility(View.GONE);

                        shippedBody.setVisibility(View.GONE);
                        shippedDate.setVisibility(View.GONE);
                        shippedTitle.setVisibility(View.GONE);
                        shipped_indicater.setVisibility(View.GONE);

                        deliveredBody.setVisibility(View.GONE);
                        deliveredDate.setVisibility(View.GONE);
                        deliveredTitle.setVisibility(View.GONE);
                        delivered_indicater.setVisibility(View.GONE);
                        }





            break;

        }
        // Filled after the switch, so every status, including an unmatched one, shows the delivery
        // name and address.
        fullname.setText(myOrderModelList.getFullname());
        address.setText(myOrderModelList.getAddress());
        // Finishing returns to whichever screen opened this one.
        backButton.setOnClickListener(view -> {
            finish();
        });
    }
}
