/*
 * Fetches a HeatMap for a destination and spot type from the v2/core/heatmap endpoint and hands it
 * to a ProviderListener along with the action that produced it. makeRequest builds the URL, saves
 * it in the state handler under the endpoint key and queues a NEW_DATA request with a 30-second
 * timeout; restoreState resends the saved URL tagged RESTORE_STATE. A static tag queue shared by
 * every instance is polled once per reply or error, so tags are paired with replies in the order
 * the requests were added. Only errors from new requests are reported.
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
import com.norvonix.common.model.HeatMap;
import com.norvonix.common.model.ParkingType;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Responsible for network handling for heatMap requests
 */
public class HeatMapProvider extends BaseProviderImpl<AInstructionsRequest, HeatMap> {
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
    private ProviderListener<HeatMap> mListener;

    /** socket timeout in ms*/
    private static final int MY_SOCKET_TIMEOUT_MS = 30000;

    public HeatMapProvider(VolleyInterface volley, ProviderListener<HeatMap> listener) {
        mListener = listener;
        mVolley = volley;
    }

    /**
     * getting url for heatMap request
     * @param dataInput with input parameters
     * @return url builder
     */
    private UrlBuilder getUrl(AInstructionsRequest dataInput) {
        // The endpoint and parameters match the fast heatmap query except for the path, so both
        // keep separate saved URLs under their own keys.
        UrlBuilder urlBuilder = new UrlBuilder(UrlBuilder.Method.GET, Constants.getBaseUrl(getCurrentLocation()), "v2/core/heatmap");
        final ParkingType spotType = dataInput.getSpotType();
        final String clientInfo = dataInput.getClientInfo();
        // The user id, destination and current location are dereferenced without checks, so a null
        // one throws before any tag is queued, leaving the queue unchanged.
        final String userId = dataInput.getUserId().toString();
        final String destination = dataInput.getLocation().getLocation();
        final String currentLocation = dataInput.getCurrentLocation().toShortString();
        // The radius is fixed at 700, and the spot type is sent as its description.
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
        // If makeRequest has never stored a heatmap URL, nothing is sent and no tag is added.
        UrlBuilder urlBuilder = getStateHandler().getServerUrlBuilderByKey("v2/core/heatmap");
        if(urlBuilder != null) {
            GsonRequest<HeatMap> heatmapRequest = new GsonRequest<>(
                    urlBuilder,
                    HeatMap.class,
                    this,
                    this);
            // Turning caching off means the replay reaches the server and its reply is not kept in
            // Volley's cache.
            heatmapRequest.setShouldCache(false);
            sActions.add(ProviderAction.RESTORE_STATE);
            mVolley.addRequest(heatmapRequest);
        }
    }

    @Override
    public void makeRequest(AInstructionsRequest dataInput) {
        UrlBuilder urlBuilder = getUrl(dataInput);
        getStateHandler().addServerUrl("v2/core/heatmap", urlBuilder);

        GsonRequest<HeatMap> heatmapRequest = new GsonRequest<>(
                urlBuilder,
                HeatMap.class,
                this,
                this);
        heatmapRequest.setShouldCache(false);
        // Only new requests get the 30 000 ms timeout; a replay keeps GsonRequest's default.
        heatmapRequest.setTimeout(MY_SOCKET_TIMEOUT_MS);
        sActions.add(ProviderAction.NEW_DATA);
        mVolley.addRequest(heatmapRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ProviderAction state = sActions.poll();
        // A null poll result, from an empty queue, fails this test, so no error is reported in
        // that case.
        if(state == ProviderAction.NEW_DATA){
            mListener.onError(error);
        }
    }

    @Override
    public void onResponse(HeatMap response) {
        // Polled before the null check, so a null body still consumes its action.
        ProviderAction action = sActions.poll();
        if (response == null) {
            mListener.onError(new VolleyError("Null heatmap result"));
        } else {
            mListener.onResponse(response, action);
        }
    }

}
