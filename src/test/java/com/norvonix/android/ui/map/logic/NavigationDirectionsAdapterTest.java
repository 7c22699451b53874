/*
 * Builds the directions adapter from three turn points parsed with Gson and renders row 0 of its
 * content adapter, checking which point that row shows.
 */
package com.norvonix.android.ui.map.logic;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvonix.android.R;
import com.norvonix.common.model.WayPoint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The directions panel's rows, as the navigation shows them for a route of three points on Dearborn St. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDirectionsAdapterTest {

    @Test
    public void theRouteRowsShowBeforeAnyPointIsPassed() {
        Context context = RuntimeEnvironment.getApplication();
        List<WayPoint> points = new ArrayList<>();
        for (String at : new String[] {"41.8807", "41.8816", "41.8825"}) {
            // Gson's default parsing accepts these unquoted keys and single-quoted strings, and
            // each instruction is "At " plus the point's latitude.
            points.add(new Gson().fromJson("{latitude:" + at + ",longitude:-87.6294,turn:true,instruction:'At " + at + "'}",
                    WayPoint.class));
        }
        NavigationDirectionsAdapter adapter = new NavigationDirectionsAdapter(context, R.layout.map_logic_directions_item, points);

        View row = adapter.getContentAdapter().getView(0, null, new ListView(context));
        // Row 0 shows the second point, "At 41.8816", so the content list starts after the first
        // point.
        assertEquals("At 41.8816", ((TextView) row.findViewById(R.id.nextStreetText)).getText().toString());
    }
}
