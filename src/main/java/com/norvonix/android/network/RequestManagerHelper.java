/*
 * Builds HTTPS endpoint URLs for the core API and turns a parameter map into a query string. Every
 * URL getter hands one fixed segment to urlAtPath, which joins composeBaseUrl's scheme and host,
 * CORE_PATH and that segment, so editing CORE_PATH moves all of them.
 */
package com.norvonix.android.network;

import com.norvonix.android.util.Constants;
import com.norvonix.common.model.GeoLocation;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class RequestManagerHelper extends Constants {
    public static final String PARKING_SERVER_URL = "";
    public static final String TRACKING_SERVER_URL = "";
    public static final String PARKED_SERVER_URL = "";
    public static final String DEPARTED_SERVER_URL = "";
    private static final String CORE_PATH = "v2/core";
    public static final String COVERAGE_PATH = CORE_PATH + "/coverage";
    public static final String HEATMAP_PATH = CORE_PATH + "/heatmap";
    public static final String FAST_HEATMAP_PATH = CORE_PATH + "/fastHeatmap";
    public static final String OPEN_SPOT_PATH = CORE_PATH + "/openSpots";
    public static final String FEEDBACK_URL = "";
    /**
     * Written as a literal rather than built from CORE_PATH, so it will not follow a change to
     * that constant.
     */
    public static final String GARAGES_PATH ="v2/core/garage";

    public static final String getParkingServerUrl(GeoLocation location) {
        return urlAtPath(location, "valet");
    }

    public static final String getTrackingServerUrl(GeoLocation location) {
        return urlAtPath(location, "tracker");
    }

    public static final String getParkedServerUrl(GeoLocation location) {
        return urlAtPath(location, "parked");
    }

    public static final String getDepartedServerUrl(GeoLocation location) {
        return urlAtPath(location, "departed");
    }

    public static final String getFeedbackUrl(GeoLocation location) {
        return urlAtPath(location, "feedback");
    }

    private static final String composeBaseUrl(GeoLocation location) {
        // Only the https scheme is fixed here; the host comes from getBaseUrl(location).
        return String.format(Locale.ENGLISH, "%s://%s", "https", getBaseUrl(location));
    }

    private static final String urlAtPath(GeoLocation location, String path) {
        return String.format(Locale.ENGLISH, "%s/%s/" + path, composeBaseUrl(location), CORE_PATH);
    }

    public static String parseParams(Map<String, String> params) {
        StringBuilder result = new StringBuilder();
        Iterator<String> iter = params.keySet().iterator();

        // Writes key=value pairs joined by &, in the map's key iteration order and with the text
        // as given, so {a=1, b=2} becomes a=1&b=2. next() runs before any hasNext() check, so an
        // empty map throws NoSuchElementException.
        while (true) {
            String key = iter.next();
            String value = params.get(key);
            result.append(key);
            result.append("=");
            result.append(value);
            if (!iter.hasNext())
                break;
            else result.append("&");
        }

        return result.toString();
    }
}
