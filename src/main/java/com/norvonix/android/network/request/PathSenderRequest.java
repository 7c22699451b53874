/*
 * Posts the app's GPS tracking JSON with a path request id and parses the reply as a
 * ServiceResponse. getParams runs when Volley builds the body, so it reads the current request and
 * the tracking data from the app state at send time, not when the request was made.
 */
package com.norvonix.android.network.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.norvonix.android.StateHandler;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.network.model.AInstructionsRequest;
import com.norvonix.android.network.providers.PathSenderProvider;
import com.norvonix.common.model.ServiceResponse;

import java.util.HashMap;
import java.util.Map;

public class PathSenderRequest extends GsonRequest<ServiceResponse> {

	private static final String TAG = PathSenderProvider.class.getSimpleName();
	private final String mPathRequestId;

	public PathSenderRequest(String pathRequestId, String url, Class<ServiceResponse> clazz,
			Response.Listener<ServiceResponse> listener, Response.ErrorListener errorListener)
	{
		super(Request.Method.POST, url, clazz, listener, errorListener);

		mPathRequestId = pathRequestId;
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = new HashMap<>();
		StateHandler state = getStateHandler();

		// With an id, the current request's location and user id are added if it exists. Without
		// one, fixed literal values fill requestId and userId.
		if (mPathRequestId != null) {
			params.put("requestId", mPathRequestId);

			AInstructionsRequest currentRequest = state.getCurrentRequest();

			if (currentRequest != null) {
				if (currentRequest.getCurrentLocation() != null) {
					params.put("currentLocation", currentRequest.getCurrentLocation().toShortString());
				}
				// This needs the current request to carry a user id, or toString throws.
				params.put("userId", currentRequest.getUserId().toString());
			}
		} else {
			Log.d(TAG, "Sending back empty requestId");
			params.put("requestId", "requestId");
			params.put("userId", "userId");
		}
		// Read at send time, so the JSON sent is the tracking data held when the request is sent.
		String json = getStateHandler().getTrackingJson();
		params.put("gpsInfo", json);

		params.put("apiKey", "apiKey");

		return params;
	}

	private StateHandler getStateHandler() {
		return ((ParkNavApp) ParkNavApp.getAppContext()).getState();
	}
}
