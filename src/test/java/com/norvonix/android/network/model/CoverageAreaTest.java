/*
 * Builds a CoverageArea from country-keyed lists of city rectangles, then checks which points fall
 * inside one and which area is nearest to a point outside all of them.
 */
package com.norvonix.android.network.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoverageAreaTest {

    /**
     * Left and right are longitudes, and top and bottom are latitudes with top the larger.
     * Chicago's box spans latitude 41.64 to 42.02 and longitude -87.94 to -87.52.
     */
    private static final String JSON = "{\"US\":["
            + "{\"name\":\"chicago\",\"label\":\"Chicago\",\"left\":-87.94,\"top\":42.02,\"right\":-87.52,\"bottom\":41.64},"
            + "{\"name\":\"sf\",\"label\":\"San Francisco\",\"left\":-122.52,\"top\":37.81,\"right\":-122.35,\"bottom\":37.70}],"
            + "\"DE\":[{\"name\":\"berlin\",\"label\":\"Berlin\",\"left\":13.08,\"top\":52.68,\"right\":13.76,\"bottom\":52.33}]}";

    private static Location at(double lat, double lon) {
        Location location = new Location("test");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    @Test
    public void findsTheCityHoldingAPointAndTheNearestOtherwise() throws Exception {
        CoverageArea area = new CoverageArea(new JSONObject(JSON));

        assertTrue(area.checkServiceArea(at(41.88, -87.63)));
        assertTrue(area.checkServiceArea(at(52.52, 13.40)));
        // At latitude 40.71, longitude -74.00, the point lies in none of the three boxes.
        assertFalse(area.checkServiceArea(at(40.71, -74.00)));

        assertEquals("Chicago", area.getNearArea(at(40.71, -74.00)).getLabel());
        // This is a second point outside every box, and here the expected nearest area switches to
        // the other US city.
        assertEquals("San Francisco", area.getNearArea(at(34.05, -118.24)).getLabel());
    }
}
