/*
 * Carries one parking-instructions query as a serializable value: the target location, the user,
 * the spot type, and options such as a chosen parking time, the current location and navigation
 * flags. The three-argument location constructor stamps each request with a random request id and
 * the creation time in milliseconds. It also marks the parking time as unset with Long.MIN_VALUE,
 * and the narrower constructors delegate to it with ParkingType.ALL. Other fields change through
 * setters, but requestId and when have none. equals compares every field including requestId and
 * when, so two requests built separately compare unequal even from identical inputs.
 */
package com.norvonix.android.network.model;

import com.norvonix.common.model.GeoLocation;
import com.norvonix.common.model.ParkingType;
import com.norvonix.common.model.SmartLocation;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

public class InstructionsRequest implements Serializable {
    private SmartLocation location;
    private UUID userId;
    private ParkingType spotType;
    /**
     * Creation time in epoch milliseconds, set once by the main constructor and reused in the
     * session id.
     */
    private long when;
    /**
     * Random per constructed request; copies and new requests each get their own.
     */
    private UUID requestId;
    private String name;
    private long parkingDateTime;
    private GeoLocation currentLocation;
    private boolean pathStartsAtCurrentLocation;
    private boolean navigateToDest;
    private String clientInfo;
    private String city;
    private String userKey;

    /**
     * name starts as an empty string, while clientInfo, city, userKey and currentLocation stay
     * null until set.
     */
    public InstructionsRequest(SmartLocation location, ParkingType spotType, UUID userId) {
        this.location = location;
        this.userId = userId;
        this.spotType = spotType;
        this.requestId = UUID.randomUUID();
        this.when = new Date().getTime();
        // Long.MIN_VALUE is the marker for no chosen parking time, which isCustomDateTime tests
        // against.
        this.parkingDateTime = Long.MIN_VALUE;
        this.name = "";
    }

    public InstructionsRequest(SmartLocation location, UUID userId) {
        this(location, ParkingType.ALL, userId);
    }

    /**
     * The arguments are in millionths of a degree and are scaled and joined as
     * "longitude,latitude"; for example 2500000 and -1250000 become "2.5,-1.25".
     */
    public InstructionsRequest(double longitude, double latitude, UUID userId) {
        this(new SmartLocation(longitude / 1000000 + "," + latitude / 1000000), ParkingType.ALL, userId);
    }

    /**
     * Copies location, spot type, user, client info, name, city and user key, and builds a new
     * GeoLocation from the other's current location. The delegated constructor gives the copy a
     * fresh requestId and time, and parkingDateTime and both flags start at their defaults instead
     * of the other's values, so the copy compares unequal to its source.
     */
    public InstructionsRequest(InstructionsRequest another) {
        this(another.getLocation(), another.getSpotType(), another.getUserId());
        this.clientInfo = another.getClientInfo();
        this.name = another.getName();
        this.city = another.getCity();
        this.userKey = another.getUserKey();
        if (another.getCurrentLocation() != null) {
            this.currentLocation = new GeoLocation(another.getCurrentLocation().getLatitude(),
                    another.getCurrentLocation().getLongitude());
        }
    }

    /**
     * Leaves every field at its Java default: requestId, location and the strings are null, when
     * is 0 and parkingDateTime is 0, which isCustomDateTime treats as a chosen time.
     */
    public InstructionsRequest() {
        super();
    }

    public SmartLocation getLocation() {
        return location;
    }

    public void setLocation(SmartLocation location) {
        this.location = location;
    }

    public UUID getUserId() {
        return userId;
    }

    public void setUserId(UUID userId) {
        this.userId = userId;
    }

    public ParkingType getSpotType() {
        return spotType;
    }

    public void setSpotType(ParkingType spotType) {
        this.spotType = spotType;
    }

    /**
     * Joins userId and creation time with an underscore, so requests from the same user in the
     * same millisecond share a session id; a null userId gives "null_" followed by the time.
     */
    public String getSessionId() {
        return userId + "_" + when;
    }

    public String getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
    }
    
    public long getWhen() {
        return when;
    }

    public UUID getRequestId() {
        return requestId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getParkingDateTime() {
        return parkingDateTime;
    }

    public void setParkingDateTime(long parkingDateTime) {
        this.parkingDateTime = parkingDateTime;
    }

    /**
     * True for any value above the Long.MIN_VALUE marker, including 0 and negative times.
     */
    public boolean isCustomDateTime() {
        return this.parkingDateTime > Long.MIN_VALUE;
    }

    public void setCurrentLocation(GeoLocation currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void setPathStartsAtCurrentLocation(boolean pathStartsAtCurrentLocation) {
        this.pathStartsAtCurrentLocation = pathStartsAtCurrentLocation;
    }

    public boolean isPathStartsAtCurrentLocation() {
        return this.pathStartsAtCurrentLocation;
    }

    public boolean isNavigateToDest() {
        return navigateToDest;
    }

    public void setNavigateToDest(boolean navigateToDest) {
        this.navigateToDest = navigateToDest;
    }

    public GeoLocation getCurrentLocation() {
        return currentLocation;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }


    @Override
    public String toString() {
        return "InstructionsRequest [location=" + location + ", userId=" + userId + ", spotType="
                + spotType + ", when=" + when + ", requestId=" + requestId + ", name="
                + name + ", parkingDateTime=" + parkingDateTime + ", currentLocation="
                + currentLocation + ", pathStartsAtCurrentLocation=" + pathStartsAtCurrentLocation
                + ", navigateToDest=" + navigateToDest + ", clientInfo=" + clientInfo + ", city="
                + city + ", userKey=" + userKey + "]";
    }

    /**
     * Uses the 31-multiplier pattern, with 1231 and 1237 for booleans and high-xor-low folding for
     * longs. spotType is left out, which still keeps the contract with equals because equal
     * objects agree on every hashed field.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((city == null) ? 0 : city.hashCode());
        result = prime * result + ((clientInfo == null) ? 0 : clientInfo.hashCode());
        result = prime * result + ((currentLocation == null) ? 0 : currentLocation.hashCode());
        result = prime * result + ((location == null) ? 0 : location.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + (navigateToDest ? 1231 : 1237);
        result = prime * result + (int) (parkingDateTime ^ (parkingDateTime >>> 32));
        result = prime * result + (pathStartsAtCurrentLocation ? 1231 : 1237);
        result = prime * result + ((requestId == null) ? 0 : requestId.hashCode());
        result = prime * result + ((userId == null) ? 0 : userId.hashCode());
        result = prime * result + ((userKey != null) ? userKey.hashCode() : 0);
        result = prime * result + (int) (when ^ (when >>> 32));
        return result;
    }

    /**
     * Compares objects fields with null-aware equals, spotType by reference as an enum constant,
     * and primitives directly. It stops at the first difference and accepts only the exact same
     * class, not subclasses.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        InstructionsRequest other = (InstructionsRequest) obj;
        if (city == null) {
            if (other.city != null)
                return false;
        } else if (!city.equals(other.city))
            return false;
        if (clientInfo == null) {
            if (other.clientInfo != null)
                return false;
        } else if (!clientInfo.equals(other.clientInfo))
            return false;
        if (currentLocation == null) {
            if (other.currentLocation != null)
                return false;
        } else if (!currentLocation.equals(other.currentLocation))
            return false;
        if (location == null) {
            if (other.location != null)
                return false;
        } else if (!location.equals(other.location))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        if (navigateToDest != other.navigateToDest)
            return false;
        if (parkingDateTime != other.parkingDateTime)
            return false;
        if (pathStartsAtCurrentLocation != other.pathStartsAtCurrentLocation)
            return false;
        if (requestId == null) {
            if (other.requestId != null)
                return false;
        } else if (!requestId.equals(other.requestId))
            return false;
        if (spotType != other.spotType)
            return false;
        if (userId == null) {
            if (other.userId != null)
                return false;
        } else if (!userId.equals(other.userId))
            return false;
        if (userKey == null) {
            if (other.userKey != null)
                return false;
        } else if (!userKey.equals(other.userKey))
            return false;
        if (when != other.when)
            return false;
        return true;
    }
}
