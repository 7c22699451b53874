/*
 * Checks the right-hand filter drawer. After a location fix the app asks the test server for
 * garages. The test then opens the drawer, picks metered parking and tries an end time that is
 * refused. It then sets a start one hour and an end three hours after the current hour, and
 * confirms the filter. pick clicks a time row, sets the newest time picker to a whole hour and
 * confirms it. The last garage request must then span exactly two hours.
 */
package com.norvonix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.norvonix.android.R;
import com.norvonix.android.RunningApp;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The filter drawer. */
@RunWith(RobolectricTestRunner.class)
public class RightMenuFragmentTest {
    private RunningApp app;

    @Before
    public void launch() throws Exception {
        app = RunningApp.launch();
    }

    @After
    public void close() {
        app.close();
    }

    private void pick(View filter, int layout, int hour) {
        filter.findViewById(layout).performClick();
        app.idle(100);
        // The click opened this picker, so it is the newest alert dialog Robolectric recorded.
        TimePickerDialog picker = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Minutes are always 0, so every chosen time is a whole hour.
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle(100);
    }

    @Test
    public void theFilterAsksForGaragesInThePeriodAndRefusesAnEndBeforeTheStart() throws Exception {
        app.fix(41.8789, -87.6359);
        // Waits for the first garage request; the list is then held and its size compared later,
        // so the test relies on it growing with new requests.
        assertTrue(app.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !app.server.received("/v2/core/garage").isEmpty();
            }
        }));
        final List<Map<String, String>> garages = app.server.received("/v2/core/garage");
        shadowOf(app.activity).clickMenuItem(R.id.rightMenu);
        // The drawer slides in as the window draws, a second on.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View window = app.activity.getWindow().getDecorView();
        // The bitmap only receives the drawing and is never checked.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(((DrawerLayout) app.activity.findViewById(R.id.drawer_layout)).isDrawerVisible(Gravity.RIGHT));
        View filter = app.activity.findViewById(R.id.menu_frame_right);
        filter.findViewById(R.id.radio_park_type_metered).performClick();

        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        // The start of the current hour lies before the present time; at 14:37, for example, an
        // end of 14:00 is refused with the error toast.
        pick(filter, R.id.filterLayoutEndTime, hour);
        assertEquals(app.activity.getString(R.string.message_error_time_not_valid), ShadowToast.getTextOfLatestToast());
        now.set(Calendar.MINUTE, 0);
        // Formatted with the device's time format at minute 0, the refused end must not show in
        // the end field.
        assertNotEquals(DateFormat.getTimeFormat(app.activity).format(now.getTime()),
                ((TextView) filter.findViewById(R.id.textViewEndTime)).getText().toString());

        // The modulo wraps past midnight: at hour 22 the start is 23:00 and the end 1:00.
        pick(filter, R.id.filterLayoutStartTime, (hour + 1) % 24);
        pick(filter, R.id.filterLayoutEndTime, (hour + 3) % 24);
        final int before = garages.size();
        filter.findViewById(R.id.buttonOk).performClick();
        assertTrue(app.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return garages.size() > before;
            }
        }));
        Map<String, String> asked = garages.get(garages.size() - 1);
        // Two hours is 7,200,000 ms between the startTime and endTime fields of the request.
        assertEquals(2 * 3600000L, Long.parseLong(asked.get("endTime")) - Long.parseLong(asked.get("startTime")));
    }
}
