/*
 * Holds a parking search filter made of a spot type, a garages flag, a price range and a location.
 * Parceling and shared-preference storage both carry only the type and the garages flag, so a
 * filter rebuilt from either has a null range and location. isValid needs both of those set, so it
 * returns false until they are set again. loadFromPref falls back to the default filter when
 * nothing has been saved.
 */
package com.norvonix.android.network.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.norvonix.android.ui.activity.ParkNavActivityInterface;
import com.norvonix.common.model.GeoLocation;
import com.norvonix.common.model.ParkingType;

/** This class is a wrapper for parking's filter.
 * Sets and gets for each main parking filter property are stored here.
 */
public class ParkingFilter implements Parcelable {

    private static final String TAG = ParkingFilter.class.getSimpleName();

    /**
     * Defaults to true, which loadFromPref also uses when the garages key is missing.
     */
    private boolean mIsGarages=true;
    private ParkingType mType;
    private PriceRange mRange;
    private GeoLocation mLocation;

    public ParkingFilter() {
        mType = ParkingType.ALL;
    }

    public ParkingFilter(Parcel in) {
        // Reads in the same order writeToParcel writes: type name, then one byte. valueOf throws
        // IllegalArgumentException if the name is no longer a ParkingType constant.
        mType = ParkingType.valueOf(in.readString());
        mIsGarages = in.readByte() == 1;
    }

    public void setIsGarages(boolean isGarages) {
        this.mIsGarages = isGarages;
    }

    public void setType(ParkingType type) {
        this.mType = type;
    }

    public ParkingType getParkingType() {
        return mType;
    }

    public boolean isGarages() {
        return mIsGarages;
    }

    public void setRange(PriceRange range) {
        this.mRange = range;
    }

    public void setLocation(GeoLocation location) {
        this.mLocation = location;
    }

    public GeoLocation getLocation() {
        return mLocation;
    }

    public PriceRange getRange() {
        return mRange;
    }

    public boolean isValid() {
        // Both location and range must be set before the range's own check counts; a filter with a
        // range but no location is invalid.
        return (mLocation!=null && mRange!=null) ? mRange.isValid() : false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Needs a non-null type, since name() is called on it directly.
        dest.writeString(mType.name());
        dest.writeByte((byte) (mIsGarages ? 1 : 0));
    }

    public static final Creator<ParkingFilter> CREATOR = new Creator<ParkingFilter>() {
        @Override
        public ParkingFilter createFromParcel(Parcel in) {
            return new ParkingFilter(in);
        }

        @Override
        public ParkingFilter[] newArray(int size) {
            return new ParkingFilter[size];
        }
    };

    @SuppressLint("NewApi")
    public void saveInPrefs(ParkNavActivityInterface activity) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(Context.MODE_PRIVATE).edit();
        editor.putBoolean("SP_FILTER_GARAGES", mIsGarages);
        editor.putString("SP_FILTER_SPOT_TYPE", mType.name());
        // apply() writes the preferences in the background, so a load straight after still sees
        // the edited values in memory.
        editor.apply();
    }

    public static ParkingFilter loadFromPref(ParkNavActivityInterface activity) {
        SharedPreferences prefs = activity.getSharedPreferences(Context.MODE_PRIVATE);

        // A null result means no filter was ever saved, because saveInPrefs always writes this
        // key.
        String spotType = prefs.getString("SP_FILTER_SPOT_TYPE", null);

        ParkingFilter filter = new ParkingFilter();
        // Nothing saved, so the caller gets the default filter: type ALL with garages on.
        if (spotType == null) {
            Log.e(ParkingFilter.class.getSimpleName(), "can't load from prefs");
        }
        else {
            // A stored name that no longer matches a ParkingType throws IllegalArgumentException
            // here.
            filter.mType = ParkingType.valueOf(spotType);
            filter.mIsGarages = prefs.getBoolean("SP_FILTER_GARAGES", true);
        }
        return filter;
    }
}
