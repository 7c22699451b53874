/*
 * Gives every provider access to the app's state handler, and turns the location tracker's current
 * fix into a GeoLocation, which the subclasses pass to Constants.getBaseUrl to choose the server
 * they call.
 */
package com.norvonix.android.network.providers;

import android.location.Location;

import com.norvonix.android.StateHandler;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.network.base.BaseProvider;
import com.norvonix.common.model.GeoLocation;

/**
 * Basic interface type for all fetchers
 */
public abstract class BaseProviderImpl<T,S> implements BaseProvider<T,S> {
    /**
     * Utility method - get state handler
     *
     * @return state handler
     */
    protected StateHandler getStateHandler() {
        // The application context is cast to ParkNavApp, so this throws ClassCastException if the
        // running Application is any other class.
        ParkNavApp app = (ParkNavApp) ParkNavApp.getAppContext().getApplicationContext();
        return app.getState();
    }

    /**
     * Utility method - get current location
     *
     * @return current location
     */
    protected GeoLocation getCurrentLocation() {
        Location currentLocation =
                getStateHandler().getLocationTracker().getCurrentLocation();
        GeoLocation geoLocation;
        // With no fix yet, the no-argument GeoLocation is returned instead of null, so callers
        // never get null from this method.
        if (currentLocation != null) {
            geoLocation = new GeoLocation(
                    currentLocation.getLatitude(),
                    currentLocation.getLongitude());
        } else {
            geoLocation = new GeoLocation();
        }
        return geoLocation;
    }

}
