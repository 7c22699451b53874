/*
 * Turns a Volley response body into an object of mClass with mGson. It can be built from a URL, a
 * URL with a params map, or a UrlBuilder. For GET the params are put into the URL by getUrl, and
 * for POST they go in the body through getParams. The cache key is the class name plus that full
 * URL. Cache lifetimes are fixed and ignore the server's headers. Every request sends a
 * subscription header chosen by the current location.
 */
package com.norvonix.android.network.request;

import android.location.Location;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.norvonix.android.StateHandler;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.android.util.Constants;
import com.norvonix.common.model.GeoLocation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Volley adapter for JSON requests that will be parsed into Java objects by
 * Gson.
 */
public class GsonRequest<T> extends Request<T> {

	private static String TAG = GsonRequest.class.getSimpleName();

	/**
	 * This is protected so subclasses can swap in a Gson with their own deserializers after
	 * calling super().
	 */
	protected Gson mGson;
	protected Class<T> mClass;
	protected Response.Listener<T> mListener;
	private String mUrl;
	protected Map<String, String> mParams;
	private UrlBuilder mUrlBuilder;

	public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {

		super(method, url, errorListener);
		mGson = new GsonBuilder().create();
		mClass = clazz;
		mListener = listener;
		mUrl = url;

		Log.d(TAG, "request for " + mClass.getSimpleName() + " url  = " + mUrl);
	}

	/**
	 * A retry count of zero means one attempt that lasts at most ms milliseconds.
	 */
	public void setTimeout(int ms) {
		// no retries
		setRetryPolicy(
				new DefaultRetryPolicy(ms, 0,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	public GsonRequest(int method, String url, Map<String, String> params,
			Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {

		this(method, url, clazz, listener, errorListener);
		mParams = params;
	}

	public GsonRequest(UrlBuilder builder, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {

		this(AndroidUtil.getVolleyMethod(builder.getMethod()), builder.getUrl(), clazz, listener, errorListener);
		mUrlBuilder = builder;
		// For a method other than POST, mParams stays null, so the builder's params are neither
		// put in the URL nor sent in the body.
		if (mUrlBuilder.isPost()) {
			mParams = builder.getParams();
		}
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Without a map, this falls back to Volley's default, which sends no body params.
		return mParams != null ? mParams : super.getParams();
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> parsedResponce;
		try {
			String stringResponse = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));

			Log.i(TAG, "json " + mClass.getSimpleName() + " response = " + stringResponse);

			// Only an unsupported charset is turned into a ParseError in this method.
			T parsed = mGson.fromJson(stringResponse, mClass);

			// Server cache headers are ignored in favor of the fixed lifetimes below.
			parsedResponce = Response.success(parsed,
					parseIgnoreCacheEntries(response));
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "Parse " + mClass.getSimpleName() + " json error", e);

			parsedResponce = Response.error(new ParseError(e));
		}
		return parsedResponce;
	}

	protected Cache.Entry parseIgnoreCacheEntries(NetworkResponse response) {
		long now = System.currentTimeMillis();

		Map<String, String> headers = response.headers;

		Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.etag = headers.get("ETag");

		// For a reply cached at time 0, a repeat at 2 minutes is served from the cache alone. At
		// 10 minutes the cached copy is delivered and the network is asked again. After 24 hours
		// the entry has expired and the network is used.
		entry.ttl = now + getTtl();
		entry.softTtl = now + getSoftTtl();
		entry.responseHeaders = headers;

		return entry;
	}

	protected long getTtl() {
		return TimeUnit.DAYS.toMillis(1);
	}

	protected long getSoftTtl() {
		return TimeUnit.MINUTES.toMillis(3);
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	@Override
	public String getUrl() {
		StringBuilder result = new StringBuilder(mUrl);
		if (getMethod() == Request.Method.GET && mParams != null && !mParams.isEmpty()) {
			if (!mUrl.endsWith("?")) {
				result.append('?');
			}
			// Values are added as they are, without URL encoding, and in HashMap order.
			result.append(parseParams());
		}
		return result.toString();
	}

	protected String parseParams() {
		StringBuilder result = new StringBuilder();
		Set<String> keys = mParams.keySet();
		for (Iterator<String> iter = keys.iterator(); iter.hasNext(); ) {
			String key = iter.next();
			String value = mParams.get(key);
			result.append(key);
			result.append("=");
			result.append(value);

			if (iter.hasNext()) {
				result.append("&");
			}
		}
		return result.toString();
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headersMap = new HashMap<>();

		// This map is the whole header set, so Volley's default headers are not merged in.
		headersMap.put("Ocp-Apim-Subscription-Key", Constants.getApiKey(getCurrentLocation()));
		return headersMap;
	}

	/**
	 * The result class and the whole URL with its GET params, so requests for other places keep
	 * their own entries, and a restore that sends its provider's last params again reads the last
	 * request's entry.
	 */
	@Override
	public String getCacheKey() {
		return mClass.getSimpleName() + getUrl();
	}

	protected GeoLocation getCurrentLocation() {
		Location currLocation = getStateHandler().getLocationTracker().getCurrentLocation();

		// With no fix, an empty GeoLocation is used instead of null.
		return currLocation != null ? new GeoLocation(currLocation.getLatitude(), currLocation.getLongitude()) :
				new GeoLocation();
	}

	private StateHandler getStateHandler() {
		return ((ParkNavApp) ParkNavApp.getAppContext()).getState();
	}
}
