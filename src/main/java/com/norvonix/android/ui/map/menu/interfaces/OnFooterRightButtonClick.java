/*
 * Callback for a footer's right button; it takes no arguments.
 */
package com.norvonix.android.ui.map.menu.interfaces;

public interface OnFooterRightButtonClick {

    public abstract void onRightButtonClick();
}
