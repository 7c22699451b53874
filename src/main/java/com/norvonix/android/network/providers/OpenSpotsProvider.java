/*
 * Fetches open parking spots near a destination from the v2/core/openSpots endpoint and passes the
 * OpenSpotCollection to a ProviderListener with the action that caused it. makeRequest builds the
 * URL, saves it in the state handler under the endpoint key and queues a NEW_DATA request;
 * restoreState resends the saved URL tagged RESTORE_STATE. A static queue shared by all instances
 * supplies one tag per reply or error, first-in, first-out, so pairing depends on replies
 * returning in request order. Failures are logged and passed on only for NEW_DATA requests.
 */
package com.norvonix.android.network.providers;

import com.android.volley.VolleyError;
import com.norvonix.android.network.VolleyInterface;
import com.norvonix.android.network.base.ProviderAction;
import com.norvonix.android.network.base.ProviderListener;
import com.norvonix.android.network.model.GeneralRequest;
import com.norvonix.android.network.request.GsonRequest;
import com.norvonix.android.network.request.UrlBuilder;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.android.util.Constants;
import com.norvonix.common.model.OpenSpotCollection;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Responsible for network handling for openSpot requests
 */
public class OpenSpotsProvider extends BaseProviderImpl<GeneralRequest, OpenSpotCollection> {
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
    private ProviderListener<OpenSpotCollection> mListener;

    public OpenSpotsProvider(VolleyInterface volleyInterface, ProviderListener<OpenSpotCollection> listener) {
        mVolley = volleyInterface;
        mListener = listener;
    }

    /**
     * getting url for openSpot request
     * @param dataInput with input parameters
     * @return url builder
     */
    private UrlBuilder getUrl(GeneralRequest dataInput) {
        // The host comes from the device's current location, while the origin and destination in
        // the query come from the caller's request.
        UrlBuilder urlBuilder = new UrlBuilder(UrlBuilder.Method.GET, Constants.getBaseUrl(getCurrentLocation()), "v2/core/openSpots");
        final String userId = dataInput.getUserId().toString();
        final String currentLocation = dataInput.getCurrentLocation().toShortString();
        // The user id, current location and destination are dereferenced directly, so a null one
        // throws before the URL is saved or a tag is queued.
        final String destinationLocation = dataInput.getDestinationLocation().toShortString();
        // The radius is fixed at 800, and requestTime is the clock in milliseconds when the URL is
        // built, so a later restore resends that same earlier time.
        urlBuilder.addParam("userId", userId)
                .addParam("destination", destinationLocation)
                .addParam("radius", String.valueOf(800))
                .addParam("useCurrentTime", "true")
                .addParam("requestTime", Long.toString(System.currentTimeMillis()))
                .addParam("currentLocation", currentLocation);
        return urlBuilder;
    }

    @Override
    public void restoreState() {
        UrlBuilder urlBuilder = getStateHandler().getServerUrlBuilderByKey("v2/core/openSpots");
        // Nothing is sent, and no tag is added, when no open spots URL has been saved yet.
        if(urlBuilder != null) {
            GsonRequest<OpenSpotCollection> openSpotRequest = new GsonRequest<>(
                    urlBuilder,
                    OpenSpotCollection.class,
                    this,
                    this);
            // Unlike makeRequest, the replay leaves caching at the request's default rather than
            // turning it off.
            sActions.add(ProviderAction.RESTORE_STATE);
            mVolley.addRequest(openSpotRequest);
        }
    }

    @Override
    public void makeRequest(GeneralRequest dataInput) {
        UrlBuilder urlBuilder = getUrl(dataInput);
        getStateHandler().addServerUrl("v2/core/openSpots", urlBuilder);

        GsonRequest<OpenSpotCollection> openSpotRequest = new GsonRequest<>(
                urlBuilder,
                OpenSpotCollection.class,
                this,
                this);
        // Caching is off for new requests, so each one reaches the server and its reply is not
        // stored in Volley's cache.
        openSpotRequest.setShouldCache(false);
        sActions.add(ProviderAction.NEW_DATA);
        mVolley.addRequest(openSpotRequest);
    }

    @Override
    public void onResponse(OpenSpotCollection response) {
        // Polled before the null check, so a null body still consumes its action.
        ProviderAction action = sActions.poll();
        if (response == null) {
            mListener.onError(new VolleyError());
        } else {
            mListener.onResponse(response, action);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every failure is logged; the tag then decides whether the listener hears of it, and a
        // null from an empty queue keeps it silent.
        AndroidUtil.logVolleyError("Could not read open spots", error);
        ProviderAction state = sActions.poll();
        if(state == ProviderAction.NEW_DATA){
            mListener.onError(error);
        }
    }

}
