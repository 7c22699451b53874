/*
 * One static call turns an encoded polyline into points, and its running totals stay local to that
 * call.
 */
package com.norvonix.android.network.model;

import com.norvonix.common.model.GeoLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes the encoded polyline format (points in 1e-5 degrees, each a delta from the one before).
 */
public class PolylineUtils {

    public static List<GeoLocation> decode(String encoded) {
        List<GeoLocation> points = new ArrayList<GeoLocation>();
        int index = 0;
        int lat = 0;
        int lon = 0;
        // Each pass reads one point, latitude first, then longitude; a string that ends in the
        // middle of a value makes charAt throw.
        while (index < encoded.length()) {
            int[] next = new int[2];
            for (int k = 0; k < 2; k++) {
                int shift = 0;
                int result = 0;
                int b;
                do {
                    // Each character holds 5 bits offset by 63, with the low chunk first; a set
                    // 0x20 bit means another chunk follows.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // An odd result means a negative value: 3 gives ~1 = -2, while 4 gives 2.
                next[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += next[0];
            lon += next[1];
            points.add(new GeoLocation(lat / 1e5, lon / 1e5));
        }
        return points;
    }
}
