/*
 * Turns a WGS84 centre and a radius in kilometres into a ring of 24 points in the map's
 * projection. It uses the great-circle destination formulas on a sphere.
 */
package com.norvonix.android.util;

import android.location.Location;

import com.renvinor.core.MapPos;
import com.renvinor.projections.Projection;
import com.renvinor.wrappedcommons.MapPosVector;

/**
 * Builds circles for the map as rings of projected points.
 */
public class CircleUtil {
    private static final int VERTS_COUNT = 24;
    private static final double EARTH_RADIUS_KM = 6371.0;

    /**
     * A ring of points at radiusKm around the WGS84 centre, in the given projection.
     */
    public static MapPosVector createLocationCircle(Location wgsCenter, Projection proj, double radiusKm) {
        MapPosVector ring = new MapPosVector();
        double lat = Math.toRadians(wgsCenter.getLatitude());
        double lon = Math.toRadians(wgsCenter.getLongitude());
        // Angular distance in radians: 1 km gives about 0.000157.
        double d = radiusKm / EARTH_RADIUS_KM;
        for (int i = 0; i < VERTS_COUNT; i++) {
            // Bearings step by 15 degrees clockwise from north, from 0 to 345; the first point is
            // not repeated at the end.
            double bearing = 2 * Math.PI * i / VERTS_COUNT;
            double pLat = Math.asin(Math.sin(lat) * Math.cos(d) + Math.cos(lat) * Math.sin(d) * Math.cos(bearing));
            double pLon = lon + Math.atan2(Math.sin(bearing) * Math.sin(d) * Math.cos(lat),
                    Math.cos(d) - Math.sin(lat) * Math.sin(pLat));
            // MapPos takes longitude first, then latitude.
            ring.add(proj.fromWgs84(new MapPos(Math.toDegrees(pLon), Math.toDegrees(pLat))));
        }
        return ring;
    }
}
