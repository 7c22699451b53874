/*
 * Requests garages near a destination from the v2/core/garage endpoint, optionally within a start
 * and end time, and hands them to a ProviderListener wrapped in a GarageCollection. Although the
 * provider is typed for Garage[], its listener receives GarageCollection, built from the array in
 * onResponse. makeRequest sends only for a non-null filter that is valid and set to garages; any
 * other filter is dropped without a callback. restoreState does nothing, so the URL saved in the
 * state handler is not resent by this class. Tags go through a static queue shared by all
 * instances and are polled once per reply or error.
 */
package com.norvonix.android.network.providers;

import android.util.Log;

import com.android.volley.VolleyError;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.network.VolleyInterface;
import com.norvonix.android.network.base.ProviderAction;
import com.norvonix.android.network.base.ProviderListener;
import com.norvonix.android.network.model.GarageCollection;
import com.norvonix.android.network.model.ParkingFilter;
import com.norvonix.android.network.model.PriceRange;
import com.norvonix.android.network.model.garages.Garage;
import com.norvonix.android.network.request.GarageRequest;
import com.norvonix.android.network.request.UrlBuilder;
import com.norvonix.android.util.Constants;
import com.norvonix.common.model.GeoLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * This class makes http requests for garages data
 */
public class GarageProvider extends BaseProviderImpl<ParkingFilter, Garage[]> {
    /**
     * TAG
     */
    public static final String TAG = GarageProvider.class.getSimpleName();
    /**
     * actions queue
     */
    private static Queue<ProviderAction> sActions = new LinkedBlockingQueue<>();
    /**
     * volley interface instance
     */
    private VolleyInterface mVolley;
    /**
     * provider listener
     */
    private ProviderListener<GarageCollection> mListener;

    public GarageProvider(VolleyInterface volley, ProviderListener<GarageCollection> listener) {
        mVolley = volley;
        mListener = listener;
    }

    @Override
    public void restoreState() {
    }

    @Override
    public void makeRequest(ParkingFilter parkingFilter) {
        // The checks run left to right, so a null filter is rejected before isValid or isGarages
        // is called on it.
        if (parkingFilter != null && parkingFilter.isValid() && parkingFilter.isGarages()) {
            UrlBuilder urlBuilder = getUrl(parkingFilter.getRange(), parkingFilter.getLocation());
            getStateHandler().addServerUrl("v2/core/garage", urlBuilder);

            GarageRequest garageRequest = new GarageRequest(
                    urlBuilder,
                    Garage[].class,
                    this,
                    this);
            // The timeout is 10 000 ms.
            garageRequest.setTimeout(10000);

            sActions.add(ProviderAction.NEW_DATA);

            // With forceCache false, the removal runs on every call, deleting any cached reply
            // under this request's key so the answer comes from the server.
            boolean forceCache = false;
            if (!forceCache){
                ParkNavApp.getRequestQueue().getCache().remove(garageRequest.getCacheKey());
            }

            mVolley.addRequest(garageRequest);
        }
    }

    /**
     * creates url for garages http requests
     * @param rangeInput optional time range
     * @param locationInp destination
     * @return urlBuilder
     */
    private UrlBuilder getUrl(PriceRange rangeInput, GeoLocation locationInp) {
        UrlBuilder urlBuilder = new UrlBuilder(UrlBuilder.Method.GET, Constants.getBaseUrl(getCurrentLocation()), "v2/core/garage");
        // For example, latitude 52.5 and longitude 13.4 give the destination "52.5,13.4".
        final String destination = String.format(Locale.ENGLISH, "%s,%s",
                locationInp.getLatitude(), locationInp.getLongitude());
        urlBuilder.addParam("destination", destination);
        // Without a range, startTime and endTime are left out of the query entirely rather than
        // sent empty.
        if (rangeInput != null) {
            urlBuilder.addParam("startTime", String.valueOf(rangeInput.getStartTime()));
            urlBuilder.addParam("endTime", String.valueOf(rangeInput.getEndTime()));
        }
        // clientInfo and userId are fixed strings here and are not taken from the filter.
        urlBuilder.addParam("clientInfo", "test")
                .addParam("userId", "test");
        return urlBuilder;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every failure is reported, whatever its tag; the poll inside the log line still removes
        // one tag, keeping the queue aligned with later replies.
        mListener.onError(error);
        Log.e(TAG, "onError responce:" + String.valueOf(sActions.poll()));
    }

    @Override
    public void onResponse(Garage[] response) {
        // Polled before the null check, so a null body still consumes its action.
        ProviderAction state = sActions.poll();
        if (response == null) {
            mListener.onError(new VolleyError("Null result"));
        } else {
            // The array is copied into a resizable ArrayList, so the collection's list is
            // independent of the response array.
            GarageCollection result = new GarageCollection(new ArrayList<Garage>(Arrays.asList(response)));

            mListener.onResponse(result, state);
        }
    }


}
