/*
 * Callback for components that react when the options menu is created.
 */
package com.norvonix.android.ui.map.logic;

import android.view.Menu;
import android.view.MenuInflater;

public interface OptionMenuChanger {
    public void onOptionMenuCreated(Menu menu, MenuInflater inflater);
}
