package com.norvonix.android.network.model;

import com.norvonix.common.model.GeoLocation;

import java.util.UUID;

/**
 * Base request carrying the user id and optional current and destination locations.
 */
public class GeneralRequest {
    
    private UUID userId;
    private GeoLocation currentLocation;
    private GeoLocation destinationLocation;

    /**
     * Constructor for <code>GeneralRequest</code>.
     * @param userId       the id of current user
     */
    public GeneralRequest(UUID userId) {
        this.userId = userId;
    }

    /**
     * Constructor for <code>GeneralRequest</code>.
     * @param curLocation       the current location
     * @param userId       the id of current user
     */
    public GeneralRequest(GeoLocation curLocation, UUID userId) {
        this.currentLocation = curLocation;
        this.userId = userId;
    }

    /**
     * Constructor for <code>GeneralRequest</code>.
     * @param curLocation       the current location
     * @param destination       the destination location
     * @param userId            the id of current user
     */
    public GeneralRequest(GeoLocation curLocation, GeoLocation destination, UUID userId) {
        this.currentLocation = curLocation;
        this.destinationLocation = destination;
        this.userId = userId;
    }

    /**
     * getter for user id.
     * @return user id.
     */
    public UUID getUserId() {
        return userId;
    }

    /**
     * setter for user id.
     * @param userId new user id.
     */
    public void setUserId(UUID userId) {
        this.userId = userId;
    }

    /**
     * getter for current location.
     * @return current location.
     */
    public GeoLocation getCurrentLocation() {
        // Never returns null: when no location is set, a new empty GeoLocation is returned on each
        // call and is not stored.
        return currentLocation == null ? new GeoLocation() : currentLocation;
    }

    /**
     * setter for current location.
     * @param currentLocation new current location.
     */
    public void setCurrentLocation(GeoLocation currentLocation) {
        this.currentLocation = currentLocation;
    }

    /**
     * getter for destination location.
     * @return destination location.
     */
    public GeoLocation getDestinationLocation() {
        // Unlike the current location, this returns null when no destination is set.
        return destinationLocation;
    }

    /**
     * setter for destination location.
     * @param destinationLocation new destination location.
     */
    public void setDestinationLocation(GeoLocation destinationLocation) {
        this.destinationLocation = destinationLocation;
    }
}
