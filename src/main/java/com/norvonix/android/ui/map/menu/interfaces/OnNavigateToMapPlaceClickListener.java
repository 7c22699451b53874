/*
 * Callback fired when the user asks to navigate to a map place.
 */
package com.norvonix.android.ui.map.menu.interfaces;

public interface OnNavigateToMapPlaceClickListener {

    public abstract void onNavigateToMapPlaceClick();

}
