/*
 * Keeps app-wide state for one parking session: the active instructions request keyed by its UUID,
 * server URL builders keyed by string, a location tracker, navigation logic and a tracking JSON
 * string. startParking must run before getCurrentRequest returns anything, and
 * clearParkingProgress resets it to null. Both maps are concurrent, but current and trackingJson
 * are plain fields with no synchronization.
 */
package com.norvonix.android;

import android.util.Log;

import com.norvonix.android.navigation.LocationTracker;
import com.norvonix.android.navigation.NavigationLogic;
import com.norvonix.android.network.model.AInstructionsRequest;
import com.norvonix.android.network.request.UrlBuilder;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StateHandler {

	private static final String TAG = "StateHandler";
	/**
	 * startParking clears this map before each put, so it holds at most one request, the current
	 * one.
	 */
	private final ConcurrentHashMap<UUID, AInstructionsRequest> requestMap = new ConcurrentHashMap<UUID, AInstructionsRequest>();
	/**
	 * Handed out directly by getServerUrlRequests, so callers change this same map.
	 */
	private final ConcurrentHashMap<String, UrlBuilder> serverUrlRequests = new ConcurrentHashMap<String, UrlBuilder>();
	/**
	 * Null before startParking and after clearParkingProgress.
	 */
	private UUID current;
	private final LocationTracker locationTracker = new LocationTracker();
	private String trackingJson;

	private NavigationLogic navigationLogic;

	public StateHandler() {
		navigationLogic = new NavigationLogic();
	}

	public ConcurrentHashMap<String, UrlBuilder> getServerUrlRequests() {
		return serverUrlRequests;
	}

	public void addServerUrl(String key, UrlBuilder builder) {
		// Logs whether the key was already present; an existing builder under the same key is
		// replaced.
		Log.d(TAG, "addServerUrl = " + serverUrlRequests.containsKey(key));
		if (serverUrlRequests.containsKey(key))
			removeServerUrlByKey(key);
		serverUrlRequests.put(key, builder);
	}

	public void removeServerUrlByKey(String key) {
		serverUrlRequests.remove(key);
	}
	
	public void removeAllServerUrl() {
		serverUrlRequests.clear();
	}
	

	public UrlBuilder getServerUrlBuilderByKey(String key) {
		return serverUrlRequests.get(key);
	}

	public NavigationLogic getNavigationLogic() {
		return navigationLogic;
	}

	public void startParking(AInstructionsRequest request) {
		// Clearing first drops the previous session, so getRequest can no longer find an older
		// request id.
		requestMap.clear();
		current = request.getRequestId();
		requestMap.put(current, request);
	}

	public AInstructionsRequest getCurrentRequest() {
		AInstructionsRequest request = null;
		// Guarded because ConcurrentHashMap.get throws NullPointerException for a null key.
		if (current != null) {
			request = requestMap.get(current);
		}
		return request;
	}

	public AInstructionsRequest getRequest(UUID requestId) {
		// A null requestId makes ConcurrentHashMap.get throw NullPointerException rather than
		// return null.
		return requestMap.get(requestId);
	}

	public UUID getCurrentRequestId() {
		return current;
	}

	public void clearParkingProgress() {
		requestMap.clear();
		current = null;
	}

	public LocationTracker getLocationTracker() {
		return locationTracker;
	}

	public String getTrackingJson() {
		return trackingJson;
	}

	public void setTrackingJson(String trackingJson) {
		this.trackingJson = trackingJson;
	}

}
