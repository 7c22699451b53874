/*
 * Persists app state in Android SharedPreferences: the parked flag, the parking filter, the last
 * location, the parking state, the parked-car location and time, the last departure time, the
 * distance units and the three-color flag. All of these live in the private file named by PREFS.
 * saveInit and getInit use the default preferences file instead. Every method except setContext
 * reads the static sContext, so setContext must run before any other call. Writers use apply,
 * which updates the in-memory values at once and writes to disk in the background.
 */
package com.norvonix.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.norvonix.android.network.model.ParkingFilter;
import com.norvonix.common.model.GeoLocation;
import com.norvonix.common.model.SmartLocation;
import com.google.gson.Gson;

public class PrefsHelper {

    /**
     * Shared by every method; holds whatever Context was last passed to setContext.
     */
    private static Context sContext;
    public static final String PREFS = "PREFS";

    public static final String KEY_COVERAGE_COLLECTION = "com.norvonix.coverage_collection_new";
    public static final String SETTINGS_DISTANCE_UNITS_STATE = "com.norvonix.distance_units_state";
    public static final String KEY_PARKING_FILTER = "parking_filter";
    public static final String CAR_IS_PARKED = "com.norvonix.android.car_is_parked";
    public static final String TIME_FOR_LAST_DEPARTED = "TIME_LAST_DEPARTED";

    public static void setContext(Context context) {
        sContext = context;
    }

    /**
     * False until setCarParkedState has stored a value.
     */
    public static boolean carIsParked() {
        SharedPreferences prefs = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(CAR_IS_PARKED, false);
    }

    public static void setCarParkedState(final boolean carIsParked) {
        SharedPreferences prefs = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(CAR_IS_PARKED, carIsParked);
        edit.apply();
    }

    public static void saveParkingFilter(ParkingFilter parkingFilter) {
        SharedPreferences prefs = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The filter is stored as its Gson JSON text and rebuilt by getParkingFilter.
        prefs.edit().putString(KEY_PARKING_FILTER, new Gson().toJson(parkingFilter)).apply();
    }

    public static ParkingFilter getParkingFilter() {
        SharedPreferences prefs = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final String json = prefs.getString(KEY_PARKING_FILTER, "");

        // With nothing saved the JSON is the empty string, which Gson parses to null, so the
        // fallback below returns a fresh ParkingFilter.
        ParkingFilter result = new Gson().fromJson(json, ParkingFilter.class);

        return result != null ? result : new ParkingFilter();
    }

    private static final String SP_LAST_LOCATION = "SP_LAST_LOCATION";

    public static void saveCurrLocationState(Location location) {
        // A null location is ignored, leaving any previously saved location in place.
        if (location != null) {
            SharedPreferences prefs = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            prefs.edit().putString(SP_LAST_LOCATION, AndroidUtil.toSmartLocation(location).getLocation()).apply();
        }
    }

    public static SmartLocation getRestoreCurrLocationState() {
        SharedPreferences pref = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // With nothing saved, the SmartLocation is built from the empty string rather than null
        // being returned.
        SmartLocation location = new SmartLocation(pref.getString(SP_LAST_LOCATION, ""));
        return location;
    }

    private static final String SP_PARKING_STATE = "SP_PARKING_STATE";

    public static void saveParkingState(String state) {
        SharedPreferences prefs = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(SP_PARKING_STATE, state).apply();
    }

    public static String getParkingStateFromSp() {
        SharedPreferences pref = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Empty string when no state has been saved.
        return pref.getString(SP_PARKING_STATE, "");
    }

    private static final String SP_LAST_PARKED_LOCATION = "SP_LAST_PARKED_LOCATION";
    private static final String SP_LAST_PARKED_TIME = "SP_LAST_PARKED_TIME";

    public static void saveLocationOfParkedCar(GeoLocation location) {
        SharedPreferences prefs = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String loc = AndroidUtil.toSmartLocation(location).getLocation();

        // Location and current time go through one editor and one apply, so getCarParkedTime
        // reports when this location was stored.
        editor.putString(SP_LAST_PARKED_LOCATION, loc);
        editor.putLong(SP_LAST_PARKED_TIME, System.currentTimeMillis());
        editor.apply();

    }

    public static String getLocationOfParkedCar() {
        SharedPreferences pref = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Null, not empty, when no parked location has been saved.
        return pref.getString(SP_LAST_PARKED_LOCATION, null);
    }

    public static void setTimeForLastDeparted() {
        SharedPreferences prefs = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(TIME_FOR_LAST_DEPARTED, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * True when at least ten minutes (600000 ms) have passed since setTimeForLastDeparted, or when
     * the stored time is not before now. Example: never set, lastTime is 0 and diff is the whole
     * current epoch time, so true; set three minutes ago, diff is 180000, so false.
     */
    public static boolean isAvailableDepartedRequest() {
        SharedPreferences prefs = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final long lastTime = prefs.getLong(TIME_FOR_LAST_DEPARTED, 0);
        final long diff = System.currentTimeMillis() - lastTime;
        return diff <= 0 || diff >= 10 * 60 * 1000;
    }

    public static long getCarParkedTime() {
        SharedPreferences pref = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // 0 when saveLocationOfParkedCar has never run.
        return pref.getLong(SP_LAST_PARKED_TIME, 0);
    }

    public static int getMetricSetting() {
        SharedPreferences pref = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Returns a stored MetricHelper.MetricSettings ordinal, or 0 if unset, so reordering that
        // enum changes how saved values are read.
        return pref.getInt(SETTINGS_DISTANCE_UNITS_STATE, 0);
    }

    public static void setMetricSetting(final MetricHelper.MetricSettings metricSetting) {
        SharedPreferences prefs = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A null setting is stored as 0, the same value returned when nothing is saved.
        editor.putInt(SETTINGS_DISTANCE_UNITS_STATE, metricSetting != null ? metricSetting.ordinal() : 0);
        editor.apply();
    }

    public static void saveInit(String init) {

        // Null or empty input is skipped, so the previous value stays.
        if (!TextUtils.isEmpty(init)) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(sContext).edit();
            editor.putString(KEY_COVERAGE_COLLECTION, init);
            editor.apply();
        }
    }

    public static String getInit() {
        // Reads the default preferences file, not PREFS, matching saveInit; null when never saved.
        return PreferenceManager.getDefaultSharedPreferences(sContext).getString(KEY_COVERAGE_COLLECTION, null);
    }

    public static final String SP_THREE_COLOR = "parknav_three_color_settings";

    public static boolean isThreeColor() {
        SharedPreferences pref = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Defaults to true until setThreeColor stores a value.
        return pref.getBoolean(SP_THREE_COLOR, true);
    }

    public static void setThreeColor(final boolean threeColor) {
        SharedPreferences prefs = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(SP_THREE_COLOR, threeColor);
        edit.apply();
    }
}
