/*
 * Holds the side menu's entries and binds each one into a drawer_list_item row. setNavDrawerItems
 * replaces the list and tells the attached list view to redraw. getView reuses a row view when the
 * list passes one in.
 */
package com.norvonix.android.ui.navdrawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvonix.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The side menu's rows, an icon and a title each.
 */
public class NavDrawerListAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 before any items are set; setNavDrawerItems keeps the
     * caller's list object itself.
     */
    private List<NavDrawerItem> navDrawerItems = new ArrayList<>();

    public void setNavDrawerItems(List<NavDrawerItem> navDrawerItems) {
        this.navDrawerItems = navDrawerItems;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public NavDrawerItem getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow positions after the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_list_item, parent, false);
        }
        NavDrawerItem item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.getIcon());
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
        return convertView;
    }
}
