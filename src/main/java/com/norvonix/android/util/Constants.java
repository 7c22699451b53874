package com.norvonix.android.util;

import com.norvonix.android.R;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.common.model.GeoLocation;

/**
 * Backend settings. The host and key are resource values, the same for every location.
 */
public class Constants {

    /**
     * The backend's host only; callers add the scheme and the path.
     */
    public static String getBaseUrl(GeoLocation location) {
        // Read from resources on each call; the location argument has no effect here.
        return ParkNavApp.getAppContext().getString(R.string.backend_host);
    }

    /**
     * The subscription key sent with each backend request.
     */
    public static String getApiKey(GeoLocation location) {
        // Every location gets the same resource value.
        return ParkNavApp.getAppContext().getString(R.string.api_key);
    }
}
