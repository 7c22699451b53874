/*
 * Checks that PositionServiceClient.checkLocationServices returns without throwing when both
 * location providers are off and the client has had no listener added; the test passes as long as
 * no exception escapes.
 */
package com.norvonix.android.navigation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PositionServiceClientTest {

    @Test
    public void checkingWithTheProvidersOffBeforeAnyListenerIsAddedDoesNotThrow() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The shadow LocationManager reports both providers as disabled before the client is
        // built.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        new PositionServiceClient(app).checkLocationServices();
    }
}
