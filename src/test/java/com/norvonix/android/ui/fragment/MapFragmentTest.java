/*
 * Exercises the map screen as MainActivity hosts it. setUp stops the app's request queue, builds
 * and sets up the activity, and takes its current fragment as the MapFragment; tearDown takes the
 * activity through pause, stop and destroy. The tests cover location listener registration across
 * resumes, adding and removing favourites through the balloon listener, opening a favourite on the
 * map and then deleting it, and a local broadcast that changes the map mode. waitFor sleeps and
 * then drains the main looper, so results that other threads post back to the main thread get run.
 */
package com.norvonix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.network.model.GPoint;
import com.norvonix.android.network.model.Place;
import com.norvonix.android.ui.activity.MainActivity;
import com.norvonix.android.ui.map.MapMode;
import com.norvonix.android.ui.map.menu.BalloonHolder;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The map screen as MainActivity shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MapFragment map;

    @Before
    public void setUp() {
        // The app's requests stay in its queue; none is sent.
        ParkNavApp.getRequestQueue().stop();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The cast relies on setup leaving the map screen as the current fragment.
        map = (MapFragment) activity.getCurrFragment();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Idles the main looper until the condition holds, for at most 5 s (loaders run on a pool). */
    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // One hundred rounds of 50 ms make the 5 s cap; the sleep lets pool threads finish and
        // idling runs what they posted to the main thread.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The condition is checked once more after the last round, so one that became true during
        // the final idle still counts.
        return condition.call();
    }

    @Test
    public void theModeLogicListensForLocationsOnceAfterTwoResumes() throws Exception {
        // Two pause and resume cycles: a logic added on each resume and not removed on pause would
        // be listed more than once.
        controller.pause().resume();
        controller.pause().resume();

        // Every copy in the position client's listeners gets each fix.
        Field field = activity.getPositionClient().getClass().getDeclaredField("mListeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(activity.getPositionClient());
        assertEquals(1, Collections.frequency(listeners, MapMode.HEAT_MAP.getLogic()));
    }

    @Test
    public void aRemovedFavouriteNoLongerCounts() throws Exception {
        final Place place = new Place("Theatre", "", new GPoint(41.8855, -87.6274));
        final BalloonHolder.FavoriteActionsListener faves = map.getBalloonListener();

        faves.onMakeFavorite(place);
        // Saving goes through the loaders, so isFavorite turns true only after some waitFor
        // rounds.
        assertTrue(waitFor(() -> faves.isFavorite(place)));

        // Removal takes the stored Favorite that getFavorite returns, not the Place.
        faves.onRemoveFavorite(faves.getFavorite(place));
        assertTrue(waitFor(() -> !faves.isFavorite(place)));
    }

    @Test
    public void aFavouriteOpenedOnTheMapMayThenBeRemoved() throws Exception {
        final Place place = new Place("Theatre", "", new GPoint(41.8855, -87.6274));
        final BalloonHolder.FavoriteActionsListener faves = map.getBalloonListener();
        faves.onMakeFavorite(place);
        assertTrue(waitFor(() -> faves.getFavorite(place) != null));
        String id = faves.getFavorite(place).getId();

        // Favourites, then the favourite's navigate button.
        activity.setFragment(FavoritesFragment.newInstance(), true);
        assertTrue(waitFor(() -> activity.getCurrFragment() instanceof FavoritesFragment));
        // Setting the navigation action to the favourite's id brings the map screen back, as the
        // next wait checks.
        activity.getValet().setNavigationAction(id);
        assertTrue(waitFor(() -> activity.getCurrFragment() instanceof MapFragment));
        activity.getFavoriteSaver().removeFavorite(id);
        // The opened map's loader delivers the emptied cursor; the map screen stays.
        waitFor(() -> false);
        assertTrue(activity.getCurrFragment() instanceof MapFragment);
    }

    @Test
    public void aModeChangeSentWithinTheAppSwitchesTheMapMode() {
        Intent change = new Intent(MapFragment.ACTION_CHANGE_MAP_MODE);
        // The mode travels as the enum constant's name.
        change.putExtra(MapFragment.KEY_MAP_MODE, MapMode.CONFIRM_LOCATION.name());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(change);
        // LocalBroadcastManager delivers through a handler on the main looper, so the receiver
        // runs only when the looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(MapMode.CONFIRM_LOCATION, map.getMode());
    }
}
