/*
 * Runs the whole app under Robolectric from a first fix on Dearborn St and checks navigation,
 * rerouting, the driven path, the release of the screen lock and speech, and parking reports. Each
 * test acts through the map fragment's views and simulated drags, feeds further fixes with drive,
 * and then reads what the server recorded. The helpers share the one RunningApp field and must run
 * in order, because navigateNorthEast and park leave the app in the mode that later steps assume.
 * idleUntil polls the same list object that received returned, so these tests rely on that list
 * growing as calls arrive.
 */
package com.norvonix.android.ui.map.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.PowerManager;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.norvonix.android.R;
import com.norvonix.android.RunningApp;
import com.norvonix.android.ui.map.layers.SpecPlacesType;
import com.norvonix.android.ui.map.layers.TypeLayerMap;
import com.norvonix.android.ui.widget.ExpandablePanel;
import com.norvonix.common.model.GeoLocation;
import com.renvinor.core.MapPos;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The user starts on Dearborn St at Monroe St, in the Chicago Loop. */
@RunWith(RobolectricTestRunner.class)
public class CarAndNavigationTest {
    /**
     * Every fix uses this longitude, so the user moves only north or south, and the reroute check
     * expects it as "-87.62937".
     */
    private static final double LON = -87.62937;

    private RunningApp app;

    @Before
    public void launch() throws Exception {
        app = RunningApp.launch();
        app.fix(41.88071, LON);
    }

    @After
    public void close() {
        app.close();
    }

    @Test
    public void streetNavigationShowsTheRouteSpeaksTheFirstInstructionAndReroutesOffIt() throws Exception {
        navigateNorthEast();
        // Child 0 of the panel holds the nextStreetText read below, and child 1 is the ListView of
        // further directions, which must have more than one row.
        ExpandablePanel directions = (ExpandablePanel) view(R.id.directionsList);
        assertTrue(directions.isShown());
        assertTrue(((ListView) directions.getChildAt(1)).getAdapter().getCount() > 1);
        String first = ((TextView) directions.getChildAt(0).findViewById(R.id.nextStreetText)).getText().toString();
        // The first spoken text must equal that shown instruction, read from the instance whose
        // init listener navigateNorthEast called.
        assertEquals(first, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().get(0));

        // South, away from the turn ahead.
        drive(41.8800, 41.8795, 41.8790);
        List<Map<String, String>> valet = app.server.received("/v2/core/valet");
        // Entry 0 is the route asked for by navigateNorthEast, and entry 1 must be the reroute
        // after fixes about 80, 135 and 190 m south of the start.
        assertTrue(app.idleUntil(() -> valet.size() == 2));
        // The expected value concatenates to "41.879,-87.62937", the last fix written without a
        // trailing zero.
        assertEquals("41.879," + LON, valet.get(1).get("currentLocation"));
    }

    @Test
    public void thePathDrivenWhileNavigatingReachesTheServerWhenNavigationStops() throws Exception {
        navigateNorthEast();
        drive(41.8810, 41.8815);
        view(R.id.balloon_item_stop_navigation).performClick();
        List<Map<String, String>> tracker = app.server.received("/v2/core/tracker");
        assertTrue(app.idleUntil(() -> tracker.size() == 1));
        assertFalse(tracker.get(0).get("requestId").isEmpty());
        JsonArray path = JsonParser.parseString(tracker.get(0).get("gpsInfo")).getAsJsonObject().getAsJsonArray("gpsPath");
        // Only the two fixes driven while navigating are expected, not the launch fix, and the
        // second must be 41.8815 within 1e-9.
        assertEquals(2, path.size());
        assertEquals(41.8815, path.get(1).getAsJsonObject().get("latitude").getAsDouble(), 1e-9);
    }

    @Test
    public void anotherScreenOverTheNavigationReleasesTheScreenLockAndSpeechAndBackResumesIt() throws Exception {
        navigateNorthEast();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertTrue(lock.isHeld());

        // Item 4, the fifth entry of the activity's slide menu, opens another screen, and that
        // list lies outside the map fragment's view.
        shadowOf((ListView) app.activity.findViewById(R.id.list_slidermenu)).performItemClick(4);
        app.idle(200);
        assertFalse(lock.isHeld());
        assertTrue(shadowOf(speech).isShutdown());

        app.activity.onBackPressed();
        app.idle(200);
        // The latest wake lock is looked up again, so a newly created lock that is held also
        // passes.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(app.idleUntil(() -> view(R.id.directionsList).isShown()));
    }

    @Test
    public void iParkedPutsTheCarAtTheMapCentreAndReportsIt() throws Exception {
        GeoLocation centre = park();
        // The centre of the parked-car marker's bounds is in map units and is turned back to
        // WGS84, where x is longitude and y is latitude.
        MapPos car = app.map().getMap().getBaseProjection().toWgs84(
                app.map().getSpecPlaceMarker(SpecPlacesType.CURR_LOCATION_CAR_PARKED).getBounds().getCenter());
        assertEquals(centre.getLatitude(), car.getY(), 1e-5);
        assertEquals(centre.getLongitude(), car.getX(), 1e-5);
        assertTrue(app.idleUntil(() -> app.server.received("/v2/core/parked").size() == 1));
        assertAt(centre, app.server.received("/v2/core/parked").get(0).get("location"));
    }

    @Test
    public void findMyCarDrawsTheWalkAndLeavingTheCarReportsTheDeparture() throws Exception {
        GeoLocation car = park();
        // One fix at 41.8815, about 88 m north of the start.
        drive(41.8815);
        fab(R.id.action_find_my_car);
        assertTrue(app.idleUntil(() -> app.map().getMap().getMapLayerManager()
                .getLayerDataSource(TypeLayerMap.NAVIGATION).getAll().size() > 1));
        assertAt(car, app.server.received("/maps/api/directions/json").get(0).get("destination"));

        assertTrue(view(R.id.action_leave_car).isShown());
        view(R.id.action_leave_car).performClick();
        assertTrue(app.idleUntil(() -> app.server.received("/v2/core/departed").size() == 1));
        assertAt(car, app.server.received("/v2/core/departed").get(0).get("location"));
    }

    /** Street navigation to the map centre, dragged two blocks north and one east; the speech engine is ready at once. */
    private void navigateNorthEast() throws Exception {
        // The finger goes from (160, 200) to (100, 360), and the navigate action then targets the
        // map centre that this drag leaves.
        drag(-60, 160);
        fab(R.id.action_navigate_to_place);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(app.idleUntil(() -> app.map().getMap().getMapLayerManager()
                .getLayerDataSource(TypeLayerMap.NAVIGATION).getAll().size() > 0));
    }

    /** "I parked", the map dragged to put the pin about a block east, then locked. */
    private GeoLocation park() {
        fab(R.id.action_save_car_location);
        drag(-60, 0);
        GeoLocation centre = app.map().getMap().getMapCenter();
        view(R.id.lock_location).performClick();
        app.idle(300);
        return centre;
    }

    /** Fixes along Dearborn St, a second apart. */
    private void drive(double... lats) {
        // Each fix follows 1000 ms of idling, so fixes arrive a second apart and the first comes a
        // second after the previous step.
        for (double lat : lats) {
            app.idle(1000);
            app.fix(lat, LON);
        }
    }

    private void drag(float dx, float dy) {
        View map = view(R.id.map_view);
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 200, 0));
        // The move and the release share coordinates, so the whole displacement happens in the
        // single move event, and all event times are offset from t.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 160 + dx, 200 + dy, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 160 + dx, 200 + dy, 0));
    }

    private void fab(int id) {
        ((FloatingActionsMenu) view(R.id.multiple_actions)).expand();
        view(id).performClick();
    }

    private View view(int id) {
        // Searches only the map fragment's view, so views outside it, such as the slide menu, are
        // reached through app.activity.
        return app.map().getView().findViewById(id);
    }

    private static void assertAt(GeoLocation expected, String latLon) {
        // The string is "lat,lon" with latitude first, and each part must match within 1e-5
        // degrees, about a metre.
        String[] at = latLon.split(",");
        assertEquals(expected.getLatitude(), Double.parseDouble(at[0]), 1e-5);
        assertEquals(expected.getLongitude(), Double.parseDouble(at[1]), 1e-5);
    }
}
