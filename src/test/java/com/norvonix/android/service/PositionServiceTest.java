/*
 * Two PositionService checks: a second fix that comes shortly after the first still updates the
 * tracked location, and a ServiceHandler whose service is gone ignores a queued command.
 */
package com.norvonix.android.service;

import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.Looper;
import android.os.Message;

import com.norvonix.android.RunningApp;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.navigation.LocationTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PositionServiceTest {
    private RunningApp app;

    @After
    public void close() {
        // The app field is set only once launch returns, so a failed launch leaves nothing to
        // close.
        if (app != null) {
            app.close();
        }
    }

    @Test
    public void aFixLessThanASecondAfterTheLastIsTaken() throws Exception {
        app = RunningApp.launch();
        final LocationTracker tracker = ((ParkNavApp) app.activity.getApplication()).getState().getLocationTracker();
        app.fix(41.8801, -87.6298);
        app.fix(41.8802, -87.6298); // 11 m north, about 0.3 s on
        // Runs the app's queued work until the tracker's current location is the second fix; if
        // that never happens, the assertion fails.
        assertTrue(app.idleUntil(() -> {
            Location current = tracker.getCurrentLocation();
            return current != null && Math.abs(current.getLatitude() - 41.8802) < 1e-9;
        }));
    }

    @Test
    public void aCommandQueuedForAServiceAlreadyGoneIsDropped() {
        // A handler whose weak reference holds nothing, as once the destroyed service is collected.
        ServiceHandler handler = new ServiceHandler(Looper.getMainLooper(), null);
        // The test passes if handleMessage returns without throwing.
        handler.handleMessage(Message.obtain(handler, PositionService.MSG_START_TRACKING));
    }
}
