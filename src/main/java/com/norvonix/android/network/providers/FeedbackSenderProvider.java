/*
 * Sends a Feedback object to the feedback URL and reports the resulting ServiceResponse to a
 * ProviderListener. Unlike the queue-based providers, it keeps no record of pending requests:
 * every reply is passed on with the current value of mState, and every failure reaches the
 * listener.
 */
package com.norvonix.android.network.providers;

import android.util.Log;

import com.android.volley.VolleyError;
import com.norvonix.android.network.RequestManagerHelper;
import com.norvonix.android.network.VolleyInterface;
import com.norvonix.android.network.base.ProviderAction;
import com.norvonix.android.network.base.ProviderListener;
import com.norvonix.android.network.request.FeedbackRequest;
import com.norvonix.common.model.Feedback;
import com.norvonix.common.model.ServiceResponse;

public class FeedbackSenderProvider extends BaseProviderImpl<Feedback, ServiceResponse> {

    private static final String TAG = FeedbackSenderProvider.class.getSimpleName();

    /**
     * default socket  timeout ms
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 10000;

    /**
     * Volley Interface instance
     */
    private VolleyInterface mVolley;

    /**
     * provider listener
     */
    private ProviderListener<ServiceResponse> mProviderListener;

    /**
     * Provider state
     */
    ProviderAction mState;

    public FeedbackSenderProvider(VolleyInterface volley, ProviderListener<ServiceResponse> providerListener) {
        this.mVolley = volley;
        this.mProviderListener = providerListener;
    }

    public String getUrl() {
        // The URL is worked out from the current location on each call, so two submissions made
        // from different places may go to different hosts.
        return RequestManagerHelper.getFeedbackUrl(getCurrentLocation());
    }

    @Override
    public void restoreState() {
        // A restore sends a FeedbackRequest built with a null Feedback; what that puts on the wire
        // depends on FeedbackRequest.
        makeRequest(null);
    }

    @Override
    public void makeRequest(Feedback feedback) {
        FeedbackRequest feedbackSender = new FeedbackRequest(feedback, getUrl(), this, this);
        // Requests get a 10 000 ms timeout and are not cached, so each submission goes to the
        // server.
        feedbackSender.setTimeout(MY_SOCKET_TIMEOUT_MS);
        feedbackSender.setShouldCache(false);
        mVolley.addRequest(feedbackSender);
    }

    public ProviderAction getState() {
        return mState;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "failure");
        mProviderListener.onError(error);
    }

    @Override
    public void onResponse(ServiceResponse response) {
        if(response != null) {
            // Nothing in this class assigns mState, so the action passed here is whatever code in
            // the same package has set, null by default.
            mProviderListener.onResponse(response, mState);
            Log.d(TAG, response.getMessage());
        } else {
            // A null body is turned into an error so the listener never receives a null response.
            mProviderListener.onError(new VolleyError("Null result"));
        }
    }

}
