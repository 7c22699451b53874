/*
 * Posts a Feedback to the given URL as form fields and parses the reply as a ServiceResponse. No
 * params map goes to the super constructor, so the overridden getParams alone builds the body when
 * Volley sends the request.
 */
package com.norvonix.android.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.common.model.Feedback;
import com.norvonix.common.model.ServiceResponse;

import java.util.HashMap;
import java.util.Map;

public class FeedbackRequest extends GsonRequest<ServiceResponse> {

	private final Feedback mFeedback;

	public FeedbackRequest(Feedback feedback, String baseUrl,
			Response.Listener<ServiceResponse> listener,
			Response.ErrorListener errorListener) {

		// Because mParams stays null, GsonRequest.getUrl adds no query, and all fields go in the
		// POST body.
		super(Request.Method.POST, baseUrl, ServiceResponse.class, listener, errorListener);

		mFeedback = feedback;
	}

	/**
	 * @return all params needed for back-end
	 */
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = new HashMap<>();
		String email = mFeedback.getEmail();
		String feedback = mFeedback.getFeedback();
		// This throws if the feedback has no experience set.
		String experience = mFeedback.getExperience().name();
		// The flag is sent as "yes" or "no", not as true or false.
		String parked = mFeedback.isParked() ? "yes" : "no";
		String requestId = mFeedback.getRequestId();
		String createdOn = String.valueOf(mFeedback.getCreatedOn());
		String deliveredOn = String.valueOf(mFeedback.getDeliveredOn());
		String userId = String.valueOf(mFeedback.getUserId());
		// String.valueOf turns a null object into the text "null" instead of throwing.
		String apiKey = String.valueOf(mFeedback.getApiKey());
		// Read at send time from the location tracker, falling back to an empty GeoLocation when
		// there is no fix.
		String currLocation = getCurrentLocation().toShortString();

		params.put("userId", userId);
		params.put("requestId", requestId);
		params.put("feedback", feedback);
		params.put("parked", parked);
		params.put("email", email);
		params.put("experience", experience);
		params.put("createdOn", createdOn);
		params.put("version", "194");
		params.put("currentLocation", currLocation);
		params.put("deviceName", AndroidUtil.getDeviceName());
		params.put("deliveredOn", deliveredOn);
		params.put("apiKey", apiKey);
		params.put("clientInfo", "prod");

		return params;
	}
}
