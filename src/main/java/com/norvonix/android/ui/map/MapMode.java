/*
 * Binds each map mode to one logic object, created when the enum initialises. Every use of a mode
 * therefore shares that single instance.
 */
package com.norvonix.android.ui.map;

import com.norvonix.android.ui.map.logic.ConfirmLocationMapLogic;
import com.norvonix.android.ui.map.logic.FavoritesMapLogic;
import com.norvonix.android.ui.map.logic.HeatMapLogic;
import com.norvonix.android.ui.map.logic.MapLogic;
import com.norvonix.android.ui.map.logic.NavigationMapLogic;

public enum MapMode {

    HEAT_MAP(new HeatMapLogic()),
    NAVIGATION(new NavigationMapLogic()),
    CHOOSE_FAVORITE(new FavoritesMapLogic()),
    CONFIRM_LOCATION(new ConfirmLocationMapLogic());

    /**
     * The field is package-private and not final, so other classes in this package can read or
     * replace a mode's logic directly.
     */
    MapLogic mLogic;

    MapMode(MapLogic logic) {
        mLogic = logic;
    }

    /**
     * Accepts only the exact constant names. Any other string throws IllegalArgumentException, and
     * a null string makes the switch throw NullPointerException.
     */
    public static MapMode fromString(String s) {
        switch (s) {
            case "HEAT_MAP":
                return HEAT_MAP;
            case "NAVIGATION":
                return NAVIGATION;
            case "CHOOSE_FAVORITE":
                return CHOOSE_FAVORITE;
            case "CONFIRM_LOCATION":
                return CONFIRM_LOCATION;
            default:
                throw new IllegalArgumentException("Invalid mode name!");
        }
    }

    public MapLogic getLogic() {
        return mLogic;
    }

}
