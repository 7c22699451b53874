/*
 * Posts a park or depart event as a form. The URL comes from RequestManagerHelper for the chosen
 * event and the data's current location. The body pairs the given request data with the navigation
 * response id that the app state holds when Volley sends it.
 */
package com.norvonix.android.network.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.norvonix.android.StateHandler;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.network.RequestManagerHelper;
import com.norvonix.android.network.model.AInstructionsRequest;

import java.util.HashMap;
import java.util.Map;

public class ParkingActionSenderRequest extends StringRequest {

	public enum PARKING_URL {
		PARKED_SERVER_URL	(""),
		DEPARTED_SERVER_URL	("");

		private String url;

		private PARKING_URL(String serverUrl) {
			this.url = serverUrl;
		}

		public String getUrl() {
			return url;
		}
	}

	private AInstructionsRequest mRequestData;


	public ParkingActionSenderRequest(AInstructionsRequest data, PARKING_URL typeUrl,
			Response.Listener<String> listener, Response.ErrorListener errorListener)
	{
		// Any value other than PARKED_SERVER_URL, null included, selects the departed URL.
		super(Request.Method.POST, typeUrl == PARKING_URL.PARKED_SERVER_URL ? RequestManagerHelper.getParkedServerUrl(
				data.getCurrentLocation()) : RequestManagerHelper.getDepartedServerUrl(data.getCurrentLocation()), listener, errorListener);

		mRequestData = data;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> values = new HashMap<>();
		// The id comes from the app's current request at send time, not from mRequestData, and is
		// left out when null or empty.
		if (getStateHandler().getCurrentRequest() != null) {
			String requestId = getStateHandler().getCurrentRequest().getNavigationResponseId();
			if (!TextUtils.isEmpty(requestId)) {
				values.put("requestId", requestId);
			}
		}
		// This requires a user id, or toString throws.
		values.put("userId", mRequestData.getUserId().toString());

		// The location fields are optional, so missing data drops the key rather than sending an
		// empty value.
		if (mRequestData.getCurrentLocation() != null) {
			values.put("currentLocation", mRequestData.getCurrentLocation().toShortString());
		}
		if (mRequestData.getLocation() != null) {
			values.put("location", mRequestData.getLocation().getLocation());
		}

		// The direction is always sent as "N".
		values.put("currentDirection", "N");
		values.put("apiKey", "apiKey");

		return values;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> params = new HashMap<>();
		// These are all the headers this request sends, because no others are merged in.
		params.put("Content-Type", "application/x-www-form-urlencoded");
		return params;
	}

	private StateHandler getStateHandler() {
		return ((ParkNavApp) ParkNavApp.getAppContext()).getState();
	}
}
