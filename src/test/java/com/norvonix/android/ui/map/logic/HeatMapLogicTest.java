/*
 * Runs the whole app under Robolectric and checks heat-map mode by what the map engine ends up
 * holding: layer elements, a line's colour read by reflection, a marker's position and bitmap, and
 * the panel views. Tests create data by sending a departure through the app's own request queue,
 * then pan with panToTheLoop to trigger a load, and wait with idleUntil for the layer they need.
 * Positions reach the engine through the base projection, with MapPos taking longitude before
 * latitude.
 */
package com.norvonix.android.ui.map.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norvonix.android.R;
import com.norvonix.android.RunningApp;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.network.model.garages.Garage;
import com.norvonix.android.network.request.ParkingActionSenderRequest;
import com.norvonix.android.ui.map.ParkNavMap;
import com.norvonix.android.ui.map.layers.TypeLayerMap;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.common.model.GeoLocation;
import com.renvinor.core.MapPos;
import com.renvinor.core.ScreenPos;
import com.renvinor.vectorelements.Marker;
import com.renvinor.wrappedcommons.VectorElementVector;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The heat-map mode as the user pans the map: street lines, garages, open spots and the
 * out-of-coverage banner.
 */
@RunWith(RobolectricTestRunner.class)
public class HeatMapLogicTest {
    private RunningApp app;

    @Before
    public void launch() throws Exception {
        app = RunningApp.launch();
    }

    @After
    public void close() {
        app.close();
    }

    private ParkNavMap map() {
        return (ParkNavMap) app.map().getMap();
    }

    private VectorElementVector elements(TypeLayerMap layer) {
        return map().getMapLayerManager().getLayerDataSource(layer).getAll();
    }

    private void moveMapTo(double lat, double lon) {
        // MapPos takes longitude first, so the arguments are passed as (lon, lat) before they are
        // projected to map units.
        map().getView().setFocusPos(map().getBaseProjection().fromWgs84(new MapPos(lon, lat)), 0);
    }

    /**
     * The user pans the map 2 km west, stops, and pans back to the Loop. The logic reloads only
     * when the centre is over 550 m from its last load, which may have been anywhere earlier in
     * this process; one of the two stops is always that far from it.
     */
    private void panToTheLoop() {
        // -87.655 is 0.0252 degrees west of -87.6298, about 2.1 km at this latitude, where a
        // degree of longitude spans about 83 km.
        moveMapTo(41.8781, -87.655);
        app.idle(1200);
        moveMapTo(41.8781, -87.6298);
    }

    /** Another driver leaves a spot: the app's departure request reaches the server. */
    private void departed(double lat, double lon) throws Exception {
        GeoLocation at = new GeoLocation(lat, lon);
        // A one-element array lets the listeners, which may capture only effectively final
        // variables, store the response or the error for the wait below.
        final Object[] answer = new Object[1];
        ParkNavApp.getRequestQueue().add(new ParkingActionSenderRequest(AndroidUtil.createInstruction(at,
                AndroidUtil.toSmartLocation(at), app.activity), ParkingActionSenderRequest.PARKING_URL.DEPARTED_SERVER_URL,
                response -> answer[0] = response, error -> answer[0] = error));
        // Only a String answer ends the wait, so an error object left in the slot makes idleUntil
        // fail, and the assertion with it.
        assertTrue(app.idleUntil(() -> answer[0] instanceof String));
    }

    /** The user's tap on a marker shown on the screen. */
    private void tap(Marker marker) {
        // The marker's centre is in map units, and worldToScreen turns it into the pixel that the
        // touch events use.
        MapPos pos = marker.getRootGeometry().getCenterPos();
        ScreenPos at = map().worldToScreen(pos.getX(), pos.getY());
        long down = SystemClock.uptimeMillis();
        // Down and up at the same pixel 50 ms apart form a tap, followed by 100 ms of idling.
        map().getView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.getX(), at.getY(), 0));
        map().getView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, at.getX(), at.getY(), 0));
        app.idle(100);
    }

    /** The colour the map engine was given for a line. */
    private static int colour(Object line) throws Exception {
        // Walks line.style.color.argb by reflection. getDeclaredField sees only the fields
        // declared on each object's own class, so a field held in a superclass throws
        // NoSuchFieldException and fails the test.
        Object value = line;
        for (String name : new String[] {"style", "color", "argb"}) {
            Field field = value.getClass().getDeclaredField(name);
            field.setAccessible(true);
            value = field.get(value);
        }
        return (Integer) value;
    }

    @Test
    public void panningLoadsTheHeatMapAroundTheCentreAsStreetLinesColouredByChance() throws Exception {
        departed(41.87811, -87.6266);
        panToTheLoop();
        assertTrue(app.idleUntil(() -> elements(TypeLayerMap.HEAT_MAP).size() > 0));

        List<Map<String, String>> calls = app.server.received("/v2/core/fastHeatmap");
        // The last call is checked because earlier ones may come from the western stop. Its
        // destination is "lat,lon" and must match the centre within 1e-4 degrees.
        String[] asked = calls.get(calls.size() - 1).get("destination").split(",");
        assertEquals(map().getMapCenter().getLatitude(), Double.parseDouble(asked[0]), 1e-4);
        assertEquals(map().getMapCenter().getLongitude(), Double.parseDouble(asked[1]), 1e-4);
        // One in three (low, red) on most blocks; one in two (fair, orange) where the spot was left.
        Set<Integer> colours = new HashSet<>();
        VectorElementVector lines = elements(TypeLayerMap.HEAT_MAP);
        for (int i = 0; i < lines.size(); i++) {
            colours.add(colour(lines.get(i)));
        }
        // Both colours have alpha 150, and the set must hold exactly these two, so a third colour
        // on any loaded block fails the test.
        assertEquals(new HashSet<>(Arrays.asList(Color.argb(150, 255, 0, 0), Color.argb(150, 248, 114, 23))), colours);
    }

    @Test
    public void outsideCoverageTheBannerNamesTheNearestCityAndItsButtonMovesTheMapThere() throws Exception {
        // About 39 km south-east of the Loop, where the banner must appear.
        moveMapTo(41.60, -87.34);
        View banner = app.activity.findViewById(R.id.coverage_area_container);
        assertTrue(app.idleUntil(() -> banner.getVisibility() == View.VISIBLE));
        assertEquals("Chicago", ((TextView) app.activity.findViewById(R.id.cityTitle)).getText().toString());

        app.activity.findViewById(R.id.action_navigate_coverage_area).performClick();
        // The centre of Chicago's coverage box.
        assertEquals(41.83375, map().getMapCenter().getLatitude(), 1e-4);
        assertEquals(-87.7319, map().getMapCenter().getLongitude(), 1e-4);
    }

    @Test
    public void tappingAGarageShowsItsPriceAndReserveOpensItsPageAfterTheDialog() throws Exception {
        panToTheLoop();
        assertTrue(app.idleUntil(() -> elements(TypeLayerMap.GARAGES_PARK_WHIZ).size() > 0));
        Marker marker = (Marker) elements(TypeLayerMap.GARAGES_PARK_WHIZ).get(0);
        // The marker's "id" metadata names the place in the layer manager, which is cast to Garage
        // to read its price and reserve URL.
        Garage garage = (Garage) map().getMapLayerManager().getPlaceById(marker.getMetaDataElement("id"));

        tap(marker);
        assertEquals(View.VISIBLE, app.activity.findViewById(R.id.logic_container).getVisibility());
        assertTrue(garage.totalPrice > 0);
        // With Locale.US, a totalPrice of 12.5 reads "Garage price: $12.50".
        assertEquals(String.format(Locale.US, "Garage price: $%.2f", garage.totalPrice),
                ((TextView) app.activity.findViewById(R.id.panel_top_text)).getText().toString());

        app.activity.findViewById(R.id.balloon_item_reserve).performClick();
        // The reserve click must open a dialog first, and only its positive button leads to the
        // browser intent checked next.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle(100);
        Intent browser = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(garage.getReserveUrl()), browser.getData());
    }

    @Test
    public void aTappedGarageKeepsItsPanelThroughAFixAndAQuickReopenAndAnOpenSpotThenHasNoReserve() throws Exception {
        departed(41.87811, -87.6266);
        app.fix(41.8781, -87.6298);
        panToTheLoop();
        assertTrue(app.idleUntil(() -> elements(TypeLayerMap.GARAGES_PARK_WHIZ).size() > 0
                && elements(TypeLayerMap.OPEN_SPOTS).size() > 0));
        Marker garage = (Marker) elements(TypeLayerMap.GARAGES_PARK_WHIZ).get(0);
        TextView top = (TextView) app.activity.findViewById(R.id.panel_top_text);
        View panel = app.activity.findViewById(R.id.logic_container);
        View reserve = app.activity.findViewById(R.id.balloon_item_reserve);
        // tap works from the marker's screen position, so this recentring sets where the touch
        // lands.
        moveMapTo(41.8781, -87.6298);
        tap(garage);
        String price = top.getText().toString();
        assertTrue(price.startsWith("Garage price"));

        // The next fix, inside the service area, leaves the price shown.
        app.fix(41.8782, -87.6297);
        assertEquals(price, top.getText().toString());

        // Closed, and tapped again before the panel has slid away.
        app.activity.findViewById(R.id.balloon_item_close).performClick();
        tap(garage);
        // The clock advances one second after the reopen, and the panel and reserve button must
        // still be visible afterwards.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, reserve.getVisibility());

        // The open spot is 0.0032 degrees, about 265 m, east of the centre used for the garage
        // tap.
        moveMapTo(41.87811, -87.6266);
        tap((Marker) elements(TypeLayerMap.OPEN_SPOTS).get(0));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, reserve.getVisibility());
    }

    @Test
    public void anOpenSpotShowsAsAMarkerColouredByTheTimeSinceItWasLeft() throws Exception {
        departed(41.87811, -87.6266);
        panToTheLoop();
        assertTrue(app.idleUntil(() -> elements(TypeLayerMap.OPEN_SPOTS).size() > 0));

        // Exactly one spot, the single departure that this test reported.
        assertEquals(1, elements(TypeLayerMap.OPEN_SPOTS).size());
        Marker spot = (Marker) elements(TypeLayerMap.OPEN_SPOTS).get(0);
        MapPos wgs = map().getBaseProjection().toWgs84(spot.getRootGeometry().getCenterPos());
        assertEquals(41.87811, wgs.getY(), 1e-5);
        assertEquals(-87.6266, wgs.getX(), 1e-5);
        // Left just now: the green pin (under 2 minutes).
        assertTrue(spot.getStyle().getBitmap().getAndroidBitmap()
                .sameAs(BitmapFactory.decodeResource(app.activity.getResources(), R.drawable.ic_green_open_spot)));
    }

    @Test
    public void aSpotLeftAfterTheMapLoadedShowsAtTheNextRefreshWithoutPanning() throws Exception {
        panToTheLoop();
        assertTrue(app.idleUntil(() -> elements(TypeLayerMap.HEAT_MAP).size() > 0));
        app.idle(500);
        // After a further 500 ms the open-spots layer must still be empty, since no departure
        // exists yet.
        assertEquals(0, elements(TypeLayerMap.OPEN_SPOTS).size());

        departed(41.87811, -87.6266);
        // The departure comes after the load and the clock then moves 45 s with no panning, so the
        // test needs the app's periodic refresh to fall within that span.
        ShadowLooper.idleMainLooper(45, TimeUnit.SECONDS);
        assertTrue(app.idleUntil(() -> elements(TypeLayerMap.OPEN_SPOTS).size() == 1));
    }
}
