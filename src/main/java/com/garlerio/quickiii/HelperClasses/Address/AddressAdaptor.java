/*
 * Shows each AddressModel as one text row, with name and phone on the first line and the address
 * parts on the second, coloured by whether it is selected. Each holder's click handler passes the
 * tapped position to the listener set through setOnItemClickListener.
 */
package com.garlerio.quickiii.HelperClasses.Address;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlerio.quickiii.R;

import java.util.List;

/**
 * Lists the user's addresses, the selected one in green. Taps go to the listener.
 */
public class AddressAdaptor extends RecyclerView.Adapter<AddressAdaptor.ViewHolder> {

    /**
     * Null until setOnItemClickListener is called; taps are ignored until then.
     */
    private OnItemClickListener listener;
    /**
     * The adapter keeps the list it was given rather than a copy, so outside changes appear after
     * a notify call.
     */
    private List<AddressModel> addressModelList;

    public AddressAdaptor(List<AddressModel> addressModelList) {
        this.addressModelList = addressModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AddressModel address = addressModelList.get(position);
        holder.addressText.setText(address.getFullName() + " - " + address.getPhoneNumber() + "\n"
                + address.getDoorNo() + " " + address.getStreet() + " " + address.getArea() + " " + address.getLandmark());
        // Selection is read at bind time, so changing an address's selected flag shows only once
        // its row is bound again.
        holder.addressText.setTextColor(address.isSelected()
                ? holder.itemView.getContext().getResources().getColor(R.color.green) : Color.BLACK);
    }

    @Override
    public int getItemCount() {
        return addressModelList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView addressText;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            addressText = itemView.findViewById(R.id.address_text);
            // The inner class reads listener at tap time, so a listener set after the rows are
            // created still receives taps.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // getAdapterPosition gives NO_POSITION while a row is being removed or its
                    // layout is pending; such taps are dropped.
                    if (position != RecyclerView.NO_POSITION && listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
