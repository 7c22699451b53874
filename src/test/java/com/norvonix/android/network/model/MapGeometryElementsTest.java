/*
 * Builds MapGeometryElements from parking routes and from a walking DirectionsCollection, then
 * counts the lines each one produces for a map whose only used part is its projection. The first
 * instance is built before the second, so the count for the second also checks that a turn in the
 * first route adds no arrow to it.
 */
package com.norvonix.android.network.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.norvonix.android.ui.map.MapInterface;
import com.norvonix.common.model.ParkingInstructions;
import com.renvinor.projections.EPSG3857;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapGeometryElementsTest {

    /** The map as toLinesAt uses it: only its projection. */
    private static final MapInterface MAP = (MapInterface) Proxy.newProxyInstance(MapInterface.class.getClassLoader(),
            new Class<?>[] {MapInterface.class}, (proxy, method, args) -> new EPSG3857());

    /** Waypoints along Dearborn St, as the valet answer gives them; the first one given turns. */
    private static ParkingInstructions route(boolean... turns) {
        // Point i sits 0.001·i degrees of latitude north of 41.8790 at a fixed longitude, so
        // route(true, false, false) gives points at 41.8790, 41.8800 and 41.8810.
        StringBuilder json = new StringBuilder("{\"wayPoints\":[");
        for (int i = 0; i < turns.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"latitude\":").append(41.8790 + i * 0.001)
                    .append(",\"longitude\":-87.6294,\"turn\":").append(turns[i]).append(",\"percentage\":0.5}");
        }
        return new Gson().fromJson(json.append("]}").toString(), ParkingInstructions.class);
    }

    @Test
    public void turnArrowsComeFromTheRouteEachInstanceWasBuiltFrom() {
        MapGeometryElements first = MapGeometryElements.from(route(true, false, false));
        MapGeometryElements second = MapGeometryElements.from(route(false, false));
        GPoint a = new GPoint(41.8790, -87.6294);
        GPoint b = new GPoint(41.8800, -87.6294);
        GPoint c = new GPoint(41.8800, -87.6280);
        // The three steps run a to b, b to c and c back to a, closing a triangle.
        MapGeometryElements walk = MapGeometryElements.from(new DirectionsCollection(Arrays.asList(
                new DirectionStep(a, b), new DirectionStep(b, c), new DirectionStep(c, a))));

        // two lines and the arrow of the first one's turn
        assertEquals(3, first.toLinesAt(MAP).size());
        // Two non-turning waypoints give a single line and no arrow.
        assertEquals(1, second.toLinesAt(MAP).size());
        assertEquals(3, walk.toLinesAt(MAP).size());
    }
}
