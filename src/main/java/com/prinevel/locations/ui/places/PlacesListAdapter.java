/*
 * Binds a list of Place results to row views for a load-more list and sends row taps to a single
 * listener. createItemViewHolder and bindItem forward the base adapter's untyped view holders to
 * the place-specific createPlaceViewHolder and bindViewHolder. Each holder keeps the Place it last
 * showed, so a tap reports the place on screen at that moment, not the one the row was first built
 * for.
 */
package com.prinevel.locations.ui.places;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinevel.locations.R;
import com.prinevel.locations.places.PlacesApi.PlacesModel.Place;
import com.prinevel.uikit.widget.list.LoadMoreAdapter;

import java.util.List;

public class PlacesListAdapter extends LoadMoreAdapter {

    /**
     * Set once in the constructor; every row's click handler calls it through the enclosing
     * adapter.
     */
    private PlaceClickListener adapterListener;

    public PlacesListAdapter(List<Place> items, PlaceClickListener listener){
        super(items);
        adapterListener = listener;
        // Shown by the base adapter when the list is empty, for example after a failed or empty
        // search.
        setEmptyTextResId(R.string.no_nearby_places_refresh);
    }

    protected PlaceViewHolder createPlaceViewHolder(ViewGroup parent, int viewType){
        // Inflates with no parent root, so the row is not attached here; RecyclerView attaches it
        // when the holder is used.
        return new PlaceViewHolder(View.inflate(parent.getContext(), R.layout.stellar_list_item_nearby_place, null));
    }

    protected void bindViewHolder(PlaceViewHolder holder, int position){
        // The list holds Place objects, so the untyped item from the base adapter is cast back.
        Place place = (Place)getItem(position);

        // Formats miles to two decimals in the default locale, for example 1.234 becomes "1.23
        // mi.".
        holder.distanceText.setText(String.format("%.2f mi.", place.getDistance()));

        // Rows are recycled, so the place is updated on every bind to keep the click handler in
        // step with the text shown.
        holder.place = place;
        holder.distanceText.setText(String.format("%.2f mi.", place.getDistance()));
        holder.labelText.setText(place.getAddress());
        holder.addressText.setText(place.getCity());

        // TextUtils.isEmpty is true for both null and "", so either hides the hours row.
        if(TextUtils.isEmpty(place.getOperatingHours())){
            holder.operatingHoursText.setVisibility(View.GONE);
        }
        else {
            // Set back to VISIBLE on purpose, because a recycled row may have been hidden for an
            // earlier place.
            holder.operatingHoursText.setVisibility(View.VISIBLE);
            holder.operatingHoursText.setText(place.getOperatingHours());
        }
    }

    protected void bindItem(RecyclerView.ViewHolder vh, int position) {
        bindViewHolder((PlaceViewHolder)vh, position);
    }

    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createPlaceViewHolder(parent, viewType);
    }

    public interface PlaceClickListener {
        void onPlaceClicked(Place place);
    }

    /**
     * An inner, non-static class so the click handler can reach the adapter's listener.
     */
    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        private Place place;

        private TextView labelText;
        private TextView addressText;
        private TextView zipCodeText;
        private TextView phoneText;
        private TextView operatingHoursText;
        private TextView companyCodeText;
        private TextView distanceText;

        public PlaceViewHolder(View itemView) {
            super(itemView);

            labelText = (TextView)itemView.findViewById(R.id.label_text_view);
            addressText = (TextView)itemView.findViewById(R.id.address_text_view);
            zipCodeText = (TextView)itemView.findViewById(R.id.zip_code_text_view);
            phoneText = (TextView)itemView.findViewById(R.id.phone_text_view);
            operatingHoursText = (TextView)itemView.findViewById(R.id.operating_hours_text_view);
            companyCodeText = (TextView)itemView.findViewById(R.id.company_code_text_view);
            distanceText = (TextView)itemView.findViewById(R.id.distance_text_view);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the place field when the tap happens, so it reflects the latest bind.
                    adapterListener.onPlaceClicked(place);
                }
            });
        }
    }
}
