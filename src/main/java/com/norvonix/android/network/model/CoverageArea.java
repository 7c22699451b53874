/*
 * Parses a JSON object of named groups of boxes into CoverageCity lists and answers location
 * queries against them. The constructor fills the map once; getAreas flattens all groups into a
 * new list on every call, and isEmptyAreas, getNearArea and checkServiceArea work on that
 * flattened list. Distances and containment use plain latitude and longitude degrees.
 */
package com.norvonix.android.network.model;

import android.location.Location;
import android.util.Log;

import com.norvonix.common.model.BoundingBox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoverageArea {
    public static final String TAG = "CoverageArea";

    private Map<String, ArrayList<CoverageCity>> areas = new LinkedHashMap<String, ArrayList<CoverageCity>>();

    /**
     * Instantiates a new coverage area.
     *
     * @param response the response
     */
    public CoverageArea(JSONObject response) {
        super();

        if (response != null) {
            Iterator<String> stringIterator = response.keys();
            while (stringIterator.hasNext()) {
                String key = stringIterator.next();
                // A key whose value is not an array still gets an entry, holding an empty list.
                JSONArray array = response.optJSONArray(key);
                ArrayList<CoverageCity> coverageCities = new ArrayList<CoverageCity>();
                if (array != null) {
                    int i = 0;
                    // A missing name or label, or an element that is not an object, ends this
                    // loop: cities parsed before it are kept, the rest of the key's array is
                    // skipped, and the key is still stored.
                    try {
                        for (; i < array.length(); i++) {
                            JSONObject objectJson = array.getJSONObject(i);
                            // Missing edges come back from optDouble as NaN, and a NaN edge makes
                            // every containment test in checkServiceArea fail for that box.
                            BoundingBox box = new BoundingBox(objectJson.optDouble("left"), objectJson.optDouble("top"), objectJson.optDouble("right"), objectJson.optDouble("bottom"));
                            CoverageCity coverageCity = new CoverageCity(objectJson.getString("name"), objectJson.getString("label"), box);
                            coverageCities.add(coverageCity);
                        }
                    } catch (JSONException e) {
                    }
                }
                areas.put(key, coverageCities);
            }
        }
    }

    /**
     * Gets cities.
     * @return areas.
     */
    public Map<String, ArrayList<CoverageCity>> getMapAreas() {
        return areas;
    }

    /**
     * Gets cities.
     * @return List of city.
     */
    public List<CoverageCity> getAreas() {
        // Groups are concatenated in map order into a new list, so adding to or removing from the
        // result leaves areas unchanged.
        ArrayList<ArrayList<CoverageCity>> lists = new ArrayList<ArrayList<CoverageCity>>(areas.values());
        List<CoverageCity> coverageCitiesResult = new ArrayList<CoverageCity>();
        for (List<CoverageCity> coverageCities : lists) {
            coverageCitiesResult.addAll(coverageCities);
        }
        return coverageCitiesResult;
    }

    /**
     * Checks if areas are empty.
     *
     * @return true, if is empty
     */
    public boolean isEmptyAreas() {
        return getAreas() == null || getAreas().isEmpty();
    }

    /**
     * Gets the near area for location.
     * @param location current location.
     *
     * @return the near area
     */
    public CoverageCity getNearArea(Location location) {
        CoverageCity result = null;
        if (location != null && !isEmptyAreas()) {
            // Seeding with the first city means a city is always returned once any exists, and the
            // strict < keeps the earlier city on a tie; a null location or no cities gives null.
            double minCenterLength = getLengthToCenter(location, getAreas().get(0));
            result = getAreas().get(0);
            for (CoverageCity area : getAreas()) {
                double centerLength = getLengthToCenter(location, area);
                if (centerLength < minCenterLength) {
                    minCenterLength = centerLength;
                    result = area;
                }
            }
        }
        return result;
    }
 
    /**
     * Gets length to center of area.
     *
     * @return the length to center
     */
    private double getLengthToCenter(Location location, CoverageCity area) {
        // Box midpoint: top 12, bottom 8 gives 12 + (8 - 12) / 2 = 10, and left 18, right 22 gives
        // 20; a location at latitude 13, longitude 24 is then sqrt(9 + 16) = 5 away.
        double centerAreaLat = area.getTop() + (area.getBottom() - area.getTop()) / 2;
        double centerAreaLon = area.getLeft() + (area.getRight() - area.getLeft()) / 2;
        double dx = centerAreaLat - location.getLatitude();
        double dy = centerAreaLon - location.getLongitude();
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Checks if current location is in range.
     *
     * @return true if current location is in range any given location,
     *         also true when the location is null or there are no areas.
     */
    public boolean checkServiceArea(Location location) {
        boolean isServiceable = true;
        Log.d(TAG, "checkServiceArea() = " + location);
        // With no location or no cities the default true stands, so the check only answers false
        // when boxes exist and the point lies outside every one.
        if (location != null && !isEmptyAreas()) {
            isServiceable = false;
            for (BoundingBox area : getAreas()) {
                // Edges are inclusive: for left 18, right 22, bottom 8, top 12, latitude 12 and
                // longitude 22 count as inside. A box can only match when left <= right and bottom
                // <= top.
                if ((location.getLongitude() <= area.getRight()) && (location.getLongitude() >= area.getLeft()) && (location.getLatitude() >= area.getBottom()) && (location.getLatitude() <= area.getTop())) {
                    isServiceable = true;
                    Log.d(TAG, "checkServiceArea() = " + isServiceable);
                    break;
                }
            }
        }
        return isServiceable;
    }
}
