/*
 * Holds the "loc" object's type string and coordinate list. It is Serializable for Garage's
 * Parcel, and the list starts as an empty ArrayList rather than null.
 */
package com.norvonix.android.network.model.garages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Loc implements Serializable {
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("coordinates")
    public List<Double> coordinates = new ArrayList<>();
}
