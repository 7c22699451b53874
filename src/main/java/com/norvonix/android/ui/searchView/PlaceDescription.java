/*
 * Holds a place either as autocomplete text (a description and a reference) or as a point with a
 * SpecPlacesType, and passes between Android components as a Parcelable. writeToParcel and CREATOR
 * must write and read the same four fields in the same order. The type travels as its ordinal,
 * with -1 for none, so the enum's order must be the same on both sides.
 */
package com.norvonix.android.ui.searchView;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvonix.android.ui.map.layers.SpecPlacesType;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.common.model.GeoLocation;
import com.norvonix.common.model.SmartLocation;

/**
 * A place to look up: an autocomplete prediction (description and reference) or a point. Without
 * a given type it stands for a destination.
 */
public class PlaceDescription implements Parcelable {

    private String description;
    private String reference;
    private GeoLocation location;
    private SpecPlacesType type;

    /**
     * CREATOR uses this and then fills the fields directly.
     */
    public PlaceDescription() {
    }

    public PlaceDescription(GeoLocation location, SpecPlacesType type) {
        this.location = location;
        this.type = type;
    }

    public PlaceDescription(SmartLocation location, SpecPlacesType type) {
        this(AndroidUtil.toGeoLocation(location), type);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReference() {
        return reference;
    }

    public GeoLocation getLocation() {
        return location;
    }

    /**
     * A null type reads as DESTINATION here, but writeToParcel keeps it null by writing -1.
     */
    public SpecPlacesType getType() {
        return type == null ? SpecPlacesType.DESTINATION : type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(reference);
        dest.writeSerializable(location);
        dest.writeInt(type == null ? -1 : type.ordinal());
    }

    public static final Creator<PlaceDescription> CREATOR = new Creator<PlaceDescription>() {
        @Override
        public PlaceDescription createFromParcel(Parcel in) {
            PlaceDescription result = new PlaceDescription();
            result.description = in.readString();
            result.reference = in.readString();
            result.location = (GeoLocation) in.readSerializable();
            int type = in.readInt();
            // -1 restores null; any other value indexes values(), so an ordinal beyond the enum
            // throws ArrayIndexOutOfBoundsException.
            result.type = type < 0 ? null : SpecPlacesType.values()[type];
            return result;
        }

        @Override
        public PlaceDescription[] newArray(int size) {
            return new PlaceDescription[size];
        }
    };
}
