/*
 * Application subclass that sets up process-wide services in onCreate: a Volley queue, a random
 * user id, analytics, the prefs context and ParkingChanceHelper. The coverage area is loaded
 * lazily: getCoverageCollection parses JSON saved in prefs, first filling prefs from the raw
 * coverage resource when they are empty. setArrayOfCoverageCollection replaces both the cached
 * object and the saved copy. The instance also owns the StateHandler that fragments read through
 * getState.
 */
package com.norvonix.android.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.norvonix.android.R;
import com.norvonix.android.StateHandler;
import com.norvonix.android.network.model.CoverageArea;
import com.norvonix.android.ui.map.parkchance.ParkingChanceHelper;
import com.norvonix.android.util.AnalyticsUtil;
import com.norvonix.android.util.PrefsHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkNavApp extends Application {
	private static final String TAG = "ParkNavApp";
	private final StateHandler stateHandler = new StateHandler();
	private static RequestQueue sQueue;
	private static Context sContext;
	private static CoverageArea sCoverageCollection;
	private static String sUserId;

	@Override
	public void onCreate() {
		super.onCreate();
		sQueue = Volley.newRequestQueue(this);
		// A fresh UUID each process start, so the user id is not kept across restarts.
		sUserId = UUID.randomUUID().toString();
		AnalyticsUtil.getInstance(this, sUserId);
		PrefsHelper.setContext(this);
		// setInitFromRes reads resources through sContext, so coverage loading depends on onCreate
		// having run.
		sContext = getApplicationContext();
		ParkingChanceHelper.init();
	}

	public static Context getAppContext() {
		return sContext;
	}

	public static CoverageArea getCoverageCollection() {
		// Cached after the first successful parse; any exception is swallowed, the value stays
		// null and the next call tries again.
		if(sCoverageCollection == null) {
			try {
				if (TextUtils.isEmpty(PrefsHelper.getInit())) {
					// Seeding from the resource also saves the JSON to prefs, so the line below
					// parses that saved copy.
					setInitFromRes();
				}
				sCoverageCollection = new CoverageArea(new JSONObject(PrefsHelper.getInit()));
			} catch (Exception e) {
			}
		}
		return sCoverageCollection;
	}
	
	public static void setStringOfCoverageCollection(String jsonString) throws JSONException {
		// A null or empty string is ignored, leaving both the cache and the saved prefs unchanged.
		if(!TextUtils.isEmpty(jsonString)) {
			setArrayOfCoverageCollection(new JSONObject(jsonString));
		}
	}

	public static void setArrayOfCoverageCollection(JSONObject json) {
		sCoverageCollection = new CoverageArea(json);
		// Saving the JSON means the next cold start loads from prefs instead of the raw resource.
		PrefsHelper.saveInit(json.toString());
	}
	
	private static void setInitFromRes() throws IOException, JSONException {
		InputStream inputStream = sContext.getResources().openRawResource(
				R.raw.coverage);

		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));
		StringBuilder total = new StringBuilder();
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				// readLine strips line breaks, so the lines are joined without separators; JSON
				// parsing accepts this outside string values.
				total.append(line);
			}
		} finally {
			// Closed in finally so the resource stream is released even when reading fails.
			reader.close();
		}
		Log.d(TAG, "setInitFromRes = " + total.toString());
		setStringOfCoverageCollection(total.toString());
	}
	
	public static RequestQueue getRequestQueue() {
		// Created on demand if it does not exist yet, using the stored application context.
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(getAppContext());
		}
		return sQueue;
	}

	public static String getUserId_2() {
		return sUserId;
	}
	
	public StateHandler getState() {
		return stateHandler;
	}

}
