/*
 * Fetches the coverage area for a user from the v2/core/coverage endpoint and passes the parsed
 * CoverageArea to a ProviderListener. makeRequest builds the URL, saves it in the state handler
 * under the endpoint key and queues a request tagged NEW_DATA; restoreState sends the saved URL
 * again, tagged RESTORE_STATE. A static queue shared by every CoverageProvider pairs each reply
 * with a tag in first-in, first-out order, so replies are matched on the assumption that they
 * return in the order the requests were added.
 */
package com.norvonix.android.network.providers;

import com.android.volley.VolleyError;
import com.norvonix.android.network.VolleyInterface;
import com.norvonix.android.network.base.ProviderAction;
import com.norvonix.android.network.base.ProviderListener;
import com.norvonix.android.network.model.CoverageArea;
import com.norvonix.android.network.model.CoverageModelRequest;
import com.norvonix.android.network.request.CoverageRequest;
import com.norvonix.android.network.request.UrlBuilder;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.android.util.Constants;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Responsible for network handling for coverage requests
 */
public class CoverageProvider extends BaseProviderImpl<CoverageModelRequest, CoverageArea> {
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
    private ProviderListener<CoverageArea> mListener;

    public CoverageProvider(VolleyInterface volleyInterface, ProviderListener<CoverageArea> listener) {
        mVolley = volleyInterface;
        mListener = listener;
    }

    @Override
    public void restoreState() {
        // Only a URL saved by an earlier makeRequest can be resent; if none is stored, neither a
        // request nor a tag is added, which keeps the queue in step with the requests.
        UrlBuilder urlBuilder = getStateHandler().getServerUrlBuilderByKey("v2/core/coverage");
        if(urlBuilder != null) {
            CoverageRequest coverageRequest = new CoverageRequest(
                    urlBuilder,
                    CoverageArea.class,
                    this,
                    this);
            // The tag is queued before the request is handed over, so it is already waiting when
            // the reply polls for it.
            sActions.add(ProviderAction.RESTORE_STATE);
            mVolley.addRequest(coverageRequest);
        }
    }

    /**
     * getting url
     * @param data with input parameters
     * @return url builder
     */
    private UrlBuilder getUrl(CoverageModelRequest data) {
        UrlBuilder urlBuilder = new UrlBuilder(UrlBuilder.Method.GET, Constants.getBaseUrl(getCurrentLocation()), "v2/core/coverage");
        final String userId = data.getUserId().toString();
        final String currentLocation = data.getCurrentLocation().toShortString();
        // byCountry is fixed to "true"; only the user id and the current location change between
        // calls, and a null user id or location throws before anything is queued.
        urlBuilder.addParam("userId", userId)
                .addParam("currentLocation", currentLocation)
                .addParam("byCountry", "true");

        return urlBuilder;
    }

    @Override
    public void makeRequest(CoverageModelRequest data) {
        UrlBuilder urlBuilder = getUrl(data);
        // Saving the URL under the endpoint key is what lets restoreState send this same query
        // again later.
        getStateHandler().addServerUrl("v2/core/coverage", urlBuilder);

        CoverageRequest coverageRequest = new CoverageRequest(
                urlBuilder,
                CoverageArea.class,
                this,
                this
        );

        sActions.add(ProviderAction.NEW_DATA);
        mVolley.addRequest(coverageRequest);
    }

    @Override
    public void onResponse(CoverageArea response) {
        // Polled before the null check, so a null body still consumes its action.
        ProviderAction action = sActions.poll();
        if (response == null){
            mListener.onError(new VolleyError());
        } else {
            mListener.onResponse(response, action);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AndroidUtil.logVolleyError("Could not read coverage", error);
        ProviderAction state = sActions.poll();
        // A failed restore is only logged, and an empty queue yields null, which is also silent;
        // only failures tagged NEW_DATA reach the listener.
        if(state == ProviderAction.NEW_DATA){
            mListener.onError(error);
        }
    }

}
