/*
 * Feeds NavigationLogic a four-waypoint route parsed from JSON, then four positions around its
 * last turn, and records which NavigationController callbacks they cause. Only the reroute and
 * point-passed callbacks are recorded, so the assertion pins down exactly one passage and no
 * recalculation.
 */
package com.norvonix.android.navigation;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.google.gson.Gson;
import com.norvonix.android.service.FileLogger;
import com.norvonix.common.model.ParkingInstructions;
import com.norvonix.common.model.WayPoint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationLogicTest {

    @Test
    public void turningOntoALegDueWestAdvancesAlongItWithoutRerouting() {
        // North on Dearborn St, then a turn west onto a leg whose bearing is 0 (east is 0 here),
        // driven 2 m south of its line so the fixes' bearings fall just under 360.
        ParkingInstructions pi = new Gson().fromJson("{\"requestId\":\"r1\",\"wayPoints\":["
                + "{\"latitude\":41.8690,\"longitude\":-87.6300,\"instruction\":\"Start\",\"turn\":true},"
                + "{\"latitude\":41.8700,\"longitude\":-87.6300,\"instruction\":\"North\",\"turn\":true},"
                + "{\"latitude\":41.8800,\"longitude\":-87.6300,\"instruction\":\"Left\",\"turn\":true},"
                + "{\"latitude\":41.8800,\"longitude\":-87.6400,\"instruction\":\"Arrive\",\"turn\":true}]}",
                ParkingInstructions.class);
        // Each recorded callback becomes one string in arrival order, so comparing the list's
        // toString catches an extra entry, a missing one or a wrong order.
        final List<String> calls = new ArrayList<String>();
        NavigationLogic logic = new NavigationLogic(new FileLogger("NavigationLogicTest", "nav", false),
                new NavigationController() {
                    public void recalculatePath(Location currentLocation) {
                        calls.add("recalculate");
                    }

                    public void onIntersectionApproaching(WayPoint nextPoint) {
                    }

                    public void onPointPassed(WayPoint lastPassedPoint, WayPoint nextPoint) {
                        calls.add("passed " + lastPassedPoint.getInstruction() + " to " + nextPoint.getInstruction());
                    }

                    public void startNavigation(WayPoint from, WayPoint to) {
                    }
                });
        // The route is loaded under the same request id the JSON carries, before any position is
        // fed in.
        logic.prepareForNavigation(pi, "r1");

        // This position is 0.001 degrees of latitude south of the turn waypoint at 41.8800, still
        // on the northbound leg.
        logic.onNewLocation(fix(41.8790, -87.6300));
        // Each following position moves 0.0015 degrees of longitude further west, from -87.6305 to
        // -87.6335, and all stay short of the arrival waypoint at -87.6400.
        logic.onNewLocation(fix(41.87998, -87.6305));
        logic.onNewLocation(fix(41.87998, -87.6320));
        logic.onNewLocation(fix(41.87998, -87.6335));

        assertEquals("[passed Left to Arrive]", calls.toString());
    }

    /**
     * Only latitude and longitude are set; no bearing, speed or time is given to the logic.
     */
    private static Location fix(double lat, double lon) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }
}
