/*
 * Place lookup contract: makeRequest starts a lookup from a PlaceDescription, onResponse receives
 * the Place with its SpecPlacesType, and Volley errors arrive as an error listener.
 */
package com.norvonix.android.network.base;

import com.android.volley.Response;
import com.norvonix.android.network.model.Place;
import com.norvonix.android.ui.map.layers.SpecPlacesType;
import com.norvonix.android.ui.searchView.PlaceDescription;

public interface BasePlaceProvider extends Response.ErrorListener {
    void makeRequest(PlaceDescription details);

    void onResponse(Place place, SpecPlacesType specType);

    void restoreState();
}
