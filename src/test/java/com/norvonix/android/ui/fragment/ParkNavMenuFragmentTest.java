/*
 * Drives the left drawer of a launched app. open clicks a drawer row by position, idles, and
 * returns whatever fragment then fills the fragment_place container. The first test shows the
 * rows: 0 the map, 1 favourites, 2 feedback, 3 settings, 4 about. The tests check the way back to
 * the map, that feedback is posted to the test server and confirmed by a toast, that settings
 * change the favourites' distance unit and the parking chance colours, and that About shows the
 * user id and the service areas.
 */
package com.norvonix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvonix.android.R;
import com.norvonix.android.RunningApp;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.ui.faves.Favorite;
import com.norvonix.android.ui.map.parkchance.ParkingChanceHelper;
import com.norvonix.common.model.SmartLocation;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The left drawer and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ParkNavMenuFragmentTest {
    private RunningApp app;

    @Before
    public void launch() throws Exception {
        app = RunningApp.launch();
    }

    @After
    public void close() {
        app.close();
    }

    private Fragment open(int item) {
        ListView drawer = (ListView) app.activity.findViewById(R.id.list_slidermenu);
        // performItemClick calls the list's item click listener without any touch events.
        shadowOf(drawer).performItemClick(item);
        // Idles 200 ms so the fragment transaction has committed before the container is read.
        app.idle(200);
        return app.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
    }

    private boolean mapShown() {
        Fragment shown = app.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
        // isVisible also needs the fragment added, not hidden and with a shown view, so a map
        // fragment that is kept but hidden does not count.
        return shown instanceof MapFragment && shown.isVisible();
    }

    @Test
    public void eachDrawerItemShowsItsScreenAndBackOrMapReturnsToTheMap() {
        Class<?>[] screens = {FavoritesFragment.class, FeedbackFragment.class, PreferencesFragment.class, AboutFragment.class};
        for (int i = 0; i < screens.length; i++) {
            // Row i + 1 opens screens[i]; row 0, the map, is skipped here.
            Fragment shown = open(i + 1);
            assertEquals(screens[i], shown.getClass());
            assertTrue(shown.isVisible());
            // Back closes each screen before the next opens, so only one screen is ever over the
            // map.
            app.activity.onBackPressed();
            app.idle(200);
            assertTrue(mapShown());
        }
        // Row 0 returns to the map from About, as back does.
        open(4);
        open(0);
        assertTrue(mapShown());
    }

    @Test
    public void sentFeedbackReachesTheServerAndIsConfirmed() throws Exception {
        View screen = open(2).getView();
        ((TextView) screen.findViewById(R.id.feedback_comment_edit_text)).setText("Found a spot on Wells St");
        // The good rating is expected in the experience field as "good".
        screen.findViewById(R.id.radio_rate_us_good).performClick();
        screen.findViewById(R.id.feedback_send).performClick();
        // The toast is compared with the string resource, so the check holds in any locale.
        final String sent = app.activity.getString(R.string.message_feedback_sent);
        assertTrue(app.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent.equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // The first request the test server recorded for the feedback path, as a map of its
        // fields.
        Map<String, String> feedback = app.server.received("/v2/core/feedback").get(0);
        assertEquals("Found a spot on Wells St", feedback.get("feedback"));
        assertEquals("good", feedback.get("experience"));
    }

    @Test
    public void settingsChangeTheFavouritesDistanceUnitAndTheChanceColours() throws Exception {
        // Both points share a longitude, so the gap is 0.0675 degrees of latitude, about 7.5 km or
        // 4.7 miles; the expected "4 miles" and "7 kilometers" show the fraction dropped.
        app.fix(41.8789, -87.6359);
        Favorite favorite = new Favorite();
        favorite.setName("Lincoln Park");
        favorite.setLocation(new SmartLocation("41.9464,-87.6359"));
        app.activity.getFavoriteSaver().saveFavorite(favorite, null);
        assertEquals("4 miles", favouriteDistance());

        View settings = open(3).getView();
        settings.findViewById(R.id.distance_units_set).performClick();
        AlertDialog units = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 1 of the units dialog chooses kilometres, as the later expected text shows.
        shadowOf(units.getListView()).performItemClick(1);
        app.idle(100);
        // Back leaves the settings screen so that favouriteDistance opens favourites from the map.
        app.activity.onBackPressed();
        app.idle(200);
        assertEquals("7 kilometers", favouriteDistance());

        // With the default scheme a chance of 0.6 gets this colour at alpha 150.
        assertEquals(Color.argb(150, 248, 114, 23), ParkingChanceHelper.getParkingChance(0.6f).getColor());
        // Settings is opened again because back closed it; the switch takes effect at once, with
        // no back needed before the check.
        open(3).getView().findViewById(R.id.three_color_switch).performClick();
        assertEquals(Color.argb(150, 52, 114, 53), ParkingChanceHelper.getParkingChance(0.6f).getColor());
    }

    /**
     * Opens favourites, waits for a first row, reads its distance text, then goes back so the
     * caller is on the map again.
     */
    private String favouriteDistance() throws Exception {
        final ListView list = (ListView) open(1).getView().findViewById(R.id.faves_list);
        assertTrue(app.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        }));
        String distance = ((TextView) list.getChildAt(0).findViewById(R.id.favorite_distance)).getText().toString();
        app.activity.onBackPressed();
        app.idle(200);
        return distance;
    }

    @Test
    public void aboutShowsTheUserIdAndTheServiceAreas() {
        View about = open(4).getView();
        String information = ((TextView) about.findViewById(R.id.app_information)).getText().toString();
        assertTrue(information.contains(ParkNavApp.getUserId_2()));
        String areas = ((TextView) about.findViewById(R.id.about_overview)).getText().toString();
        // The text is passed as the message, so a failure shows what About listed.
        assertTrue(areas, areas.contains("United States: Chicago, "));
    }
}
