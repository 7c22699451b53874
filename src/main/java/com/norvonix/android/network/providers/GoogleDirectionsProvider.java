/*
 * Asks the Google Directions web service for a walking route from the current location to a
 * destination and passes the parsed DirectionsCollection to a ProviderListener. It implements
 * BaseProvider directly, so it has no state-handler access; instead, the parameters of the last
 * makeRequest are kept in mLastParams and resent by restoreState. Replies are matched with
 * NEW_DATA or RESTORE_STATE tags through a static queue shared by all instances, in first-in,
 * first-out order. A reply with no body or no step list is reported as an error, and failures
 * reach the listener only for NEW_DATA requests.
 */
package com.norvonix.android.network.providers;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.network.VolleyInterface;
import com.norvonix.android.network.base.BaseProvider;
import com.norvonix.android.network.base.ProviderAction;
import com.norvonix.android.network.base.ProviderListener;
import com.norvonix.android.network.model.AInstructionsRequest;
import com.norvonix.android.network.model.DirectionsCollection;
import com.norvonix.android.network.request.DirectionsRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Responsible for handling of instruction request
 */
public class GoogleDirectionsProvider implements BaseProvider<AInstructionsRequest, DirectionsCollection> {
    /**
     * TAG
     */
    private static final String TAG = GoogleDirectionsProvider.class.getSimpleName();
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
    private ProviderListener<DirectionsCollection> mListener;
    /**
     * parameters of the last request, sent again by restoreState
     */
    private Map<String, String> mLastParams;

    /**
     * The listener parameter is a raw type, so its assignment to the typed field is an unchecked
     * conversion that the compiler does not check.
     */
    public GoogleDirectionsProvider(VolleyInterface volley, ProviderListener listener) {
        mVolley = volley;
        mListener = listener;
    }

    /**
     * Requests sent after this call go through the new Volley interface; requests already handed
     * over are unaffected.
     */
    public void setVolley(VolleyInterface volley) {
        mVolley = volley;
    }

    @Override
    public void restoreState() {
        // Restore sends the last request's parameters again, so it asks for the same route.
        DirectionsRequest directionsRequest = new DirectionsRequest(Request.Method.GET,
                "https://maps.googleapis.com/maps/api/directions/json",
                mLastParams,
                this,
                this);
        // The log shows the tags still waiting before this restore adds its own.
        Log.d(TAG, "restoreState sActions = " + sActions.toString());
        sActions.add(ProviderAction.RESTORE_STATE);
        mVolley.addRequest(directionsRequest);
    }

    @Override
    public void makeRequest(AInstructionsRequest dataInput) {
        Map<String, String> input = getParams(dataInput);
        // The parameters are kept before sending, so restoreState can resend them even if this
        // request fails.
        mLastParams = input;

        DirectionsRequest directionsRequest = new DirectionsRequest(Request.Method.GET,
                "https://maps.googleapis.com/maps/api/directions/json",
                input,
                this,
                this);
        // Removing the cached entry for this key makes a new request go to the service;
        // restoreState does not remove it.
        ParkNavApp.getRequestQueue().getCache().remove(directionsRequest.getCacheKey());

        sActions.add(ProviderAction.NEW_DATA);
        mVolley.addRequest(directionsRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(TAG, "onError response");
        ProviderAction state = sActions.poll();
        // Only failures tagged NEW_DATA are reported; a failed restore, or an empty queue that
        // yields null, stays silent apart from the log.
        if(state == ProviderAction.NEW_DATA){
            mListener.onError(error);
        }
    }

    @Override
    public void onResponse(DirectionsCollection response) {
        // Polled before the checks, so a null body or steps list still consumes its action.
        ProviderAction action = sActions.poll();
        if (response == null){
            mListener.onError(new VolleyError("null response"));
        } else if (response.getSteps() == null) {
            mListener.onError(new VolleyError("null steps list"));
        } else {
            Log.d(TAG, "onResponse");
            mListener.onResponse(response, action);

        }

    }

    /**
     * Creates parameters for request to google from dataInput
     * @param dataInput dataInput
     * @return parameters Map for request to google
     */
    private Map<String, String> getParams(AInstructionsRequest dataInput) {
        Map<String, String> params = new HashMap<>();

        // The origin is the caller's current location in short form, the destination is the
        // request's location string, and the mode is fixed to walking.
        params.put("origin", dataInput.getCurrentLocation().toShortString());
        params.put("destination", dataInput.getLocation().getLocation());
        params.put("sensor", "true");
        params.put("mode", "walking");
        params.put("key", "YOUR_GOOGLE_API_KEY");

        return params;
    }

}
