package com.norvonix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.norvonix.android.R;
import com.norvonix.android.RunningApp;
import com.norvonix.android.ui.fragment.MapFragment;
import com.norvonix.android.ui.map.MapMode;
import com.norvonix.android.ui.map.layers.SpecPlacesType;
import com.norvonix.android.ui.navdrawer.NavDrawerItem;
import com.renvinor.core.MapPos;
import com.renvinor.vectorelements.Marker;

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
        assertEquals(titles.length, drawer.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((NavDrawerItem) drawer.getAdapter().getItem(i)).getTitle());
        }
    }

    @Test
    public void aFixFromTheDeviceShowsTheUserMarkerThere() throws Exception {
        app.fix(41.8801, -87.6298);
        assertTrue(app.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.map().getSpecPlaceMarker(SpecPlacesType.CURR_LOCATION_CAR) != null;
            }
        }));
        Marker user = app.map().getSpecPlaceMarker(SpecPlacesType.CURR_LOCATION_CAR);
        MapPos wgs = app.map().getMap().getBaseProjection().toWgs84(user.getBounds().getCenter());
        assertEquals(41.8801, wgs.getY(), 1e-4);
        assertEquals(-87.6298, wgs.getX(), 1e-4);
    }
}
