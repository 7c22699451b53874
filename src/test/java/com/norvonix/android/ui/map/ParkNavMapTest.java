/*
 * Tests ParkNavMap, the map of MainActivity's map screen, and a DirectionArrow drawn on one of its
 * layers. setUp stops the app's request queue, sets up the activity and takes the map from its
 * MapFragment; tearDown destroys the activity. The tests take a point from degrees to the screen
 * and back, tap the destination marker to reach a click listener, remove a layer by type, and move
 * the arrow through two fixes. touch sends one raw motion event to the map view.
 */
package com.norvonix.android.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.network.model.GPoint;
import com.norvonix.android.network.model.Place;
import com.norvonix.android.ui.activity.MainActivity;
import com.norvonix.android.ui.fragment.MapFragment;
import com.norvonix.android.ui.map.dispatcher.ParkNavMapListener;
import com.norvonix.android.ui.map.layers.MapLayerManager;
import com.norvonix.android.ui.map.layers.SpecPlacesType;
import com.norvonix.android.ui.map.layers.TypeLayerMap;
import com.renvinor.core.MapPos;
import com.renvinor.core.ScreenPos;
import com.renvinor.layers.VectorLayer;
import com.renvinor.projections.Projection;
import com.renvinor.ui.MapClickInfo;
import com.renvinor.ui.VectorElementsClickInfo;
import com.renvinor.vectorelements.Marker;
import com.renvinor.vectorelements.VectorElement;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The map of MainActivity's map screen, through the map engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkNavMapTest {

    private ActivityController<MainActivity> controller;
    private MapFragment fragment;
    private ParkNavMap map;

    @Before
    public void setUp() {
        // The app's requests stay in its queue; none is sent.
        ParkNavApp.getRequestQueue().stop();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        fragment = (MapFragment) controller.get().getCurrFragment();
        map = (ParkNavMap) fragment.getMap();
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

    private void touch(int action, ScreenPos at) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, at.getX(), at.getY(), 0);
        map.getView().dispatchTouchEvent(event);
        // The event is recycled into the pool once dispatch has returned.
        event.recycle();
    }

    @Test
    public void aPointGoesToTheScreenAndBackAndATapOnItsMarkerReachesTheListeners() {
        Projection projection = map.getBaseProjection();
        // MapPos takes longitude as x and latitude as y, while GPoint below takes latitude first.
        MapPos point = projection.fromWgs84(new MapPos(-87.6285, 41.8789));
        ScreenPos screen = map.worldToScreen(point.getX(), point.getY());
        // Degrees become projected coordinates, then screen pixels, then back; the round trip must
        // land within 1e-6 degrees.
        MapPos back = projection.toWgs84(map.screenToWorld(screen.getX(), screen.getY()));
        assertEquals(-87.6285, back.getX(), 1e-6);
        assertEquals(41.8789, back.getY(), 1e-6);

        // The destination marker goes on the same point, so the screen position found above lies
        // on it.
        fragment.addSpecPlace(new Place("Theatre", "", new GPoint(41.8789, -87.6285)), SpecPlacesType.DESTINATION);
        final List<VectorElement> clicked = new ArrayList<>();
        fragment.addOnMapClickListener(new ParkNavMapListener() {
            @Override public void onMapMoved(double latitude, double longitude) {}
            @Override public void onMapClicked(MapClickInfo mapClickInfo) {}
            @Override public void onZoomChanged(float distance, float time) {}
            @Override public double getMinDistance() { return 0; }
            @Override public void onClick(double latitude, double longitude, boolean b) {}
            @Override public void onVectorElementClicked(VectorElementsClickInfo info) {
                // Only the first element of each click is recorded.
                clicked.add(info.getVectorElementClickInfos().get(0).getVectorElement());
            }
        });
        // A down and an up at one point with no move between them make a tap.
        touch(MotionEvent.ACTION_DOWN, screen);
        touch(MotionEvent.ACTION_UP, screen);

        assertEquals(1, clicked.size());
        // assertSame requires the very marker object the fragment holds for the destination.
        assertSame(fragment.getSpecPlaceMarker(SpecPlacesType.DESTINATION), clicked.get(0));
    }

    @Test
    public void aLayerRemovedByTypeLeavesTheMapAndNoGaragesYetCountAsNone() {
        MapLayerManager layers = map.getMapLayerManager();
        // No garage data has been loaded yet, so the manager reports its garage places empty.
        assertTrue(layers.isHasGaragesPlacesEmpty());

        VectorLayer spots = layers.getMapLayer(TypeLayerMap.OPEN_SPOTS);
        // The layer is removed by passing both its type and the layer object.
        map.removeLayer(TypeLayerMap.OPEN_SPOTS, spots);
        assertFalse(map.containsLayer(spots));
    }

    @Test
    public void theDirectionArrowFollowsTheLocations() {
        VectorLayer layer = map.getMapLayerManager().getMapLayer(TypeLayerMap.NAVIGATION_DIRECTION_ARROW);
        DirectionArrow arrow = new DirectionArrow(layer, map);
        Projection projection = map.getBaseProjection();

        arrow.setLocation(projection, location(41.8781, -87.6298));
        // Each fix is followed by update(0, 90); after the second the marker must stand at the
        // second fix.
        arrow.update(0, 90);
        arrow.setLocation(projection, location(41.8790, -87.6280));
        arrow.update(0, 90);

        // Takes the first element of the arrow layer as its marker.
        Marker marker = (Marker) layer.getDataSource().getAll().get(0);
        MapPos at = projection.toWgs84(marker.getRootGeometry().getCenterPos());
        assertEquals(-87.6280, at.getX(), 1e-6);
        assertEquals(41.8790, at.getY(), 1e-6);
    }
}
