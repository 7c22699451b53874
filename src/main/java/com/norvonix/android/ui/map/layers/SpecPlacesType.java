/*
 * Kinds of special map places, each tied to a marker drawable. AIM_PLACE has -1, so asking it for
 * a marker throws instead of returning an id.
 */
package com.norvonix.android.ui.map.layers;

import com.norvonix.android.R;

public enum SpecPlacesType {
    DESTINATION(R.drawable.icon_destination),
    CURR_LOCATION_CAR_PARKED(R.drawable.icon_parked),
    CURR_LOCATION_CAR(R.drawable.icon_car),
    CURR_LOCATION_AFOOT(R.drawable.icon_footprint),
    AIM_PLACE(-1),;

    private int mMarkerId;

    SpecPlacesType(int markerId) {
        this.mMarkerId = markerId;
    }

    public int getMarkerId() {
        if (mMarkerId < 0) {
            throw new UnsupportedOperationException("This type don't support markers");
        }
        return mMarkerId;
    }
}
