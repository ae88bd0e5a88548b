/*
 * Shows a list of places in a RecyclerView, with one card for each entry of the held Address and
 * only the place name written into each card. swapPlaces replaces the Address, and getItemCount
 * reads the same field, so a null Address gives an empty list.
 */
package com.drarotix.myantsms.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.myantsms.R;
import com.drarotix.myantsms.data.model.address.Address;
import com.drarotix.myantsms.data.model.address.AddressData;

import java.util.ArrayList;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.PlaceViewHolder> {

    public ArrayList<AddressData> checkedAddress = new ArrayList<>();
    private static final String TAG = "PlaceListAdapter";

    private Context mContext;
    private Address mPlaces;

    public AddressListAdapter(Context context, Address places) {
        mContext = context;
        mPlaces = places;
    }

    @NonNull
    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_place_card, parent, false);
        return new PlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PlaceViewHolder holder, final int position) {
        // Reads the entry at the bound position; RecyclerView only asks for positions below
        // getItemCount, so the index stays inside the data list.
        String placeName = mPlaces.getData().get(position).getName();
        mPlaces.getData().get(position).getFormattedAddress();
        mPlaces.getData().get(position).getVicinity();
        mPlaces.getData().get(position).getLocation().getLat();
        mPlaces.getData().get(position).getLocation().getLng();
        mPlaces.getData().get(position).getRadius();
        holder.nameTextView.setText(placeName);
    }

    /**
     * Replaces the data source. A null value makes the list report zero items, and only a non-null
     * value asks the RecyclerView to redraw.
     */
    public void swapPlaces(Address newPlaces) {
        mPlaces = newPlaces;
        if (mPlaces != null) {
            // Force the RecyclerView to refresh
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return (mPlaces == null) ? 0 : mPlaces.getData().size();
    }

    class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;

        PlaceViewHolder(View itemView) {
            super(itemView);
            // The name view is looked up once per holder, so binding only has to set its text.
            nameTextView = itemView.findViewById(R.id.name_text_view);
        }
    }
}
