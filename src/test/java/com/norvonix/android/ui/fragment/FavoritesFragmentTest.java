/*
 * Runs the favourites screen in a launched app whose device location is set before each test.
 * Favourites are added by dragging the map under a pin, so their positions follow from the drag in
 * pixels times METRES_PER_PIXEL. The tests then check the listed row, edit and delete it, ask for
 * a route to it, or rebuild the activity from saved state and check the list's mode.
 */
package com.norvonix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvonix.android.R;
import com.norvonix.android.RunningApp;
import com.norvonix.android.ui.activity.MainActivity;
import com.norvonix.android.ui.faves.FavoritesAdapter;
import com.norvonix.android.ui.map.MapMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavoritesFragmentTest {
    /** Web-mercator metres per pixel at the map's zoom 16. */
    private static final double METRES_PER_PIXEL = 2 * Math.PI * 6378137 / (256 * 65536);

    private RunningApp app;

    @Before
    public void launch() throws Exception {
        app = RunningApp.launch();
        // Each added favourite's distance and position are measured from this fix.
        app.fix(41.88071, -87.62937);
    }

    @After
    public void close() {
        app.close();
    }

    @Test
    public void aFavouriteAddedByPinIsListedWithItsDistanceThenEditedAndDeleted() {
        // 6 drags of 350 px north: 5.0 km of map, 3.7 km (2.3 miles) on the ground at this latitude.
        addFavourite("Office", 0, 350, 6);
        // The row shows whole miles with the fraction dropped, so 2.3 miles reads "2 miles".
        assertRow("Office", "2 miles");

        // The edit menu item puts the list into edit mode, where rows show edit and delete
        // buttons.
        shadowOf(app.activity).clickMenuItem(R.id.edit_favorite);
        row().findViewById(R.id.button_edit).performClick();
        app.idle(500);
        EditText name = (EditText) screen().findViewById(R.id.new_fave_name);
        // The edit screen opens with the saved name already filled in.
        assertEquals("Office", name.getText().toString());
        name.setText("Work");
        screen().findViewById(R.id.add_as_favorite).performClick();
        app.idle(500);
        // Renaming keeps the saved position, so the distance is unchanged.
        assertRow("Work", "2 miles");

        shadowOf(app.activity).clickMenuItem(R.id.edit_favorite);
        row().findViewById(R.id.button_delete).performClick();
        app.idle(500);
        assertEquals(0, ((ListView) screen().findViewById(R.id.faves_list)).getAdapter().getCount());
    }

    @Test
    public void navigatingToAFavouriteAsksForTheRouteThere() throws Exception {
        // Dragging the map 150 px left moves the pin 150 × 2.389 ≈ 358 m east of the fix, about
        // 0.0032 degrees of longitude, with the latitude unchanged.
        addFavourite("Shop", -150, 0, 1);
        row().findViewById(R.id.favorite_navigate_icon).performClick();
        // Tapping the row's navigate icon must send exactly one valet request and switch the map
        // to navigation mode.
        assertTrue(app.idleUntil(() -> app.server.received("/v2/core/valet").size() == 1));
        assertEquals(MapMode.NAVIGATION, app.map().getMode());
        // The destination parameter has the form "lat,lon".
        String[] destination = app.server.received("/v2/core/valet").get(0).get("destination").split(",");
        assertEquals(41.88071, Double.parseDouble(destination[0]), 1e-4);
        assertEquals(-87.62937 + Math.toDegrees(150 * METRES_PER_PIXEL / 6378137), Double.parseDouble(destination[1]), 1e-4);
    }

    @Test
    public void theEditModeOfTheListComesBackWhenTheProcessIsRestored() {
        // Drawer item 1 opens Favourites.
        shadowOf((ListView) app.activity.findViewById(R.id.list_slidermenu)).performItemClick(1);
        app.idle(300);
        shadowOf(app.activity).clickMenuItem(R.id.edit_favorite);
        Bundle state = new Bundle();
        // State is saved after the switch to edit mode, so the mode is part of it.
        app.controller.saveInstanceState(state);
        // A new activity from the saved state gets new fragments, as after the process was killed.
        ActivityController<MainActivity> restored = Robolectric.buildActivity(MainActivity.class).setup(state);
        try {
            app.idle(300);
            View screen = restored.get().getSupportFragmentManager().findFragmentById(R.id.fragment_place).getView();
            // The hidden add button and the adapter's EDIT_MODE must both be rebuilt from the
            // saved state alone.
            assertEquals(View.GONE, screen.findViewById(R.id.add_faves).getVisibility());
            FavoritesAdapter adapter = (FavoritesAdapter) ((ListView) screen.findViewById(R.id.faves_list)).getAdapter();
            assertEquals(FavoritesFragment.TableMode.EDIT_MODE, adapter.getMode());
        } finally {
            // The restored activity is taken down here even if an assertion fails.
            restored.pause().stop().destroy();
        }
    }

    /** Favourites in the drawer, "+", the name typed in, the map dragged under the pin, then added. */
    private void addFavourite(String name, float dx, float dy, int drags) {
        shadowOf((ListView) app.activity.findViewById(R.id.list_slidermenu)).performItemClick(1);
        app.idle(300);
        screen().findViewById(R.id.add_faves).performClick();
        app.idle(500);
        ((EditText) screen().findViewById(R.id.new_fave_name)).setText(name);
        View map = screen().findViewById(R.id.map_view);
        for (int i = 0; i < drags; i++) {
            long t = SystemClock.uptimeMillis();
            // Each drag is a down at (200, 30), then a move and an up at the offset point, 50 ms
            // apart, all sharing one down time.
            map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 30, 0));
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200 + dx, 30 + dy, 0));
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200 + dx, 30 + dy, 0));
        }
        screen().findViewById(R.id.add_as_favorite).performClick();
        app.idle(500);
    }

    private View screen() {
        // The screen is whichever fragment currently fills fragment_place.
        return app.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_place).getView();
    }

    private View row() {
        // Idles first so that the list has laid out its rows; only the first row is returned.
        app.idle(300);
        return ((ListView) screen().findViewById(R.id.faves_list)).getChildAt(0);
    }

    private void assertRow(String name, String distance) {
        View row = row();
        // Exactly one favourite must be listed.
        assertEquals(1, ((ListView) screen().findViewById(R.id.faves_list)).getAdapter().getCount());
        assertEquals(name, ((TextView) row.findViewById(R.id.favorite_name)).getText().toString());
        assertEquals(distance, ((TextView) row.findViewById(R.id.favorite_distance)).getText().toString());
    }
}
