package com.norvonix.android.network.providers;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.network.RequestManagerHelper;
import com.norvonix.android.network.VolleyInterface;
import com.norvonix.android.network.base.ProviderAction;
import com.norvonix.android.network.base.ProviderListener;
import com.norvonix.android.network.model.AInstructionsRequest;
import com.norvonix.android.network.request.GsonRequest;
import com.norvonix.android.ui.fragment.MapFragment;
import com.norvonix.android.util.AnalyticsUtil;
import com.norvonix.common.model.GeoLocation;
import com.norvonix.common.model.ParkingInstructions;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Provider for parking instructions. Each request pushes an action tag onto a shared static queue
 * and each response or error pops one, so responses are matched to actions in request order.
 */
public class ParkingInstructionsProvider extends BaseProviderImpl<AInstructionsRequest, ParkingInstructions> {

	private static final String TAG = ParkingInstructionsProvider.class.getSimpleName();

	ProviderListener<ParkingInstructions> mListener;
	/**
	 * Static, so the queue is shared by every instance of this provider.
	 */
	private static Queue<ProviderAction> sActions = new LinkedBlockingQueue<>();

	private VolleyInterface mVolley;
	private Context mContext;
	/**
	 * Parameters of the last request, sent again by restoreState.
	 */
	private Map<String, String> mLastParams;

	/**
	 * The fragment is used both as the application context and as the Volley dispatcher.
	 */
	public ParkingInstructionsProvider(MapFragment fragment, ProviderListener<ParkingInstructions> listener) {
		mContext = fragment.getApplication();
		mVolley = fragment;
		mListener = listener;
	}

	public void setVolley(VolleyInterface fragment) {
		mVolley = fragment;
	}


	private String getUrl() {
		return RequestManagerHelper.getParkingServerUrl(getCurrentLocation());
	}

	/**
	 * Builds the query for a GET request. GsonRequest.getUrl appends these pairs as key=value
	 * without encoding, so values containing '&', '=' or spaces change the query.
	 */
	private Map<String, String> getParams(AInstructionsRequest request) {
		Map<String, String> params = new HashMap<>();
		params.put("destination", request.getLocation().getLocation());
		params.put("spotType", request.getSpotType().getDesc());
		params.put("userId", request.getUserId().toString());

		params.put("currentDirection", request.getDirection());
		params.put("currentAngle", "" + request.getCurrentAngle());
		params.put("navigateToDest", "true");
		params.put("apiKey", "apiKey");
		params.put("userKey", request.getUserKey());
		params.put("lang", Locale.getDefault().getLanguage());

		// Current location, client info and request id are sent only when present. Empty strings
		// are skipped by TextUtils.isEmpty.
		if (request.getCurrentLocation() != null) {
			params.put("currentLocation", request.getCurrentLocation().toShortString());
		}

		if (!TextUtils.isEmpty(request.getClientInfo())) {
			params.put("clientInfo", request.getClientInfo());
		}

		if (!TextUtils.isEmpty(request.getNavigationResponseId())) {
			params.put("requestId", request.getNavigationResponseId());
		}

		params.put("pathStartsAtCurrentLocation", String.valueOf(request.isPathStartsAtCurrentLocation()));
		return params;
	}

	/**
	 * When shouldGetFromCache is false, the cached entry is removed first so Volley has to hit the
	 * network. The cache key is the response class name and the URL with its params, so this also
	 * drops the entry that a restore of the same request would read.
	 */
	private void addRequestToQueue(String url, final Map<String, String> params, boolean shouldGetFromCache) {
		GsonRequest<ParkingInstructions> request = new GsonRequest<>(Request.Method.GET, url, params,
				ParkingInstructions.class, this, this);
		if (!shouldGetFromCache) {
			// force request to be fresh
			ParkNavApp.getRequestQueue().getCache().remove(request.getCacheKey());
		}
		// Forty seconds with zero retries, set through GsonRequest.setTimeout.
		request.setTimeout(40000);

		mVolley.addRequest(request);
	}

	@Override
	public void restoreState() {
		Log.d(TAG, "start of state restoring");
		String url = getUrl();
		// The tag is queued before the request is sent, so it is already present when the response
		// arrives.
		sActions.add(ProviderAction.RESTORE_STATE);
		// The last request's parameters are sent again, so a restore reads the last request's cache
		// entry, or asks for the same route.
		addRequestToQueue(url, mLastParams, true);
	}

	@Override
	public void makeRequest(AInstructionsRequest data) {
		String url = getUrl();
		// Must run before getParams, which reads the user key and current location that
		// completeRequest fills in.
		completeRequest(data);
		Map<String, String> params = getParams(data);
		mLastParams = params;

		sActions.add(ProviderAction.NEW_DATA);
		recordAddress(data);
		addRequestToQueue(url, params, false);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		sActions.poll();
		mListener.onError(error);
	}

	@Override
	public void onResponse(ParkingInstructions response) {
		// Polled before the null check, so a null result still consumes its tag. The tag can
		// itself be null if the queue is empty.
		ProviderAction action = sActions.poll();
		if (response == null) {
			mListener.onError(new VolleyError("Null result"));
		} else {
			Log.d(TAG, "onResponse responce = " + response.toString());
			mListener.onResponse(response, action);
		}
	}

	private void completeRequest(AInstructionsRequest request) {
		injectUserKey(request);
		injectCurrentLocation(request);
	}

	private void injectUserKey(AInstructionsRequest request) {
		// An existing key is kept. Otherwise the stored "userkey" preference is used, falling back
		// to "default_key".
		if (TextUtils.isEmpty(request.getUserKey())) {
			SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(mContext);
			String userKey = shared.getString("userkey", "default_key");
			request.setUserKey(userKey);
		}
	}

	private void injectCurrentLocation(AInstructionsRequest request) {
		// If no fix is available, the request keeps whatever current location it already had.
		Location location = getStateHandler().getLocationTracker().getCurrentLocation();
		if (location != null) {
			GeoLocation geo = new GeoLocation(location.getLatitude(), location.getLongitude());
			request.setCurrentLocation(geo);
		}
	}

	/**
	 * Sends the destination to analytics and returns it. The caller ignores the return value.
	 */
	private String recordAddress(AInstructionsRequest request) {
		String location = request.getLocation().getLocation();
		AnalyticsUtil.getInstance(mContext, request.getUserId().toString())
				.trackEvent(TAG, "/parkingLocation", location, 0);
		return location;
	}

}
