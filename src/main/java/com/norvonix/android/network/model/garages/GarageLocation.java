package com.norvonix.android.network.model.garages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Maps the JSON "location" object; Garage reads its lat and lon to build the place point.
 */
public class GarageLocation {
    @Expose
    @SerializedName("lat")
    public double lat;
    @Expose
    @SerializedName("lon")
    public double lon;
}
