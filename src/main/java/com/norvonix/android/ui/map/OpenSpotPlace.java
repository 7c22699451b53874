/*
 * Presents an open spot as a place whose message says how many minutes ago someone left. Its
 * marker icon comes from the spot's departure period. The period is fixed at construction, so the
 * icon does not change later as time passes.
 */
package com.norvonix.android.ui.map;

import android.graphics.Bitmap;

import com.norvonix.android.R;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.network.model.GPoint;
import com.norvonix.android.network.model.Place;
import com.norvonix.common.model.OpenSpot;
import com.renvinor.vectorelements.Marker;

public class OpenSpotPlace extends Place {

    private DeparturePeriods mPeriod;

    public OpenSpotPlace(OpenSpot openSpot, String address) {
        // getMsg is static because it runs inside the super call, before the instance exists.
        super(getMsg(openSpot), address, new GPoint(openSpot.getLat(), openSpot.getLon()));
        long timeOfDeparture = openSpot.getTimeOfDeparture();
        mPeriod = DeparturePeriods.getDepartedPeriod(timeOfDeparture);
    }

    public DeparturePeriods getDeparturePeriods() {
        return mPeriod;
    }

    @Override
    public Marker asMarketAt(MapInterface map, boolean isCentering) {
        // The icon depends on the period's label id, which is green, orange or red.
        Bitmap markerBitmap = map.getMarkerBitmap(mPeriod.getLabelId());
        return super.asMarkerAt(map, R.layout.balloon_street, markerBitmap, isCentering);
    }

    private static String getMsg(OpenSpot openSpot) {
        long diff = System.currentTimeMillis() - openSpot.getTimeOfDeparture();
        // Integer division truncates, so 179999 ms shows as 2 minutes.
        long minutesNum = diff / 60000;
        return String.format(ParkNavApp.getAppContext().getString(R.string.someone_has_left), minutesNum);
    }
}
