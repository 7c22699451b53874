/*
 * Keeps one lazily created analytics helper per process, reached through getInstance, with
 * instance methods for events, page views and timings and a static helper that takes that instance
 * plus a parking filter.
 */
package com.norvonix.android.util;

import android.content.Context;

import com.norvonix.android.network.model.ParkingFilter;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsUtil {

	private static final String TAG = AnalyticsUtil.class.getSimpleName();
	private Tracker mTracker;
	private String userId;

	private static AnalyticsUtil sInstance;

	/**
	 * Only the first call constructs the instance; every later call returns that same object and
	 * ignores the context and userId it is given.
	 */
	public static AnalyticsUtil getInstance(Context context, String userId) {
		if (sInstance == null) {
			sInstance = new AnalyticsUtil(context, userId);
		}
		return sInstance;
	}

	private AnalyticsUtil(Context context, String userId) {
	}

	public void trackEvent(final String category, final String action, final String label, final int value) {
	}

	public void trackPageView(final String screenName) {
	}

	public void sendTiming(final String category, final long intervalInMilliseconds, final String name, final String label) {
	}

	public static void trackEventParkingFilter(final AnalyticsUtil instance, final String TAG, final ParkingFilter newParkingFilter) {
	}
}
