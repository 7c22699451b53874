/*
 * Drives MainActivity's map screen directly with Robolectric, and no request goes out: launch
 * stops the app's Volley queue, so requests stay there and directionsRequests counts the queued
 * DirectionsRequests. Fixes arrive as the broadcast the position service sends, and the main
 * looper runs after each one. Preferences saved before launch decide the car's state and the
 * user's starting position, so they must be written first.
 */
package com.norvonix.android.ui.map.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.norvonix.android.R;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.provider.FavoritesContentProvider;
import com.norvonix.android.network.request.DirectionsRequest;
import com.norvonix.android.ui.activity.MainActivity;
import com.norvonix.android.ui.faves.Favorite;
import com.norvonix.android.ui.fragment.MapFragment;
import com.norvonix.android.ui.map.MapInterface;
import com.norvonix.android.ui.map.MapMode;
import com.norvonix.android.ui.map.ParkingState;
import com.norvonix.android.ui.map.layers.TypeLayerMap;
import com.norvonix.android.util.PrefsHelper;
import com.norvonix.common.model.GeoLocation;
import com.norvonix.common.model.ParkingType;
import com.renvinor.layers.VectorLayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The map modes' logic as the map screen of MainActivity runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class MapLogicTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MapFragment map;

    private void launch() {
        // The app's requests stay in its queue; none is sent.
        ParkNavApp.getRequestQueue().stop();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        map = (MapFragment) activity.getCurrFragment();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private static Location location(double lat, double lon) {
        Location location = new Location("test");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    /** A fix as the position service broadcasts it. */
    private void sendFix(double lat, double lon) {
        // The action and the three extras must match what the map screen's receiver reads.
        Intent fix = new Intent("com.norvonix.android.location_state_change");
        fix.putExtra("EXTRA_KEY_LATITUDE", lat);
        fix.putExtra("EXTRA_KEY_LONGITUDE", lon);
        fix.putExtra("EXTRA_KEY_ACCURACY", 5f);
        activity.sendBroadcast(fix);
        // Running the main looper delivers the broadcast before the method returns.
        ShadowLooper.idleMainLooper();
    }

    /** Directions requests waiting in the app's (stopped) request queue. */
    private static int directionsRequests() {
        final int[] count = {0};
        // cancelAll visits each request in the queue. The filter counts the DirectionsRequests and
        // always returns false, so nothing is cancelled and the count can be taken again later.
        ParkNavApp.getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(com.android.volley.Request<?> request) {
                if (request instanceof DirectionsRequest) {
                    count[0]++;
                }
                return false;
            }
        });
        return count[0];
    }

    /** The car parked a kilometre north-east of the user, who has left it. */
    private void launchAwayFromTheCar() {
        // Saved before launch, so the screen starts with the car parked and the user leaving it.
        PrefsHelper.setCarParkedState(true);
        PrefsHelper.saveLocationOfParkedCar(new GeoLocation(41.8870, -87.6200));
        PrefsHelper.saveParkingState(ParkingState.LEAVING.name());
        PrefsHelper.saveCurrLocationState(location(41.8781, -87.6298));
        launch();
    }

    @Test
    public void findMyCarAsksForDirectionsAgainOnlyAwayFromTheOrigin() {
        launchAwayFromTheCar();

        map.getView().findViewById(R.id.action_find_my_car).performClick();
        assertEquals(MapMode.NAVIGATION, map.getMode());
        int requested = directionsRequests();
        assertTrue(requested > 0);

        // 0.0001 degrees north and east, about 14 m from the origin at 41.8781, -87.6298, so no
        // new directions request may be queued.
        sendFix(41.8782, -87.6297);
        assertEquals(requested, directionsRequests());

        // 0.0019 degrees north, about 211 m from the origin, so exactly one more request must be
        // queued.
        sendFix(41.8800, -87.6298);
        assertEquals(requested + 1, directionsRequests());
    }

    @Test
    public void whileFindingTheCarAModeChangeKeepsTheMenuHiddenAndTheLeaveButton() {
        launchAwayFromTheCar();
        map.getView().findViewById(R.id.action_find_my_car).performClick();
        assertEquals(ParkingState.FINDING_CAR, map.getParkingState());

        // The mode changes while the parking state is still FINDING_CAR, set by the find-car
        // click.
        map.changeMode(MapMode.HEAT_MAP);
        assertEquals(View.GONE, map.getView().findViewById(R.id.multiple_actions).getVisibility());
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.action_leave_car).getVisibility());
    }

    @Test
    public void theHeatMapModeMakesItsLayerWhenTheMapHasNone() {
        launch();
        MapInterface mapView = map.getMap();
        // CONFIRM_LOCATION comes first, so the layer is removed while heat-map mode is inactive,
        // and switching back must build a new one.
        map.changeMode(MapMode.CONFIRM_LOCATION);
        mapView.removeLayer(TypeLayerMap.HEAT_MAP, mapView.getMapLayerManager().getMapLayer(TypeLayerMap.HEAT_MAP));

        map.changeMode(MapMode.HEAT_MAP);
        VectorLayer layer = mapView.getMapLayerManager().getMapLayer(TypeLayerMap.HEAT_MAP);
        assertTrue(layer != null && mapView.containsLayer(layer));
    }

    @Test
    public void theCheckedParkingTypeIsSavedWithTheFavourite() {
        launch();
        sendFix(41.8781, -87.6298);
        map.changeMode(MapMode.CHOOSE_FAVORITE);

        // The metered choice is expected to be stored as ParkingType.PAID.
        map.getView().findViewById(R.id.radio_park_type_metered).performClick();
        ((TextView) map.getView().findViewById(R.id.new_fave_name)).setText("Garage");
        map.getView().findViewById(R.id.add_as_favorite).performClick();
        ShadowLooper.idleMainLooper();

        Cursor saved = activity.getContentResolver().query(FavoritesContentProvider.FAVES_CONTENT_URI,
                FavoritesContentProvider.Column.getFullProjection(), null, null, null);
        // moveToFirst is true only if the provider holds a row, and the first row is read as the
        // saved favourite.
        assertTrue(saved.moveToFirst());
        assertEquals(ParkingType.PAID, new Favorite(saved).getSpotType());
        saved.close();
    }

    @Test
    public void outsideTheServiceAreasTheHeatMapTitleIsRed() {
        // A saved position far from every service area, set before launch so the first panel shows
        // it.
        PrefsHelper.saveCurrLocationState(location(61.2181, -149.9003));
        launch();

        TextView title = (TextView) map.getView().findViewById(R.id.panel_top_text);
        assertEquals(activity.getString(R.string.textbox_heat_map_not_in_service_top), title.getText().toString());
        assertEquals(Color.RED, title.getCurrentTextColor());
    }
}
