/*
 * Fetches one place's details over HTTP and hands the parsed Place, tagged with its
 * SpecPlacesType, to a BasePlaceProvider. Each constructor builds its own Gson that parses Place
 * through PlaceDetailsDeserializer. The description-based constructor passes the description's
 * location so the deserializer picks the nearest result, while the type-based one always issues a
 * GET with no location. deliverResponse forwards the parsed result together with the stored type.
 */
package com.norvonix.android.network.request;

import com.android.volley.Response;
import com.norvonix.android.network.base.BasePlaceProvider;
import com.norvonix.android.network.model.Place;
import com.norvonix.android.network.request.deserializer.PlaceDetailsDeserializer;
import com.norvonix.android.ui.map.layers.SpecPlacesType;
import com.norvonix.android.ui.searchView.PlaceDescription;
import com.norvonix.common.model.GeoLocation;
import com.google.gson.GsonBuilder;

public class PlaceDetailsRequest extends GsonRequest<Place> {
    private BasePlaceProvider mListener;
    private SpecPlacesType mType;
    private GeoLocation mLocation;

    public PlaceDetailsRequest(int method, PlaceDescription description, String url, BasePlaceProvider listener, Response.ErrorListener errorListener) {
        // null is passed where a success listener would go; results reach mListener through
        // deliverResponse instead.
        super(method, url, Place.class, null, errorListener);
        this.mListener = listener;
        this.mType = description.getType();
        this.mLocation = description.getLocation();

        GsonBuilder builder = new GsonBuilder();
        // With a location, the deserializer chooses the nearest of several results and stamps that
        // location onto the returned Place.
        builder.registerTypeAdapter(Place.class, new PlaceDetailsDeserializer(description.getLocation()));
        mGson = builder.create();
    }

    public PlaceDetailsRequest(SpecPlacesType type, String url, BasePlaceProvider listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, Place.class, null, errorListener);
        this.mListener = listener;
        this.mType = type;

        GsonBuilder builder = new GsonBuilder();
        // Without a location the deserializer takes the first street_address result, falling back
        // to the first result.
        builder.registerTypeAdapter(Place.class, new PlaceDetailsDeserializer());
        mGson = builder.create();
    }

    @Override
    protected void deliverResponse(Place response) {
        // The type recorded at construction goes along with the Place so one provider can tell
        // responses of different kinds apart.
        mListener.onResponse(response, mType);
    }

    @Override
    public String getCacheKey() {
        // The type name and the URL, so details of two places of one type are kept apart.
        return this.mType.name() + getUrl();
    }
}
