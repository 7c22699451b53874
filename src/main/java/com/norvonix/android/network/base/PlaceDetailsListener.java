/*
 * Receives place lookup results: the Place with the ProviderAction and SpecPlacesType that
 * produced it, or the VolleyError on failure.
 */
package com.norvonix.android.network.base;

import com.android.volley.VolleyError;
import com.norvonix.android.network.model.Place;
import com.norvonix.android.ui.map.layers.SpecPlacesType;

public interface PlaceDetailsListener {
    void onDetailsResponse(Place details, ProviderAction action, SpecPlacesType specType);

    void onDetailsError(VolleyError error);
}
