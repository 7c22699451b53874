package com.norvonix.android.util;

import java.util.Locale;

/**
 * Values shared by the garage services and the favourites list.
 */
public class BaseConstants {

    /**
     * Where a garage comes from; the names are the JSON values.
     */
    public enum ServiceTypes {
        /**
         * Renaming a constant changes its JSON value.
         */
        PARK_WHIZ, GOOGLE_PLACES
    }

    /**
     * A Google Static Maps image centred on and marked at "lat,lon".
     */
    public static String getGoogleMapStaticUrl(String latLng, String key) {
        // latLng fills both center and markers; zoom and image size are fixed.
        return String.format(Locale.ENGLISH,
                "https://maps.googleapis.com/maps/api/staticmap?center=%s&zoom=16&size=200x200&markers=%s&key=%s",
                latLng, latLng, key);
    }
}
