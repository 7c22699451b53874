/*
 * Decodes a fixed encoded polyline with PolylineUtils and checks the point count and each point's
 * coordinates to within 1e-9 degrees.
 */
package com.norvonix.android.network.model;

import static org.junit.Assert.assertEquals;

import com.norvonix.common.model.GeoLocation;

import java.util.List;

import org.junit.Test;

public class PolylineUtilsTest {

    @Test
    public void decodesAnEncodedPolyline() {
        List<GeoLocation> road = PolylineUtils.decode("_p~iF~ps|U_ulLnnqC_mqNvxq`@");

        assertEquals(3, road.size());
        // These are the expected latitude and longitude pairs, in the order the decoder returns
        // them.
        double[][] expected = {{38.5, -120.2}, {40.7, -120.95}, {43.252, -126.453}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], road.get(i).getLatitude(), 1e-9);
            assertEquals(expected[i][1], road.get(i).getLongitude(), 1e-9);
        }
    }
}
