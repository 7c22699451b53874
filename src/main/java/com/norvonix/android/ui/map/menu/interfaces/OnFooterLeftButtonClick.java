/*
 * Callback for a footer's left button; it receives the clicked view.
 */
package com.norvonix.android.ui.map.menu.interfaces;

import android.view.View;

public interface OnFooterLeftButtonClick {

    public abstract void onLeftButtonClick(View view);

}
