/*
 * Feeds a place-search suggestion list from a Google Places autocomplete request. The filter
 * queues a Volley request for the typed text, and the adapter is its own listener: onResponse
 * replaces the list and refreshes the view. Filtering therefore works in two stages, with
 * performFiltering returning empty results at once and the list changing only when the reply
 * arrives. Request parameters center on the tracked device location, or on the map center when
 * there is no fix and the Volley host is a MapFragment.
 */
package com.norvonix.android.ui.searchView;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norvonix.android.R;
import com.norvonix.android.StateHandler;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.network.VolleyInterface;
import com.norvonix.android.network.request.GsonRequest;
import com.norvonix.android.ui.fragment.MapFragment;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.common.model.GeoLocation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AutoCompleteAdapter
        extends ArrayAdapter<PlaceDescription>
        implements Response.Listener<AutoCompleteSearchModel>, Response.ErrorListener {

    private int layoutResourceId;
    private VolleyInterface mVolleyInterface;
    /**
     * getCount, getItem and getView read this list instead of the ArrayAdapter's own storage; each
     * response replaces it rather than changing it in place.
     */
    private ArrayList<PlaceDescription> data;

    public AutoCompleteAdapter(Context context, int layoutResourceId, VolleyInterface volley) {
        super(context, layoutResourceId);
        this.layoutResourceId = layoutResourceId;
        this.data = new ArrayList<PlaceDescription>();
        mVolleyInterface = volley;
    }

    /**
     * Failed requests are dropped, so the last successful suggestions stay shown.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(AutoCompleteSearchModel searchModel) {
        // Volley delivers this callback on the main thread, so swapping the reference and
        // notifying here stays in step with getView.
        data = new ArrayList<PlaceDescription>(searchModel.getPredictions());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public PlaceDescription getItem(int index) {
        return data.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        // A row is inflated only when there is none to recycle, and its views are cached in a
        // ViewHolder tag so recycled rows skip findViewById.
        if (row == null) {
            LayoutInflater infalter = LayoutInflater.from(getContext());
            row = infalter.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder(row);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        PlaceDescription descItem = data.get(position);
        holder.txtTitle.setText(descItem.getDescription());

        return row;
    }

    @Override
    public Filter getFilter() {
        // A fresh, stateless filter on each call; every result reaches the adapter through the
        // Volley listener callbacks instead of FilterResults.
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                Filter.FilterResults filterResults = new Filter.FilterResults();
                // Runs on the filter's worker thread; it only queues the request and returns
                // results with count 0.
                if (constraint != null) {
                    GsonRequest<AutoCompleteSearchModel> req = new GsonRequest<AutoCompleteSearchModel>(
                            Request.Method.GET,
                            "https://maps.googleapis.com/maps/api/place/autocomplete/json",
                            getParams(constraint.toString()),
                            AutoCompleteSearchModel.class, AutoCompleteAdapter.this,
                            AutoCompleteAdapter.this);
                    // Caching is off, so each query goes to the network instead of Volley's
                    // response cache.
                    req.setShouldCache(false);
                    mVolleyInterface.addRequest(req); // add request
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // performFiltering never fills results, so this always takes the invalidate
                // branch; the real refresh comes from onResponse.
                if (results != null && results.count > 0)
                    notifyDataSetChanged();
                else
                    notifyDataSetInvalidated();
            }

        };
    }

    /**
     * Returns null for null input. When no location is available, it returns an empty map, because
     * every entry is added only inside the location branch. UTF-8 is always supported in Java, so
     * the catch is not expected to run; if it did, the map would hold only location, radius and
     * sensor.
     */
    private Map<String, String> getParams(String param) {
        Map<String, String> params = null;
        if (param != null) {
            params = new HashMap<String, String>();
            Location location = getLocation(getContext());
            if (location == null) {
                // Falls back to the visible map center only when the Volley host is a MapFragment.
                if (mVolleyInterface instanceof MapFragment) {
                    GeoLocation mapCenter =
                            ((MapFragment) mVolleyInterface).getMap().getMapCenter();
                    location = AndroidUtil.toLocation(mapCenter);
                }
            }
            if (location != null) {
                try {
                    // Sent as "lat,lng", for example 48.1,11.5, with a 5000-meter radius that
                    // biases results toward that area.
                    params.put("location", location.getLatitude() + ","
                            + location.getLongitude());
                    params.put("radius",
                            String.valueOf(5000));
                    params.put("sensor", "false");
                    // The typed text is URL-encoded as UTF-8; for example, a space becomes +.
                    params.put("input", URLEncoder.encode(param, "UTF-8"));
                    params.put("key", "YOUR_GOOGLE_PLACES_API_KEY");
                } catch (UnsupportedEncodingException e) {
                    Log.e("AutocompleteAdapter: ", e.getMessage());
                }
            }
        }
        return params;
    }

    static class ViewHolder {
        TextView txtTitle;
        ImageView imgIcon;

        public ViewHolder(View v) {
            imgIcon = (ImageView) v.findViewById(R.id.imgIconDirection);
            txtTitle = (TextView) v.findViewById(R.id.txtTitle);
        }
    }

    /**
     * Reads the location from the app-wide state tracker; getParams treats null as no fix.
     */
    private Location getLocation(Context context) {
        return getStateHandler(context).getLocationTracker().getCurrentLocation();
    }

    private StateHandler getStateHandler(Context context) {
        // Casts the application context, so this works only when the Application class is
        // ParkNavApp.
        return ((ParkNavApp) context.getApplicationContext()).getState();
    }

}
