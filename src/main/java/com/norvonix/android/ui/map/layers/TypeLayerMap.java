/*
 * Categories of map layers. MapLayerManager keys its layers and place lists by each constant's
 * ordinal.
 */
package com.norvonix.android.ui.map.layers;

public enum TypeLayerMap {
    GARAGES_PARK_WHIZ,
    GARAGES_GOOGLE,
    OPEN_SPOTS,
    HEAT_MAP,
    SPECIAL_PLACES_LAYER,
    NAVIGATION,
    NAVIGATION_DIRECTION_ARROW
}
