/*
 * Starts the app with both the GPS and the network location providers turned off, then checks the
 * prompt it shows. The dialog must carry the gpsDisabled text, and its positive button must open
 * the system location settings screen.
 */
package com.norvonix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.norvonix.android.R;
import com.norvonix.android.RunningApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocationOffTest {
    private RunningApp app;

    @After
    public void close() {
        app.close();
    }

    @Test
    public void withTheProvidersOffTheAppAsksToEnableGpsAndOpensTheLocationSettings() throws Exception {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are switched off before launch, so the check made at start sees them off.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        app = RunningApp.launch();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertEquals(app.activity.getString(R.string.gpsDisabled), message.getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work of the click run before the started activities are read.
        app.idle(100);
        // getNextStartedActivity takes the next Intent the activity started, and its action must
        // be the one for location source settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app.activity).getNextStartedActivity().getAction());
    }
}
