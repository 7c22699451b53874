/*
 * Checks the main screen of a running app: the map and drawer at start, the user marker following
 * device fixes, and that following still works after a rotation and after moving through drawer
 * screens and back. Each test launches its own app and closes it afterwards. fix feeds a device
 * location, and idle and idleUntil run the app's queued work, the second until a condition holds.
 */
package com.norvonix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.norvonix.android.R;
import com.norvonix.android.RunningApp;
import com.norvonix.android.ui.fragment.MapFragment;
import com.norvonix.android.ui.map.MapMode;
import com.norvonix.android.ui.map.layers.SpecPlacesType;
import com.norvonix.android.ui.navdrawer.NavDrawerItem;
import com.renvinor.core.MapPos;
import com.renvinor.vectorelements.Marker;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private RunningApp app;

    @Before
    public void launch() throws Exception {
        app = RunningApp.launch();
    }

    @After
    public void close() {
        app.close();
    }

    @Test
    public void startShowsTheMapInHeatMapModeWithTheDrawerItems() {
        MapFragment map = app.map();
        assertNotNull(map);
        assertEquals(MapMode.HEAT_MAP, map.getMode());

        String[] titles = app.activity.getResources().getStringArray(R.array.nav_drawer_items);
        ListView drawer = (ListView) app.activity.findViewById(R.id.list_slidermenu);
        // The drawer lists one item per title in nav_drawer_items, in the same order.
        assertEquals(titles.length, drawer.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((NavDrawerItem) drawer.getAdapter().getItem(i)).getTitle());
        }
    }

    @Test
    public void aFixFromTheDeviceShowsTheUserMarkerThere() throws Exception {
        app.fix(41.8801, -87.6298);
        // The fix reaches the map asynchronously, so the check repeats until the marker exists.
        assertTrue(app.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.map().getSpecPlaceMarker(SpecPlacesType.CURR_LOCATION_CAR) != null;
            }
        }));
        Marker user = app.map().getSpecPlaceMarker(SpecPlacesType.CURR_LOCATION_CAR);
        // The marker's centre is in the map's base projection, and toWgs84 turns it into degrees
        // with X as longitude and Y as latitude.
        MapPos wgs = app.map().getMap().getBaseProjection().toWgs84(user.getBounds().getCenter());
        assertEquals(41.8801, wgs.getY(), 1e-4);
        assertEquals(-87.6298, wgs.getX(), 1e-4);
    }

    private boolean userMarkerAt(double lat, double lon) {
        return userMarkerAt(app.map(), lat, lon);
    }

    private static boolean userMarkerAt(MapFragment map, double lat, double lon) {
        Marker user = map.getSpecPlaceMarker(SpecPlacesType.CURR_LOCATION_CAR);
        MapPos wgs = user == null ? null : map.getMap().getBaseProjection().toWgs84(user.getBounds().getCenter());
        // A missing marker counts as not there; 1e-4 degrees is about 11 m of latitude.
        return wgs != null && Math.abs(wgs.getY() - lat) < 1e-4 && Math.abs(wgs.getX() - lon) < 1e-4;
    }

    @Test
    public void afterARotationTheMapFollowsFixesAgain() throws Exception {
        app.fix(41.8838, -87.6320);
        app.controller.recreate();
        app.idle(1000);
        app.fix(41.8842, -87.6320);
        // The map is fetched from controller.get(), the activity that recreate built, rather than
        // from the one before the rotation.
        MapFragment map = (MapFragment) app.controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_place);
        assertTrue(app.idleUntil(() -> userMarkerAt(map, 41.8842, -87.6320)));
    }

    @Test
    public void backOnTheMapAfterDrawerScreensItFollowsFixesAndTheFilterAgain() throws Exception {
        app.fix(41.8838, -87.6320);
        ListView drawer = (ListView) app.activity.findViewById(R.id.list_slidermenu);
        shadowOf(drawer).performItemClick(4); // About, left by Back
        app.idle(200);
        app.activity.onBackPressed();
        app.idle(200);
        shadowOf(drawer).performItemClick(3); // Settings, left by the map item
        app.idle(200);
        shadowOf(drawer).performItemClick(0);
        app.idle(200);

        // Reads the position client's private listener list to check that the map fragment is
        // registered exactly once after leaving the map and coming back; zero or two registrations
        // fail.
        Field field = app.activity.getPositionClient().getClass().getDeclaredField("mListeners");
        field.setAccessible(true);
        assertEquals(1, Collections.frequency((List<?>) field.get(app.activity.getPositionClient()), app.map()));
        app.idle(1000); // a walk of 44 m north, a second or more on
        app.fix(41.8842, -87.6320);
        assertTrue(app.idleUntil(() -> userMarkerAt(41.8842, -87.6320)));

        // The heat-map calls the fake server has received on this path, each held as a map of its
        // parameters.
        List<Map<String, String>> heatMaps = app.server.received("/v2/core/fastHeatmap");
        View filter = app.activity.findViewById(R.id.menu_frame_right);
        // Choosing metered parking in the right-hand filter and pressing OK must produce a
        // heat-map request with spotType set to paid.
        filter.findViewById(R.id.radio_park_type_metered).performClick();
        filter.findViewById(R.id.buttonOk).performClick();
        assertTrue(app.idleUntil(() -> heatMaps.stream().anyMatch(call -> "paid".equals(call.get("spotType")))));
    }
}
