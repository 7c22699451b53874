/*
 * Stateless static helpers for the app's location, drawing and request code. Most conversions pass
 * through toGeoLocation(SmartLocation), which parses a "latitude,longitude" string; toLocation and
 * toGPoint build on it, and the toSmartLocation overloads write that same format. Location fixes
 * are compared by age and accuracy with a two-minute window, and a 0 to 360 degree angle, counted
 * counterclockwise from east, picks compass text or a turn drawable. The request factories read
 * the user id from ParkNavApp as a UUID. The remaining helpers pack colors and vertices for direct
 * float buffers and format elapsed parking time and device names.
 */
package com.norvonix.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.norvonix.android.R;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.navigation.WayPointRoute;
import com.norvonix.android.network.model.AInstructionsRequest;
import com.norvonix.android.network.model.CoverageModelRequest;
import com.norvonix.android.network.model.GPoint;
import com.norvonix.android.network.model.GeneralRequest;
import com.norvonix.android.network.request.UrlBuilder;
import com.norvonix.common.model.GeoLocation;
import com.norvonix.common.model.SmartLocation;
import com.norvonix.common.model.WayPoint;
import com.renvinor.core.MapPos;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class AndroidUtil {
    private static final String TAG = "Parknav - Util";
    /**
     * Float.SIZE / Byte.SIZE is 32 / 8 = 4, the byte count per float that bufferFromArray uses to
     * size its buffer.
     */
    private static final int FLOAT_SIZE = Float.SIZE / Byte.SIZE;

    /**
     * The literal "Null" counts as an empty value in isEmpty and filterNotNull; simplify prints it
     * lowercased.
     */
    private static final String NULL = "Null";

    public static boolean hasPermission(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns distance in meters between the two locations. Contains a cast from double to
     * float value
     */
    public static float distance(final double lat1, final double lng1, final double lat2, final double lng2) {
        // Location.distanceBetween writes the distance into index 0 and initial and final bearings
        // into indices 1 and 2; only the distance is returned.
        final float[] dist = new float[3];
        Location.distanceBetween(lat1, lng1, lat2, lng2, dist);
        return dist[0];
    }

    /**
     * Calculates the angle in degrees (0 to 360, counterclockwise from east) from the first
     * coordinate to the second coordinate
     */
    public static float bearing(final double lat1, final double lng1, final double lat2, final double lng2) {
        // atan2 works on raw degree differences as if the map were flat, with no latitude scaling:
        // a latitude gain of 1 and longitude change of 0 gives 90 (north), while a loss of 1 gives
        // -90, which becomes 270.
        float bearing = (float) Math.toDegrees(Math.atan2(lat2 - lat1, lng2 - lng1));
        if (bearing < 0) {
            // convert -180;180 to 0;360 degrees
            bearing += 360;
        }
        return bearing;
    }

    public static GeoLocation toGeoLocation(final SmartLocation location) {
        double lat = 0.0;
        double lng = 0.0;
        // Falls back to (0, 0) when the location is null, not geo, empty, or lacks a comma after
        // the first character. "52.5,13.4" has its comma at index 4, giving lat 52.5 and lng 13.4;
        // a non-numeric part makes Double.valueOf throw NumberFormatException.
        if (location != null && location.isGeo()) {
            final String loc = location.getLocation();
            if (!TextUtils.isEmpty(loc)) {
                final int index = loc.indexOf(',');
                if (index > 0) {
                    lat = Double.valueOf(loc.substring(0, index));
                    lng = Double.valueOf(loc.substring(index + 1));
                }
            }
        }
        return new GeoLocation(lat, lng);
    }

    public static GeoLocation toGeoLocation(final Location location) {
        // Null in gives null out, unlike the SmartLocation overload, which returns (0, 0).
        return location != null ? new GeoLocation(location.getLatitude(), location.getLongitude()) : null;
    }

    /**
     * Returns distance in meters between the two locations. Contains a cast from double to
     * float value
     */
    public static float distance(final GeoLocation loc1, final GeoLocation loc2) {
        // Both arguments must be non-null.
        return distance(loc1.getLatitude(), loc1.getLongitude(), loc2.getLatitude(), loc2.getLongitude());
    }

    /**
     * Converts degrees in radians
     */
    public static float deg2rad(final float deg) {
        return (float) (deg * Math.PI / 180.0);
    }

    /**
     * Converts radians to degrees
     */
    public static float rad2deg(final float rad) {
        return (float) (rad * 180.0 / Math.PI);
    }

    /**
     * Returns null for an index at or past the end; a negative index still throws from List.get,
     * and a null list throws.
     */
    public static <T> T safeGet(final List<T> list, final int index) {
        return safeGet(list, index, false);
    }

    /**
     * With getLast, an out-of-range index falls back to the last element, which on an empty list
     * calls get(-1) and throws.
     */
    private static <T> T safeGet(final List<T> list, final int index, final boolean getLast) {
        T res = null;
        if (index < list.size()) {
            res = list.get(index);
        } else if (getLast) {
            res = list.get(list.size() - 1);
        }
        return res;
    }

    /**
     * Returns locations {@link GeoLocation#getLatitude()} and {@link GeoLocation#getLongitude()}
     * in the format: Location[ (latitude, longitude) ].
     *
     * @param location
     * @return location as string, "null" if location is null
     */
    public static String simplify(final GeoLocation location) {
        final StringBuilder sb = new StringBuilder();
        if (location == null) {
            sb.append(NULL.toLowerCase());
        } else {
            sb.append("Location[ ( ");
            sb.append(location.getLatitude());
            sb.append(", ");
            sb.append(location.getLongitude());
            sb.append(" )]");
        }
        return sb.toString();
    }

    /**
     * Returns locations {@link Location#getLatitude()}, {@link Location#getLongitude()} and
     * {@link Location#getAccuracy()}
     * in the format: Location[ (latitude, longitude), accuracy: X
     *
     * @param location
     * @return location as string, "null" if location is null
     */
    public static String simplify(final Location location) {
        final StringBuilder sb = new StringBuilder();
        if (location == null) {
            sb.append(NULL.toLowerCase());
        } else {
            sb.append("Location[ ( ");
            sb.append(location.getLatitude());
            sb.append(", ");
            sb.append(location.getLongitude());
            sb.append(" ), accuracy: ");
            sb.append(location.getAccuracy());
        }
        return sb.toString();
    }

    /**
     * Determines whether one Location reading is better than the current Location fix
     *
     * @param location the new Location that you want to evaluate
     * @param currentBestLocation the current Location fix, to which you want to compare the new one
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        // When currentBestLocation is null the result is true even if location is also null,
        // because that branch is checked first.
        boolean result = false;
        if (currentBestLocation == null) {
            // A new location is always better than no location
            result = true;
        } else if (location == null) {
            // A new location is bad than null location
            result = false;
        } else {
            // checking time difference (ms)
            long timeDifference = location.getTime() - currentBestLocation.getTime();
            // 120000 ms is the two-minute window; a gap beyond it in either direction decides the
            // result before accuracy is compared.
            boolean isSignificantlyNewer = timeDifference > 120000L;
            boolean isSignificantlyOlder = timeDifference < -120000L;
            boolean isNewer = timeDifference > 0;
            // if it's been more than two minutes since the current location, use the new location
            // because the user has likely moved
            if (isSignificantlyNewer) {
                result = true;
                // If the new location is more than two minutes older, it must be worse
            } else if (isSignificantlyOlder) {
                result = false;
            } else {
                // checking accuracy
                int diff = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                // The accuracy difference in meters is cast to int, which truncates toward zero,
                // so 10.4 against 10.0 gives 0 and counts as neither more nor less accurate.
                boolean isMoreAccurate = diff < 0;
                boolean isLessAccurate = diff > 0;
                boolean isSignificantlyLessAccurate = diff > 200;
                // check if the old and new location are from the same provider
                boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

                // && binds tighter than ||, so this reads: more accurate, or newer and not less
                // accurate, or newer and at most 200 m worse from the same provider. A fix 30 s
                // newer and 50 m worse is accepted from the same provider and rejected from a
                // different one; equal timestamps leave only the accuracy gain.
                result = isMoreAccurate || isNewer && !isLessAccurate || isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
            }
        }
        return result;
    }

    /**
     * Null-safe comparison of two provider names
     */
    private static boolean isSameProvider(String provider1, String provider2) {
        return provider1 == null ? provider2 == null : provider1.equals(provider2);
    }

    public static void writeToFile(String inputText, String path, String outputFileName, boolean isAppendMode) {
        BufferedWriter bw = null;
        try {
            // Append mode adds to an existing file; otherwise the file is truncated before
            // writing.
            bw = new BufferedWriter(new FileWriter(new File(path, outputFileName), isAppendMode));
            bw.write(inputText);
            bw.flush();
            // The finally block closes again; a second close on an already closed writer has no
            // effect.
            bw.close();
        } catch (Exception e) {
            Log.i(TAG, e.getMessage(), e);
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    Log.w(TAG, e.getMessage(), e);
                }
            }
        }
    }

    public static String toLocationString(final Location location) {
        // No null check; it produces the "lat,lng" format that toGeoLocation(SmartLocation)
        // parses.
        return location.getLatitude() + "," + location.getLongitude();
    }

    public static String buildClientInfo(final Context context) {

        // Kept when the package lookup throws; otherwise a versionName of 2.3 yields
        // "android;2.3;park".
        String deviceType = "android;unknown;park";

        try {

            final PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            deviceType = "android;" + pInfo.versionName + ";park";

        } catch (Exception e) {
            Log.w(TAG, e);
        }
        return deviceType;
    }

    /**
     * Tries to define whether location is expired by fetching location timestamp
     */
    public static boolean isLocationExpired(final Location currentBestLocation) {
        // A null fix counts as expired, as does one whose timestamp is more than two minutes
        // behind the device clock.
        return currentBestLocation == null || currentBestLocation.getTime() < (System.currentTimeMillis() - 120000L);
    }

    public static boolean isEmpty(final String string) {
        // True for null, blank text, or "null" in any case once trimmed, so " NULL " is empty.
        return string == null || string.trim().equals("") || string.trim().equalsIgnoreCase(NULL);
    }

    public static boolean equals(final GPoint point, final Location location) {
        // Exact double equality with no tolerance; any rounding difference between the two sources
        // gives false.
        return point != null && location != null && point.getDLat() == location.getLatitude() && point.getDLon() == location.getLongitude();
    }


    public static boolean isDataConnectionOn(Context mContext) {
        boolean dataOn = false;
        ConnectivityManager connec = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        try {
            // getActiveNetworkInfo returns null when no network is active; the resulting
            // NullPointerException is caught below and leaves dataOn false.
            NetworkInfo networkInfo = connec.getActiveNetworkInfo();
            if (networkInfo.isConnected()) {
                Log.d(TAG, "Data Connection On");
                dataOn = true;
            } else {
                Log.d(TAG, "Data Connection off");
                dataOn = false;
            }
        } catch (NullPointerException e) {
            Log.d(TAG, "No Active Connection");
        }
        return dataOn;
    }

    public static String degreesToTextDirection(double degrees) {
        // Same convention as bearing, 0 at east and counterclockwise, so 90 is "N" and 180 is "W".
        // Each sector spans 45 degrees with an inclusive upper edge; any negative value falls in
        // "E", as does anything above 337.5, 360 and up included, and NaN gives "".
        if (degrees > 337.5 || degrees <= 22.5) return "E";
        if (degrees > 22.5 && degrees <= 67.5) return "NE";
        if (degrees > 67.5 && degrees <= 112.5) return "N";
        if (degrees > 112.5 && degrees <= 157.5) return "NW";
        if (degrees > 157.5 && degrees <= 202.5) return "W";
        if (degrees > 202.5 && degrees <= 247.5) return "SW";
        if (degrees > 247.5 && degrees <= 292.5) return "S";
        if (degrees > 292.5 && degrees <= 337.5) return "SE";
        return "";
    }


    public static float getZoom() {
        // 16 applies to high density and every density not listed below.
        float zoom = 16;
        DisplayMetrics met = Resources.getSystem().getDisplayMetrics();
        switch (met.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                zoom = 14;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoom = 15;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                zoom = 17;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                zoom = 18;
                break;
        }
        return zoom;
    }

    public static float[] arrayFromColor(int color) {
        float[] rgba = new float[4];
        // Consumes the ARGB int from its low byte up: i = 3 takes blue into rgba[2], 2 green into
        // rgba[1], 1 red into rgba[0], and at i = 0 the alpha byte is discarded and rgba[3] fixed
        // at 1.0. 0x80FF8000 gives [1.0, 0.502, 0.0, 1.0].
        for (int i = 3; i >= 0; i--) {
            int input = (color & 0x000000FF);

            if (i == 0) {
                rgba[3] = 1.0f;
            } else {
                rgba[i - 1] = (input) / 255f;
            }

            // The arithmetic shift drags in sign bits, which the 0xFF mask strips again on the
            // next pass.
            color = color >> 8;
        }

        return rgba;
    }

    public static FloatBuffer bufferFromArray(float[] data) {
        // A direct buffer in native byte order, as OpenGL ES expects; four floats take 16 bytes.
        ByteBuffer bb = ByteBuffer.allocateDirect(data.length * FLOAT_SIZE);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(data);
        // Rewinds so the consumer reads from the first float rather than from the end of what was
        // put.
        fb.position(0);
        return fb;
    }

    public static float[] rotate(float[] vertices, float theta) {
        float cos = (float) Math.cos(theta);
        float sin = (float) Math.sin(theta);

        float[] rv = new float[vertices.length];

        // Input is x,y,z triples, so its length must be a multiple of 3 or vertices[i + 1] goes
        // out of bounds. theta is in radians and turns counterclockwise about the origin: (1, 0)
        // by pi/2 becomes about (0, 1).
        for (int i = 0; i < vertices.length; i += 3) {
            // Since vertices are two dimensional, the z-axis is set to 0
            rv[i] = vertices[i] * cos - vertices[i + 1] * sin;
            rv[i + 1] = vertices[i] * sin + vertices[i + 1] * cos;
            rv[i + 2] = 0;
        }

        return rv;
    }

    public static View getViewFromLayer(final Context context, final int layerId) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no parent and attachToRoot false, the layout's root layout_* attributes are not
        // applied; the caller must add the view itself.
        return inflater.inflate(layerId, null, false);
    }

    public static <T> List<T> getList(final T... parameters) {
        // A new, resizable ArrayList holding the arguments in order.
        final List<T> res = new ArrayList<T>(parameters.length);
        Collections.addAll(res, parameters);
        return res;
    }

    public static int getTurnImage(boolean isTurn, double angle) {
        int RANGE_1_TURN_RIGHT_MAX = 15;
        int RANGE_2_SHARP_RIGHT_MAX = 75;
        int RANGE_3_CURVE_RIGHT_MAX = 105;
        int RANGE_4_CURVE_SLIGHTLY_RIGHT_MAX = 165;
        int RANGE_5_CURVE_SLIGHTLY_LEFT_MAX = 195;
        int RANGE_6_CURVE_LEFT_MAX = 255;
        int RANGE_7_SHARP_LEFT_MAX = 285;
        int RANGE_8_TURN_LEFT_MAX = 345;


        // With isTurn false the angle is ignored. Otherwise the bands run from u-turn right below
        // 15 to u-turn left from 345 up, with straight from 165 up to 195; 90 gives curve right
        // and 200 slightly left. Negative angles and NaN match nothing and return 0, and 360 or
        // more counts as u-turn left.
        if (!isTurn) {
            return R.drawable.navi_white_straight;
        } else {
            if (angle >= 0 && angle < RANGE_1_TURN_RIGHT_MAX) {
                return R.drawable.navi_white_u_turn_right;
            }
            // sharp right
            else if (angle >= RANGE_1_TURN_RIGHT_MAX && angle < RANGE_2_SHARP_RIGHT_MAX) {
                return R.drawable.navi_white_sharp_turn_right;
            }
            // curve right
            else if (angle >= RANGE_2_SHARP_RIGHT_MAX && angle < RANGE_3_CURVE_RIGHT_MAX) {
                return R.drawable.navi_white_curve_right;
            }
            // turn slightly right
            else if (angle >= RANGE_3_CURVE_RIGHT_MAX && angle < RANGE_4_CURVE_SLIGHTLY_RIGHT_MAX) {
                return R.drawable.navi_white_curve_slightly_right;
            }
            // straight on or straight on
            else if (angle >= RANGE_4_CURVE_SLIGHTLY_RIGHT_MAX && angle < RANGE_5_CURVE_SLIGHTLY_LEFT_MAX) {
                return R.drawable.navi_white_straight;
            }
            // turn slightly left
            else if (angle >= RANGE_5_CURVE_SLIGHTLY_LEFT_MAX && angle < RANGE_6_CURVE_LEFT_MAX) {
                return R.drawable.navi_white_curve_slightly_left;
            }
            // curve left
            else if (angle >= RANGE_6_CURVE_LEFT_MAX && angle < RANGE_7_SHARP_LEFT_MAX) {
                return R.drawable.navi_white_curve_left;
            }
            // sharp left
            else if (angle >= RANGE_7_SHARP_LEFT_MAX && angle < RANGE_8_TURN_LEFT_MAX) {
                return R.drawable.navi_white_sharp_turn_left;
            }
            // turn left
            else if (angle >= RANGE_8_TURN_LEFT_MAX) {
                return R.drawable.navi_white_u_turn_left;
            }
            return 0;
        }
    }


    public static int getDarkTurnImage(boolean isTurn, double angle) {
        int RANGE_1_TURN_RIGHT_MAX = 15;
        int RANGE_2_SHARP_RIGHT_MAX = 75;
        int RANGE_3_CURVE_RIGHT_MAX = 105;
        int RANGE_4_CURVE_SLIGHTLY_RIGHT_MAX = 165;
        int RANGE_5_CURVE_SLIGHTLY_LEFT_MAX = 195;
        int RANGE_6_CURVE_LEFT_MAX = 255;
        int RANGE_7_SHARP_LEFT_MAX = 285;
        int RANGE_8_TURN_LEFT_MAX = 345;


        // Same bands as getTurnImage, with the non-white drawables; changing one band table
        // without the other makes the two icon sets disagree.
        if (!isTurn) {
            return R.drawable.navi_straight;
        } else {
            if (angle >= 0 && angle < RANGE_1_TURN_RIGHT_MAX) {
                return R.drawable.navi_u_turn_right;
            }
            // sharp right
            else if (angle >= RANGE_1_TURN_RIGHT_MAX && angle < RANGE_2_SHARP_RIGHT_MAX) {
                return R.drawable.navi_sharp_turn_right;
            }
            // curve right
            else if (angle >= RANGE_2_SHARP_RIGHT_MAX && angle < RANGE_3_CURVE_RIGHT_MAX) {
                return R.drawable.navi_curve_right;
            }
            // turn slightly right
            else if (angle >= RANGE_3_CURVE_RIGHT_MAX && angle < RANGE_4_CURVE_SLIGHTLY_RIGHT_MAX) {
                return R.drawable.navi_curve_slightly_right;
            }
            // straight on or straight on
            else if (angle >= RANGE_4_CURVE_SLIGHTLY_RIGHT_MAX && angle < RANGE_5_CURVE_SLIGHTLY_LEFT_MAX) {
                return R.drawable.navi_straight;
            }
            // turn slightly left
            else if (angle >= RANGE_5_CURVE_SLIGHTLY_LEFT_MAX && angle < RANGE_6_CURVE_LEFT_MAX) {
                return R.drawable.navi_curve_slightly_left;
            }
            // curve left
            else if (angle >= RANGE_6_CURVE_LEFT_MAX && angle < RANGE_7_SHARP_LEFT_MAX) {
                return R.drawable.navi_curve_left;
            }
            // sharp left
            else if (angle >= RANGE_7_SHARP_LEFT_MAX && angle < RANGE_8_TURN_LEFT_MAX) {
                return R.drawable.navi_sharp_turn_left;
            }
            // turn left
            else if (angle >= RANGE_8_TURN_LEFT_MAX) {
                return R.drawable.navi_u_turn_left;
            }
            return 0;
        }
    }

    public static SmartLocation toSmartLocation(GeoLocation location) {
        // Double.toString can emit scientific notation such as 1.0E-4, which Double.valueOf in
        // toGeoLocation parses back.
        return new SmartLocation(Double.toString(location.getLatitude()) + "," + Double.toString(location.getLongitude()));
    }

    public static SmartLocation toSmartLocation(Location location) {
        return new SmartLocation(Double.toString(location.getLatitude()) + "," + Double.toString(location.getLongitude()));
    }

    public static SmartLocation toSmartLocation(MapPos mapPos) {
        // Takes y as latitude and x as longitude, matching toGeoLocation(MapPos).
        return new SmartLocation(Double.toString(mapPos.getY()) + "," + Double.toString(mapPos.getX()));
    }

    public static GeoLocation toGeoLocation(MapPos wgs) {
        return new GeoLocation(wgs.getY(), wgs.getX());
    }

    public static GeoLocation toGeoLocation(GPoint point) {
        return new GeoLocation(point.getDLat(), point.getDLon());
    }

    public static Location toLocation(SmartLocation sLoc) {
        Location location = new Location("copy_location");
        // Null for a null or empty SmartLocation, though a null string inside it throws; a non-geo
        // value falls through to toGeoLocation and becomes (0, 0).
        if (sLoc == null || sLoc.getLocation().equals("")) {
            location = null;
        } else {
            GeoLocation tmp = AndroidUtil.toGeoLocation(sLoc);
            location.setLatitude(tmp.getLatitude());
            location.setLongitude(tmp.getLongitude());
        }
        return location;
    }

    public static Location toLocation(GeoLocation tmp) {
        // Round-trips through the string form, so a null GeoLocation throws in toSmartLocation.
        return AndroidUtil.toLocation(AndroidUtil.toSmartLocation(tmp));
    }

    public static SmartLocation toSmartLocation(GPoint point) {
        return new SmartLocation(point.getShortString());
    }

    public static GPoint toGPoint(SmartLocation smartLocation) {
        // An unparsable or non-geo SmartLocation yields a GPoint at (0, 0).
        final GeoLocation tmp = AndroidUtil.toGeoLocation(smartLocation);
        return new GPoint(tmp.getLatitude(), tmp.getLongitude());
    }


    public static GeneralRequest createInstruction(GeoLocation currentLocationParam, Context context) {
        // UUID.fromString throws IllegalArgumentException when the stored user id is not in UUID
        // form; each createInstruction overload has this precondition.
        UUID userId = UUID.fromString(ParkNavApp.getUserId_2());

        return new GeneralRequest(currentLocationParam, userId);
    }

    public static CoverageModelRequest createInstruction(Context context,boolean byCountry) {
        UUID userId = UUID.fromString(ParkNavApp.getUserId_2());

        return new CoverageModelRequest(userId,byCountry);
    }

    public static GeneralRequest createInstruction(GeoLocation currentLocationParam, GeoLocation toLocation, Context context) {
        UUID userId = UUID.fromString(ParkNavApp.getUserId_2());

        return new GeneralRequest(currentLocationParam, toLocation, userId);
    }

    public static AInstructionsRequest createInstruction(GeoLocation currentLocationParam, SmartLocation toLocation, Activity activity) {
        UUID userId = UUID.fromString(ParkNavApp.getUserId_2());

        // Client info comes from the activity's package version, and the path is flagged to start
        // at the supplied current location.
        AInstructionsRequest request = new AInstructionsRequest(toLocation, userId);
        request.setCurrentLocation(currentLocationParam);
        request.setClientInfo(buildClientInfo(activity));
        request.setPathStartsAtCurrentLocation(true);
        return request;
    }

    public static int getMinutesBySecond(int time) {
        // Rounds up, so 61 s is 2 minutes and 120 s is 2; zero and negative times report 1.
        return time <= 0 ? 1 : (int) Math.ceil(time / 60.0);
    }

    public static void logVolleyError(String message, VolleyError error) {
        Log.e(TAG, message + " " + error.getMessage(), error);
    }

    public static int getVolleyMethod(UrlBuilder.Method method) {
        int result;
        // Any method other than POST maps to GET; a null method throws from the switch.
        switch (method) {
            case GET:
                result = Request.Method.GET;
                break;
            case POST:
                result = Request.Method.POST;
                break;
            default:
                result = Request.Method.GET;
                break;
        }
        return result;
    }

    public static List<WayPoint> filterNotNull(final List<WayPoint> waypoints) {
        final List<WayPoint> filtered = new ArrayList<>();
        for (final WayPoint point : waypoints) {
            // Unlike isEmpty, only the exact, case-sensitive "Null" is dropped; a null element in
            // the list throws.
            if (!TextUtils.isEmpty(point.getInstruction()) && !NULL.equals(point.getInstruction())) {
                filtered.add(point);
            }
        }
        return filtered;
    }

    public static List<WayPointRoute> updateRoutesForAllPoints(List<WayPoint> points) {
        WayPoint prev = null;
        List<WayPointRoute> routeList = new ArrayList<WayPointRoute>();

        // The first point gets no entry and each later point carries its distance from the one
        // before, so n points give n - 1 routes and zero or one point gives an empty list.
        for (WayPoint point : points) {

            if (prev != null) {
                BigDecimal dist = MetricHelper.getDistanceBetweenPoints(prev.getLatitude(), prev.getLongitude(),
                        point.getLatitude(), point.getLongitude());

                routeList.add(new WayPointRoute(point, dist));
            }

            prev = point;


        }

        return routeList;
    }


    public static String getFormattedTime(final Context context){
        final long diff = System.currentTimeMillis() - PrefsHelper.getCarParkedTime();
        // A parked time in the future yields an empty string.
        if (diff < 0) {
            return "";
        }
        final long minute = diff / (60 * 1000);
        // Elapsed time under one minute makes minute 0, skips every branch and ends at "1m".
        if (minute > 0 && minute < 60) {
            return String.format(Locale.ENGLISH, "%s%s", minute, context.getString(R.string.time_minute));
        }
        final long hour = minute / 60;
        long modMinute = minute % 60;
        // 135 minutes gives hour 2 and modMinute 15, shown as hours then minutes.
        if (hour >= 1 && hour < 24) {
            return String.format(Locale.ENGLISH, "%s%s %s", hour, context.getString(R.string.time_hour), String.format(Locale.ENGLISH, "%s%s", modMinute, context.getString(R.string.time_minute)));
        }
        // 40 days in a 31-day month exceeds the month length, so month becomes 40 / 31 = 1.
        final long day = hour / 24;
        // Up to the days of the current month are shown in days, longer spans in months.
        if (day > 0 && day <= Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return String.format(Locale.ENGLISH, "%s %s", day, day > 1 ? context.getString(R.string.time_days) : context.getString(R.string.time_day));
        }
        final long month = day / Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        if (month > 0) {
            return String.format(Locale.ENGLISH, "%s %s", month, month > 1 ? context.getString(R.string.time_months) : context.getString(R.string.time_month));
        }
        // Reached only when less than a full minute has passed, since every larger span returns
        // above.
        return "1m";

    }

    public static String getDeviceName() {
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        // The prefix test is case-sensitive; manufacturer "samsung" with model "SM-G900" fails it
        // and gives "Samsung SM-G900".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }
        if (manufacturer.equalsIgnoreCase("HTC")) {
            // Keeps "HTC" upper case, which capitalize would turn into "Htc".
            return "HTC " + model;
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private static String capitalize(String s) {
        if (!TextUtils.isEmpty(s)){
            final char[] arr = s.toCharArray();
            boolean capitalizeNext = true;
            String phrase = "";
            for (char c : arr) {
                // Uppercases the first letter at the start and after each whitespace; non-letters
                // pass through without clearing the flag, so "3com" becomes "3Com" and "lg
                // electronics" becomes "Lg Electronics".
                if (capitalizeNext && Character.isLetter(c)) {
                    phrase += Character.toUpperCase(c);
                    capitalizeNext = false;
                    continue;
                }
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                phrase += c;
            }
            return phrase;
        }
        return s;
    }

    public static AlertDialog.Builder alertDialog(final Activity activity, final String title, final String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(activity);
        bld.setMessage(message);
        if (!TextUtils.isEmpty(title)) {
            bld.setTitle(title);
        }
        // Returns the builder unshown so the caller can add buttons and call show; an empty title
        // leaves the dialog without one.
        return bld;
    }
}
