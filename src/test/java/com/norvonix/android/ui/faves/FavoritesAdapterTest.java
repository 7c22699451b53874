/*
 * Builds FavoritesAdapter over an in-memory cursor of three favourites due north of a fixed
 * location, then reads the distance text each row shows, first in kilometres and then in miles. A
 * real MainActivity supplies the context. setUp holds back network and image loading, so rows can
 * be built without fetching anything.
 */
package com.norvonix.android.ui.faves;

import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;
import android.location.Location;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvonix.android.R;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.provider.FavoritesContentProvider.Column;
import com.norvonix.android.ui.activity.MainActivity;
import com.norvonix.android.util.MetricHelper;
import com.norvonix.android.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The distance a favourites row shows, as FavoritesFragment lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesAdapterTest {

    private ActivityController<MainActivity> controller;
    private FavoritesAdapter adapter;
    private ListView list;

    @Before
    public void setUp() {
        // The app's requests stay in its queue; none is sent.
        ParkNavApp.getRequestQueue().stop();
        // setup runs the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Rows load a map picture with Glide; its requests are held so that nothing is fetched.
        Glide.with(controller.get());
        // The main looper is idled between the two Glide.with calls so that the first call's work
        // on the activity finishes before requests are paused.
        ShadowLooper.idleMainLooper();
        Glide.with(controller.get()).pauseRequests();
        MatrixCursor faves = new MatrixCursor(Column.getFullProjection());
        // 0.3 km, 1.5 km and 5.5 km north of the current location.
        faves.addRow(new Object[] {"a", "Office", "41.8808,-87.6298", "FREE", 0, 1, 0, 0L, "", "Office"});
        faves.addRow(new Object[] {"b", "Theatre", "41.8916,-87.6298", "FREE", 0, 1, 0, 0L, "", "Theatre"});
        faves.addRow(new Object[] {"c", "Zoo", "41.9276,-87.6298", "FREE", 0, 1, 0, 0L, "", "Zoo"});
        Location here = new Location("test");
        here.setLatitude(41.8781);
        here.setLongitude(-87.6298);
        // The last argument is the location that distances are measured from.
        adapter = new FavoritesAdapter(controller.get(), faves, 0, here);
        list = new ListView(controller.get());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private String distance(int row) {
        // Each call builds a fresh row view, with no view passed in for reuse.
        return ((TextView) adapter.getView(row, null, list).findViewById(R.id.favorite_distance)).getText().toString();
    }

    @Test
    public void rowsShowWholeDistancesInTheChosenUnit() {
        PrefsHelper.setMetricSetting(MetricHelper.MetricSettings.KILOMETERS);
        // Distances show in whole units with the fraction dropped: 0.3 km reads "< 1 kilometer",
        // 1.5 km reads 1 and 5.5 km reads 5.
        assertEquals("< 1 kilometer", distance(0));
        assertEquals("1 kilometer", distance(1));
        assertEquals("5 kilometers", distance(2));

        PrefsHelper.setMetricSetting(MetricHelper.MetricSettings.MILES);
        assertEquals("< 1 mile", distance(0));
        // In miles, 0.3 km is about 0.19 and 5.5 km about 3.42, shown as "< 1 mile" and "3 miles".
        assertEquals("3 miles", distance(2));
    }
}
