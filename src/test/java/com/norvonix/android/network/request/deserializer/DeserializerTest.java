/*
 * Runs two custom Gson deserializers on hand-written JSON replies: the place one on a
 * reverse-geocoding reply whose only result is a route, and the directions one on a reply with no
 * routes. Each is registered for its model class, so fromJson hands it the whole reply.
 */
package com.norvonix.android.network.request.deserializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norvonix.android.network.model.DirectionsCollection;
import com.norvonix.android.network.model.Place;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeserializerTest {

    @Test
    public void reverseGeocodingWithNoStreetAddressAndNoLocationGivesTheFirstResult() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Place.class, new PlaceDetailsDeserializer()).create();
        Place place = gson.fromJson("{\"status\":\"OK\",\"results\":[{\"types\":[\"route\"],"
                + "\"formatted_address\":\"S Dearborn St, Chicago, IL 60604, USA\",\"address_components\":["
                + "{\"long_name\":\"South Dearborn Street\",\"short_name\":\"S Dearborn St\",\"types\":[\"route\"]},"
                + "{\"long_name\":\"Chicago\",\"short_name\":\"Chicago\",\"types\":[\"locality\"]}],"
                + "\"geometry\":{\"location\":{\"lat\":41.8786,\"lng\":-87.6294}}}]}", Place.class);

        // The name comes from the route component's long_name, not from its short_name or the
        // formatted address.
        assertEquals("South Dearborn Street", place.getName());
        assertEquals(41.8786, place.getLocation().getDLat(), 1e-9);
    }

    @Test
    public void directionsWithNoRouteGiveNoSteps() {
        Gson gson = new GsonBuilder().registerTypeAdapter(DirectionsCollection.class, new DirectionsDeserializer()).create();
        DirectionsCollection directions = gson.fromJson("{\"status\":\"ZERO_RESULTS\",\"routes\":[]}",
                DirectionsCollection.class);

        // A ZERO_RESULTS reply with an empty routes array gives an empty step list, not null.
        assertTrue(directions.getSteps().isEmpty());
    }
}
