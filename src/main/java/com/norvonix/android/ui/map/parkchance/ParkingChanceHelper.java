/*
 * Fills a static table of chance bands keyed by type, with three or four bands depending on a
 * preference plus a separate drive-up entry, then classifies a fraction by scanning the bands'
 * ranges. getChanceString goes the other way: it finds a band's key by value equality and maps
 * that key to a string resource. init must run before any lookup, since the table starts empty and
 * the lookups only read it.
 */
package com.norvonix.android.ui.map.parkchance;

import android.graphics.Color;

import com.norvonix.android.R;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.util.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a parking chance percentage to a chance item (range and color) and its display string.
 */
public class ParkingChanceHelper {
    /**
     * Shared by all callers; init clears and refills it, so the band layout follows the preference
     * as it was at the last init call.
     */
    private static Map<Integer, ParkChanceItem> sParkingChanceMap = new HashMap<>();

    private static final int TYPE_LOW = 1;
    private static final int TYPE_FAIR = 2;
    private static final int TYPE_GOOD = 3;
    private static final int TYPE_HIGH = 4;
    private static final int TYPE_DRIVE_UP = 5;

    public static void init() {
        sParkingChanceMap.clear();

        if(PrefsHelper.isThreeColor()) {
            sParkingChanceMap.put(TYPE_LOW, new ParkChanceItem(0.4f, 0, Color.argb(150, 255, 0, 0)));
            sParkingChanceMap.put(TYPE_FAIR, new ParkChanceItem(0.8f, 0.4f, Color.argb(150, 248, 114, 23)));
            sParkingChanceMap.put(TYPE_HIGH, new ParkChanceItem(1, 0.8f, Color.argb(150, 0, 255, 0))); // high
        } else {
            sParkingChanceMap.put(TYPE_LOW, new ParkChanceItem(0.25f, 0, Color.argb(150, 255, 0, 0)));
            sParkingChanceMap.put(TYPE_FAIR, new ParkChanceItem(0.5f, 0.25f, Color.argb(150, 248, 114, 23)));
            sParkingChanceMap.put(TYPE_GOOD, new ParkChanceItem(0.75f, 0.5f, Color.argb(150, 52, 114, 53)));
            sParkingChanceMap.put(TYPE_HIGH, new ParkChanceItem(1, 0.75f, Color.argb(150, 0, 255, 0))); // high
        }
        // The drive-up band has the empty range 0 to 0, so the range scan can never pick it; only
        // the isDriveUp flag reaches it.
        sParkingChanceMap.put(TYPE_DRIVE_UP, new ParkChanceItem(0, 0, Color.BLUE));
    }

    public static ParkChanceItem getParkingChance(final float street_repute) {
        return getParkingChance(street_repute, false);
    }

    public static ParkChanceItem getParkingChance(final float street_repute, boolean isDriveUp) {
        ParkChanceItem parkChanceItem = null;

        if (isDriveUp) {
            parkChanceItem = sParkingChanceMap.get(TYPE_DRIVE_UP);
        } else if (street_repute > 1 || street_repute < 0) {
            parkChanceItem = sParkingChanceMap.get(TYPE_FAIR);
        } else {
            // HashMap order is unspecified, but the ranges don't overlap and each upper bound is
            // exclusive, so at most one band matches; for example, 0.6 in four-color mode matches
            // only good, [0.5, 0.75).
            for (ParkChanceItem item : sParkingChanceMap.values()) {
                if (street_repute < item.getMaxPercents() && street_repute >= item.getMinPercent()) {
                    parkChanceItem = item;
                    break;
                }
            }

            // Reached for exactly 1.0, since every upper bound is exclusive, and for NaN, which
            // fails every comparison; both end up as the high band.
            if (parkChanceItem == null) {
                parkChanceItem = sParkingChanceMap.get(TYPE_HIGH);
            }
        }

        return parkChanceItem;
    }

    private static int getStringResIdByParkingChance(ParkChanceItem parkChanceItem) {
        Integer key = null;

        // Reverse lookup by value equality: any item equal in both bounds and color to a stored
        // band finds that band's key.
        for (Map.Entry<Integer, ParkChanceItem> entry : sParkingChanceMap.entrySet()) {
            if (entry.getValue().equals(parkChanceItem)) {
                key = entry.getKey();
                break;
            }
        }

        // Low is the default, so a null item, an item not in the table, the low band itself and
        // the drive-up band all give the low string.
        int id = R.string.textbox_heat_map_chance_low;

        if (key != null) {
            switch (key) {
                case TYPE_FAIR:
                    id = R.string.textbox_heat_map_chance_fair;
                    break;
                case TYPE_GOOD:
                    id = R.string.textbox_heat_map_chance_good;
                    break;
                case TYPE_HIGH:
                    id = R.string.textbox_heat_map_chance_high;
                    break;
            }
        }

        return id;
    }

    public static String getChanceString(ParkChanceItem parkChanceItem) {
        int resId = getStringResIdByParkingChance(parkChanceItem);
        return ParkNavApp.getAppContext().getString(resId);
    }
}
