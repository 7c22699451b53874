/*
 * Parses a place-details or geocoding JSON response into a single Place. A response with a
 * "result" object is parsed directly; otherwise the "results" array goes to getNearestPlace,
 * which, when a current location was given, parses every entry, keeps the one closest to it and
 * then overwrites its coordinates with that location. deserializePlace holds the field mapping: it
 * uses "name" when present, otherwise builds a street line and a locality line from address
 * components, and takes coordinates from geometry.location.
 */
package com.norvonix.android.network.request.deserializer;

import android.text.TextUtils;
import android.util.Log;

import com.norvonix.android.network.model.GPoint;
import com.norvonix.android.network.model.Place;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.common.model.GeoLocation;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PlaceDetailsDeserializer implements JsonDeserializer<Place> {

    /**
     * JSON keys and address component type names read from the response.
     */
    public static final String ADDRESS_COMPONENTS = "address_components";
    public static final String LONG_NAME = "long_name";
    public static final String SHORT_NAME = "short_name";
    public static final String TYPES = "types";
    public static final String STREET_NUMBER = "street_number";
    public static final String ROUTE = "route";
    public static final String LOCALITY  = "locality";
    public static final String ADMIN_AREA_LEVEL_1 = "administrative_area_level_1";
    public static final String POSTAL_CODE = "postal_code";
    public static final String FORMATTED_ADDRESS = "formatted_address";
    public static final String STREET_ADDRESS = "street_address";

    /**
     * Null unless the location constructor is used; it decides whether getNearestPlace chooses by
     * distance or by type.
     */
    GeoLocation mCurrLocation = null;
    public PlaceDetailsDeserializer() {}

    public PlaceDetailsDeserializer(GeoLocation location) {
        this.mCurrLocation = location;
    }

    public Place deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // A null element yields a null Place.
        if (json == null) return null;

        JsonObject root = (JsonObject) json;
        JsonObject result = root.getAsJsonObject("result");
        Place place = null;

        if (result != null) {
            place = deserializePlace(result);
        } else {
            JsonArray resultsArr = root.getAsJsonArray("results");
            place = getNearestPlace(resultsArr);
        }

        return place;
    }

    private Place deserializePlace(JsonObject result) {

        Place place = new Place();
        // formatted_address is the default description; the component branch below may replace it.
        place.setDescription(result.get(FORMATTED_ADDRESS).getAsString());


        // A result with its own name keeps formatted_address as description and skips component
        // parsing.
        JsonElement jsonName = result.get("name");
        if (jsonName != null) {
            String name = jsonName.getAsString();
            place.setName(name);
        } else {
            JsonArray addressComponents = result.getAsJsonArray("address_components");

            // Keyed by each component's first type only; a later component with the same first
            // type replaces an earlier one.
            Map<String, AddressComponent> addressComponentsMap = new HashMap<String, AddressComponent>();

            for (int j = 0; j < addressComponents.size(); j++) {
                JsonObject addressComponent = addressComponents.get(j).
                        getAsJsonObject();

                JsonArray types = addressComponent.getAsJsonArray(TYPES);
                AddressComponent tmpAddressComponent = new AddressComponent(addressComponent.get(LONG_NAME).getAsString(), addressComponent.get(SHORT_NAME).getAsString());
                addressComponentsMap.put(types.get(0).getAsString(), tmpAddressComponent);
            }
            // Example: street_number 12 and route Main St give name "12 Main St"; locality
            // Springfield, administrative_area_level_1 short name IL and postal_code 62701 give
            // "Springfield, IL 62701".
            String street = "";
            String address = "";

            if (addressComponentsMap.get(STREET_NUMBER) != null) {
                // The trailing space separates the number from the route; with no route the name
                // keeps it, as in "12 ".
                street = addressComponentsMap.get(STREET_NUMBER).getLongName() + " ";
            }

            if (addressComponentsMap.get(ROUTE) != null) {
                street += addressComponentsMap.get(ROUTE).getLongName();
            }
            // With neither number nor route, formatted_address serves as both name and address,
            // though the address may still be replaced below.
            if (TextUtils.isEmpty(street)) {
                place.setAdress(result.get(FORMATTED_ADDRESS).getAsString());
                place.setName(result.get(FORMATTED_ADDRESS).getAsString());
            }

            if (addressComponentsMap.get(LOCALITY) != null) {
                address = addressComponentsMap.get(LOCALITY).getLongName();
            }
            if (addressComponentsMap.get(ADMIN_AREA_LEVEL_1) != null) {
                // With no locality the line starts with the comma, as in ", IL 62701".
                address += ", " + addressComponentsMap.get(ADMIN_AREA_LEVEL_1).getShortName() + " ";
            }
            if (addressComponentsMap.get(POSTAL_CODE) != null) {
                address += addressComponentsMap.get(POSTAL_CODE).getLongName();
            }

            if (!TextUtils.isEmpty(street)) {
                place.setName(street);
            }
            if (!TextUtils.isEmpty(address)) {
                place.setDescription(address);
                place.setAdress(address);
            }
        }
        // Coordinates come from geometry.location for both branches above.
        JsonObject geometry = result.getAsJsonObject("geometry");
        JsonObject loc = geometry.getAsJsonObject("location");
        double lat = loc.getAsJsonPrimitive("lat").getAsDouble();
        double lon = loc.getAsJsonPrimitive("lng").getAsDouble();
        GPoint gPoint = new GPoint(lat, lon);
        place.setLocation(gPoint);

        return place;
    }

    /**
     * Returns null for a missing array; without a current location, the first entry typed
     * street_address wins, else the first entry.
     */
    private Place getNearestPlace(JsonArray results) {
        Place place = null;
        if (results == null) {
            return place;
        }
        if (mCurrLocation == null) {
            if (results.size() == 0) return place;
            // Returns on the first entry whose types list contains street_address, so array order
            // decides between several such entries.
            for (JsonElement addressEl : results) {
                JsonObject address = (JsonObject) addressEl;
                JsonElement types = address.get(TYPES);
                JsonArray typesArray = types.getAsJsonArray();
                for (JsonElement typeArrEl : typesArray) {
                    if (typeArrEl.getAsString().equals(STREET_ADDRESS)) {
                        place = deserializePlace(addressEl.getAsJsonObject());
                        return place;
                    }
                }
            }
            return deserializePlace(results.get(0).getAsJsonObject());
        }
        // Any finite distance is smaller than this start value, so the first result seeds the
        // choice.
        double minDist = Double.MAX_VALUE;

        for (int i = 0; i < results.size(); ++i) {
            JsonObject addressJsonObject = results.get(i).getAsJsonObject();
            Place tmpPlace = deserializePlace(addressJsonObject);
            GPoint point = tmpPlace.getLocation();
            // Ties keep the earlier entry because the comparison is strict.
            double dist = AndroidUtil.distance(mCurrLocation.getLatitude(), mCurrLocation.getLongitude(), point.getDLat(), point.getDLon());
            if (dist < minDist) {
                minDist = dist;
                place = tmpPlace;
            }
        }
        if (mCurrLocation != null) {
            // place stays null when the array is empty, since the loop never runs.
            if (place == null) {
                Log.e(PlaceDetailsDeserializer.class.getSimpleName(), "null result");
                return null;
            }
            // The returned Place carries the current location rather than the matched result's
            // coordinates, while its name and address come from the match.
            place.setLocation(new GPoint(mCurrLocation.getLatitude(), mCurrLocation.getLongitude()));
        }

        return place;
    }

    /**
     * Holds a component's two names; each getter falls back to the other name when its own is
     * empty.
     */
    private class AddressComponent {

        private String longName;
        private String shortName;

        public AddressComponent(String longName, String shortName) {
            this.longName = longName;
            this.shortName = shortName;
        }

        public String getLongName() {
            return TextUtils.isEmpty(longName) ? shortName : longName;
        }

        public String getShortName() {
            return TextUtils.isEmpty(shortName) ? longName : shortName;
        }

        public String getAvailableName() {
            return TextUtils.isEmpty(getLongName()) ? getShortName() : getLongName();
        }
    }
}
