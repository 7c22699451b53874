/*
 * Feeds raw touch events to the map view of a launched app to test gesture handling. A double tap
 * must zoom in by half a level and centre the map on the tapped point. A slow drag must let a
 * listener hear the map move even though each step is shorter than the listener's minimum
 * distance. Each test launches the app in @Before and closes it in @After.
 */
package com.norvonix.android.ui.map.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.norvonix.android.RunningApp;
import com.norvonix.android.ui.map.ParkNavMap;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.common.model.GeoLocation;
import com.renvinor.core.MapPos;
import com.renvinor.ui.MapClickInfo;
import com.renvinor.ui.VectorElementsClickInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParkNavMapDispatcherTest {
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
    public void aDoubleTapZoomsInHalfALevelCentredOnTheTap() {
        ParkNavMap map = (ParkNavMap) app.map().getMap();
        View view = map.getView();
        // The tap is off centre, so the move of the centre to it can be seen.
        float x = view.getWidth() / 4f, y = view.getHeight() / 3f;
        // The world position under the tap is taken before the zoom changes it.
        MapPos tapped = map.screenToWorld(x, y);
        float zoom = map.getZoom();
        // Downs at 1000 and 1150 ms, each lifted 50 ms later, leave 100 ms between the first up
        // and the second down, within the platform's double-tap timeout.
        for (long down : new long[] {1000, 1150}) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        app.idle(100);
        assertEquals(zoom + 0.5f, map.getZoom(), 1e-4);
        // The centre must match the tapped world position within 0.01 units.
        assertEquals(tapped.getX(), map.getMapCenterPos().getX(), 0.01);
        assertEquals(tapped.getY(), map.getMapCenterPos().getY(), 0.01);
    }

    @Test
    public void aListenerHearsTheMapPannedInStepsShorterThanItsMinimumDistance() {
        ParkNavMap map = (ParkNavMap) app.map().getMap();
        final List<GeoLocation> heard = new ArrayList<>();
        app.map().addOnMapClickListener(new ParkNavMapListener() {
            @Override public void onMapMoved(double latitude, double longitude) {
                heard.add(new GeoLocation(latitude, longitude));
            }
            @Override public void onMapClicked(MapClickInfo mapClickInfo) {}
            @Override public void onZoomChanged(float distance, float time) {}
            // Steps of a pixel, a few metres each, stay below this 20 m minimum.
            @Override public double getMinDistance() { return 20; }
            @Override public void onClick(double latitude, double longitude, boolean b) {}
            @Override public void onVectorElementClicked(VectorElementsClickInfo info) {}
        });
        // A slow drag: past the touch slop, then a pixel (a few metres) at a time.
        View view = map.getView();
        float x = view.getWidth() / 2f, y = view.getHeight() / 4f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The first move is 30 px below the down point; 121 moves follow, one pixel and 10 ms
        // apart, ending 150 px below the down point.
        for (int i = 30; i <= 150; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, x, y + i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1510, MotionEvent.ACTION_UP, x, y + 150, 0));

        // The first report lies over 100 m from where the drag ended, so the map was heard early
        // in the drag; the last lies within 20 m of the final centre.
        assertTrue(AndroidUtil.distance(heard.get(0), map.getMapCenter()) > 100);
        assertTrue(AndroidUtil.distance(heard.get(heard.size() - 1), map.getMapCenter()) < 20);
    }
}
