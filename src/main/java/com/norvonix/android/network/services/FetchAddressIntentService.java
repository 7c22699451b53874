/*
 * Resolves a place into a postal address on a background worker: it turns a coordinate into an
 * address, or a name into coordinates and an address. IntentService runs onHandleIntent once per
 * queued intent. Each intent carries a PlaceDescription, an AddressType ordinal and a
 * ResultReceiver. The Android Geocoder does the lookup in one of three modes. Each matching
 * Address is turned into a Place by getPlaceByAddress. One of the two deliverResultToReceiver
 * overloads then sends a Bundle back through the receiver, with SUCCESS_RESULT or FAILURE_RESULT
 * and the ordinal of a SpecPlacesType.
 */
package com.norvonix.android.network.services;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.norvonix.android.network.model.Place;
import com.norvonix.android.ui.map.layers.SpecPlacesType;
import com.norvonix.android.ui.searchView.PlaceDescription;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.common.model.GeoLocation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FetchAddressIntentService extends IntentService {
    private static final String TAG = "fetch-address-service";
    /**
     * Intent extra and result Bundle keys, prefixed with the package name so callers and this
     * service share the exact same strings.
     */
    public static final String PACKAGE_NAME = "com.norvonix.android";
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
    public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";
    public static final String PLACE_DATA_EXTRA = PACKAGE_NAME + ".PLACE_DATA_EXTRA";
    public static final String PLACE_TYPE_DATA_EXTRA = PACKAGE_NAME + ".PLACE_TYPE_DATA_EXTRA";
    public static final String PLACE_ADDRESS_TYPE = PACKAGE_NAME + ".PLACE_ADDRESS_TYPE";

    /**
     * Result codes passed to ResultReceiver.send; callers compare the code against these values.
     */
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;

    /**
     * Set anew from each intent before any delivery; both deliverResultToReceiver overloads send
     * through it, so it must be assigned before either is called.
     */
    protected ResultReceiver mReceiver;

    public FetchAddressIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String errorMessage = "";

        PlaceDescription place = intent.getParcelableExtra(PLACE_DATA_EXTRA);
        // The extra holds an AddressType ordinal, and a missing extra defaults to 0, which is
        // BY_LOCATION.
        AddressType addressType = AddressType.values()[intent.getIntExtra(PLACE_ADDRESS_TYPE, 0)];
        mReceiver = intent.getParcelableExtra(RECEIVER);

        // Stays null when the description has no location, which rules out reverse lookup and the
        // bounded name search.
        Location cLocation = null;
        if (place != null && place.getLocation() != null) {
            cLocation = AndroidUtil.toLocation(AndroidUtil.toSmartLocation(place.getLocation()));
        }

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        List<Address> addresses = null;

        try {
            // Reverse geocoding needs a location; if there is none, addresses stays null and the
            // failure branch below reports it.
            if (addressType == AddressType.BY_LOCATION) {
                if (cLocation != null) {
                    addresses = geocoder.getFromLocation(
                            cLocation.getLatitude(),
                            cLocation.getLongitude(),
                            // Get just a single address.
                            1);
                }
            } else {
                // The bounding box extends 0.1 degrees in each direction from the given location.
                // For example, 50.0/30.0 searches latitudes 49.9 to 50.1 and longitudes 29.9 to
                // 30.1, and returns up to 10 matches.
                if (addressType == AddressType.BY_NAME_WITH_RADIUS && cLocation != null) {
                    double latitudeMax = cLocation.getLatitude() + 0.1;
                    double latitudeMin = cLocation.getLatitude() - 0.1;
                    double longitudeMax = cLocation.getLongitude() + 0.1;
                    double longitudeMin = cLocation.getLongitude() - 0.1;
                    addresses = geocoder.getFromLocationName(
                            place.getDescription(),
                            10,
                            latitudeMin, longitudeMin,
                            latitudeMax, longitudeMax);
                } else {
                    // Used for BY_NAME, or for BY_NAME_WITH_RADIUS when no location was given; the
                    // search is unbounded and returns only the best match.
                    addresses = geocoder.getFromLocationName(place.getDescription(), 1);
                }

                // For name lookups the first match's coordinates replace the input location; each
                // Place of a radius lookup below takes its own match's position.
                if (addresses != null && !addresses.isEmpty()) {
                    cLocation = AndroidUtil.toLocation(AndroidUtil.toSmartLocation(new GeoLocation(
                            addresses.get(0).getLatitude(), addresses.get(0).getLongitude())));
                }
            }
        } catch (IOException ioException) {
            // Catch network or other I/O problems.
            Log.e(TAG, errorMessage, ioException);
        } catch (IllegalArgumentException illegalArgumentException) {
            // Catch invalid latitude or longitude values, or a name lookup with no name.
            Log.e(TAG, errorMessage + ". " +
                    "Location = " + cLocation, illegalArgumentException);
        }

        // Handle case where no address was found.
        if (addresses == null || addresses.size() == 0) {
            if (errorMessage.isEmpty()) {
                Log.e(TAG, errorMessage);
            }
            // On failure the receiver gets an empty Place typed AIM_PLACE, not the caller's place
            // type.
            deliverResultToReceiver(FetchAddressIntentService.FAILURE_RESULT, new Place(), SpecPlacesType.AIM_PLACE);
        } else {
            // Only the radius mode returns the whole match list; the other modes return a single
            // Place.
            if (addressType == AddressType.BY_NAME_WITH_RADIUS) {
                ArrayList<Place> places = new ArrayList<>();
                for (Address address : addresses) {
                    places.add(getPlaceByAddress(address, AndroidUtil.toLocation(
                            new GeoLocation(address.getLatitude(), address.getLongitude()))));
                }
                deliverResultToReceiver(FetchAddressIntentService.SUCCESS_RESULT, places, place.getType());
            } else {
                Address address = addresses.get(0);
                // For BY_LOCATION, cLocation is still the input coordinate; for name lookups it
                // has been replaced by the first match's position.
                deliverResultToReceiver(FetchAddressIntentService.SUCCESS_RESULT, getPlaceByAddress(address, cLocation), place.getType());
            }
        }
    }

    /**
     * Builds a Place from at most the first two address lines. If the Address has no lines,
     * getMaxAddressLineIndex is -1, the loop runs zero times, and the Place gets no name and an
     * empty address.
     */
    private Place getPlaceByAddress(Address address, Location location) {
        ArrayList<String> addressFragments = new ArrayList<String>();
        Place place = new Place();
        if (location != null)
            place.setLocation(AndroidUtil.toGPoint(AndroidUtil.toSmartLocation(location)));
        // The first address line becomes the name, the second one the address.
        for (int i = 0; i < Math.min(address.getMaxAddressLineIndex() + 1, 2); i++) {
            if (i == 0) {
                place.setName(address.getAddressLine(i));
            } else {
                addressFragments.add(address.getAddressLine(i));
            }
        }
        // Because the loop stops after two lines, addressFragments holds at most one entry, so the
        // join returns that line or an empty string.
        place.setAdress(TextUtils.join(System.getProperty("line.separator"), addressFragments));
        return place;
    }

    /**
     * Values travel as ordinals in the PLACE_ADDRESS_TYPE extra, so reordering them changes what
     * callers' integers mean.
     */
    public enum AddressType {
        BY_LOCATION, BY_NAME, BY_NAME_WITH_RADIUS
    }

    /**
     * Single-result delivery: the Place goes under RESULT_DATA_KEY, and the place type goes as its
     * ordinal under PLACE_TYPE_DATA_EXTRA.
     */
    private void deliverResultToReceiver(int resultCode, Place place, SpecPlacesType spot) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(RESULT_DATA_KEY, place);
        bundle.putInt(PLACE_TYPE_DATA_EXTRA, spot.ordinal());
        mReceiver.send(resultCode, bundle);
    }

    /**
     * List delivery: each Place is re-wrapped as a PlaceDescription typed DESTINATION. Its
     * description joins name and address, so name "A" and address "B" give "A, B". The spot
     * argument sets only the bundle-level type.
     */
    private void deliverResultToReceiver(int resultCode, ArrayList<Place> places, SpecPlacesType spot) {
        Bundle bundle = new Bundle();
        ArrayList<PlaceDescription> result = new ArrayList<>();
        for (Place place : places) {
            PlaceDescription placeDescription = new PlaceDescription(AndroidUtil.toSmartLocation(place.getLocation()),
                    SpecPlacesType.DESTINATION);
            placeDescription.setDescription(place.getName() + ", " + place.getAddress());
            result.add(placeDescription);
        }
        bundle.putParcelableArrayList(RESULT_DATA_KEY, result);
        bundle.putInt(PLACE_TYPE_DATA_EXTRA, spot.ordinal());
        mReceiver.send(resultCode, bundle);
    }
}
