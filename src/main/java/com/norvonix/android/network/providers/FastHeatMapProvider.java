/*
 * Fetches a FastHeatMap from the v2/core/fastHeatmap endpoint for a destination and spot type, and
 * hands it to a ProviderListener together with the action that caused it. makeRequest builds the
 * URL, stores it in the state handler under the endpoint key and queues a NEW_DATA request with a
 * 30-second timeout; restoreState resends the stored URL as RESTORE_STATE. Each reply or error
 * polls one tag from a static queue shared by all instances, so tags pair with replies strictly in
 * the order requests were added. Errors from restored requests are dropped; errors from new ones
 * reach the listener.
 */
package com.norvonix.android.network.providers;

import com.android.volley.VolleyError;
import com.norvonix.android.network.VolleyInterface;
import com.norvonix.android.network.base.ProviderAction;
import com.norvonix.android.network.base.ProviderListener;
import com.norvonix.android.network.model.AInstructionsRequest;
import com.norvonix.android.network.request.GsonRequest;
import com.norvonix.android.network.request.UrlBuilder;
import com.norvonix.android.util.Constants;
import com.norvonix.common.model.FastHeatMap;
import com.norvonix.common.model.ParkingType;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Class responsible for fastHeatMap requests handling by network and etc.
 */
public class FastHeatMapProvider extends BaseProviderImpl<AInstructionsRequest, FastHeatMap> {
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
    private ProviderListener<FastHeatMap> mListener;

    /** socket timeout in ms*/
    private static final int MY_SOCKET_TIMEOUT_MS = 30000;

    public FastHeatMapProvider(VolleyInterface volley, ProviderListener<FastHeatMap> listener) {
        mListener = listener;
        mVolley = volley;
    }

    /**
     * getting url for fastHeatMap request
     * @param dataInput with input parameters
     * @return url builder
     */
    private UrlBuilder getUrl(AInstructionsRequest dataInput) {
        // The query is built from the caller's request object, and only the host depends on the
        // device's own location through getBaseUrl.
        UrlBuilder urlBuilder = new UrlBuilder(UrlBuilder.Method.GET, Constants.getBaseUrl(getCurrentLocation()), "v2/core/fastHeatmap");
        final ParkingType spotType = dataInput.getSpotType();
        final String clientInfo = dataInput.getClientInfo();
        // The user id, destination and current location are dereferenced directly, so any of them
        // being null throws NullPointerException before a tag or request is queued.
        final String userId = dataInput.getUserId().toString();
        final String destination = dataInput.getLocation().getLocation();
        final String currentLocation = dataInput.getCurrentLocation().toShortString();
        // The radius is fixed at 700 and the spot type is sent as its description string rather
        // than its enum name.
        urlBuilder.addParam("userId", userId)
                .addParam("clientInfo", clientInfo)
                .addParam("spotType", spotType.getDesc())
                .addParam("destination", destination)
                .addParam("radius", String.valueOf(700))
                .addParam("currentLocation", currentLocation);
        return urlBuilder;
    }

    @Override
    public void restoreState() {
        // A null builder means no fast heatmap query has been stored yet, so nothing is sent and
        // no tag is added.
        UrlBuilder urlBuilder = getStateHandler().getServerUrlBuilderByKey("v2/core/fastHeatmap");
        if(urlBuilder != null) {
            GsonRequest<FastHeatMap> fastHeatMapRequest = new GsonRequest<>(
                    urlBuilder,
                    FastHeatMap.class,
                    this,
                    this);
            // With caching off, the reply is fetched from the server and is not stored in Volley's
            // cache, for replays as well as new requests.
            fastHeatMapRequest.setShouldCache(false);
            sActions.add(ProviderAction.RESTORE_STATE);
            mVolley.addRequest(fastHeatMapRequest);
        }
    }

    @Override
    public void makeRequest(AInstructionsRequest dataInput) {
        UrlBuilder urlBuilder = getUrl(dataInput);
        getStateHandler().addServerUrl("v2/core/fastHeatmap", urlBuilder);

        GsonRequest<FastHeatMap> fastHeatMapRequest = new GsonRequest<>(
                urlBuilder,
                FastHeatMap.class,
                this,
                this);
        fastHeatMapRequest.setShouldCache(false);
        // The 30 000 ms timeout is set only on new requests; a replay keeps whatever timeout
        // GsonRequest uses by default.
        fastHeatMapRequest.setTimeout(MY_SOCKET_TIMEOUT_MS);
        sActions.add(ProviderAction.NEW_DATA);
        mVolley.addRequest(fastHeatMapRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ProviderAction state = sActions.poll();
        // Comparing with == is safe for an enum, and a null from an empty queue simply fails the
        // test, so no error is reported then.
        if(state == ProviderAction.NEW_DATA){
            mListener.onError(error);
        }
    }

    @Override
    public void onResponse(FastHeatMap response) {
        // Polled before the null check, so a null body still consumes its action.
        ProviderAction action = sActions.poll();
        if (response == null) {
            mListener.onError(new VolleyError("Null heatmap result"));
        } else {
            mListener.onResponse(response, action);
        }
    }

}
