/*
 * A latitude/longitude pair that Gson fills from a garage's "location" object. It is Serializable
 * so Garage can write it into a Parcel.
 */
package com.norvonix.android.network.model.garages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GarageLocation implements Serializable {
    @Expose
    @SerializedName("lat")
    public double lat;
    @Expose
    @SerializedName("lon")
    public double lon;
}
