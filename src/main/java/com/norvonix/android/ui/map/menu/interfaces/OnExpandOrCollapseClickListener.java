/*
 * Callback that passes a panel's new expanded or collapsed state to a listener.
 */
package com.norvonix.android.ui.map.menu.interfaces;

public interface OnExpandOrCollapseClickListener {
    public abstract void onExpandCollapseClick(boolean isExpanding);
}
