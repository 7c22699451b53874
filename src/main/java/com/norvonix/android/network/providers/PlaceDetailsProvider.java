/*
 * Looks up a Place for a PlaceDescription through the Google Geocoding or Places Details web
 * services and passes it to a PlaceDetailsListener. makeRequest picks the URL from the
 * description's reference or location. It also pushes a NEW_DATA tag onto a static queue that
 * every instance shares, while restoreState pushes RESTORE_STATE. Each response or error polls one
 * tag, so tags pair with replies in the order they arrive. onResponse reports null results as
 * errors only in some cases and drops results that have no location.
 */
package com.norvonix.android.network.providers;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.norvonix.android.network.RequestManagerHelper;
import com.norvonix.android.network.VolleyInterface;
import com.norvonix.android.network.base.BasePlaceProvider;
import com.norvonix.android.network.base.PlaceDetailsListener;
import com.norvonix.android.network.base.ProviderAction;
import com.norvonix.android.network.model.Place;
import com.norvonix.android.network.request.GsonRequest;
import com.norvonix.android.network.request.PlaceDetailsRequest;
import com.norvonix.android.ui.map.layers.SpecPlacesType;
import com.norvonix.android.ui.searchView.PlaceDescription;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class PlaceDetailsProvider implements BasePlaceProvider {

	private static String TAG = PlaceDetailsProvider.class.getSimpleName();
	private PlaceDetailsListener mListener;
	private VolleyInterface mVolley;
	/**
	 * The queue is static, so two providers with requests in flight at once share one order of
	 * tags.
	 */
	private static Queue<ProviderAction> sActions = new LinkedBlockingQueue<>();

	public PlaceDetailsProvider(VolleyInterface volley, PlaceDetailsListener listener) {
		mListener = listener;
		mVolley = volley;
	}

	/**
	 * return: a request url (geocoding)
	 *
	 * @param location must be in format "lat,lng"
	 * @return valid google geocoding api request url
	 */
	private String getGeocodingUrl(String location) {
		String url = "https://maps.googleapis.com/maps/api/geocode/json";

		// With a null location, no query string is added and the bare endpoint URL is returned.
		if (location != null) {
			if (location.equals("0.0")) {
				Log.e(TAG, "location null");
			}

			// The constant URL never ends with "?", so one is always added before the params.
			if (!url.endsWith("?")) {
				url = url.concat("?");
			}

			// These are a HashMap, so the order of the params in the URL is not fixed.
			Map<String, String> paramsList = new HashMap<>();
			paramsList.put("latlng", location);
			paramsList.put("sensor", "true");
			paramsList.put("key", "YOUR_GOOGLE_API_KEY");
			url = url + RequestManagerHelper.parseParams(paramsList);
			Log.d(TAG, "api url = " + url);
		}
		return url;
	}

	/**
	 * return: a request url (places details)
	 *
	 * @param reference must be in format returned by google places autocomplete api
	 * @return valid google places details api request url
	 */
	private String getAutocompleteUrl(String reference) {
		String url = "https://maps.googleapis.com/maps/api/place/details/json";
		// A null reference returns the bare details endpoint with no query.
		if (reference != null) {
			if (!url.endsWith("?")) {
				url = url.concat("?");
			}

			Map<String, String> paramsList = new HashMap<>();
			paramsList.put("reference", reference);
			paramsList.put("sensor", "false");
			paramsList.put("key", "YOUR_GOOGLE_API_KEY");
			url = url + RequestManagerHelper.parseParams(paramsList);
			Log.d(TAG, "api url = " + url);
		}
		return url;
	}

	@Override
	public void restoreState() {
		SpecPlacesType type = SpecPlacesType.CURR_LOCATION_CAR;
		// Passing null gives the geocoding endpoint with no params. The request type is always
		// CURR_LOCATION_CAR.
		String url = getGeocodingUrl(null);
		GsonRequest<Place> request = new PlaceDetailsRequest(type, url, this, this);
		// The tag is queued before the request, so it is waiting when the reply polls it.
		sActions.add(ProviderAction.RESTORE_STATE);
		mVolley.addRequest(request);
	}

	@Override
	public void onResponse(Place response, SpecPlacesType type) {
		Log.d(TAG, "on responce");
		// poll returns null when the queue is empty, so the action passed on may be null.
		ProviderAction action = sActions.poll();
		if (response == null) {
			// A null result is an error unless it answers a restore for a type other than
			// CURR_LOCATION_CAR. For example, NEW_DATA with null gives an error, and RESTORE_STATE
			// with CURR_LOCATION_CAR and null also gives an error.
			if (action != ProviderAction.RESTORE_STATE || type == SpecPlacesType.CURR_LOCATION_CAR) {
				mListener.onDetailsError(new VolleyError("Null result"));
			}
		} else if (response.getLocation() != null) {

			mListener.onDetailsResponse(response, action, type);
		}
	}

	@Override
	public void makeRequest(PlaceDescription data) {
		String url;
		String reference;
		String location;

		// DESTINATION prefers the autocomplete reference over the location and throws when both
		// are null. Every other type needs a non-null location, or toShortString fails.
		switch (data.getType()) {
			case DESTINATION:
				reference = data.getReference();
				location = data.getLocation() == null ? null : data.getLocation().toShortString();

				if (reference != null) {
					url = getAutocompleteUrl(reference);
				} else if (location != null) {
					url = getGeocodingUrl(location);
				} else {
					throw new IllegalArgumentException("PlaceDescription must contain reference or location");
				}
				break;

			default:
				location = data.getLocation().toShortString();
				url = getGeocodingUrl(location);
				break;
		}

		PlaceDetailsRequest request = new PlaceDetailsRequest(Request.Method.GET, data, url, this, this);
		request.setShouldCache(false);
		sActions.add(ProviderAction.NEW_DATA);
		mVolley.addRequest(request);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The tag is polled on error too, so later replies stay matched to their own tags.
		sActions.poll();
		if (mListener != null) {
			mListener.onDetailsError(error);
		}
	}
}
