package com.norvonix.android.ui.map.dispatcher;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import com.norvonix.android.RunningApp;
import com.norvonix.android.ui.map.ParkNavMap;
import com.renvinor.core.MapPos;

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
        float x = view.getWidth() / 4f, y = view.getHeight() / 3f;
        MapPos tapped = map.screenToWorld(x, y);
        float zoom = map.getZoom();
        for (long down : new long[] {1000, 1150}) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        app.idle(100);
        assertEquals(zoom + 0.5f, map.getZoom(), 1e-4);
        assertEquals(tapped.getX(), map.getMapCenterPos().getX(), 0.01);
        assertEquals(tapped.getY(), map.getMapCenterPos().getY(), 0.01);
    }
}
