/*
 * Sends a path request id to the tracking server as a POST and only logs the result. makeRequest
 * builds a PathSenderRequest, which gathers the rest of the body from app state when Volley sends
 * it, and turns caching off. restoreState does nothing.
 */
package com.norvonix.android.network.providers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.VolleyError;
import com.norvonix.android.network.RequestManagerHelper;
import com.norvonix.android.network.VolleyInterface;
import com.norvonix.android.network.request.PathSenderRequest;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.common.model.ServiceResponse;

public class PathSenderProvider extends BaseProviderImpl<String, ServiceResponse> {

	private static final String TAG = PathSenderProvider.class.getSimpleName();

	private VolleyInterface mVolley;
	private Context mContext;

	public PathSenderProvider(VolleyInterface volley, Context context) {
		mVolley = volley;
		mContext = context;
	}

	@Override
	public void restoreState() {
	}

	private String getUrl() {
		return RequestManagerHelper.getTrackingServerUrl(getCurrentLocation());
	}

	private String getUserId() {
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(mContext);
		return shared.getString("USER_ID", null);
	}

	@Override
	public void makeRequest(String data) {
		// The string passed in becomes the path request id, and the URL depends on the current
		// location.
		PathSenderRequest request = new PathSenderRequest(data, getUrl(), ServiceResponse.class, this, this);
		// A POST that reports tracking data has no reply worth keeping in the cache.
		request.setShouldCache(false);
		mVolley.addRequest(request);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Errors are only logged, so no caller is told that a submission failed.
		AndroidUtil.logVolleyError("Could not submit data to /tracker", error);
	}

	@Override
	public void onResponse(ServiceResponse response) {
		Log.d(TAG, "RESPONSE AFTER POST: " + response);
	}
}
