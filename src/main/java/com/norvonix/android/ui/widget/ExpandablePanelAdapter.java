/*
 * Supplies an ExpandablePanel's header view and list content, and refreshes the header in place.
 */
package com.norvonix.android.ui.widget;

import android.view.View;
import android.widget.BaseAdapter;

import com.norvonix.common.model.WayPoint;

public interface ExpandablePanelAdapter {
    View getHead();

    BaseAdapter getContentAdapter();

    void updateData(View head);

    void removeViewFromContent(int position);

    WayPoint getHeadWayPoint();
}
