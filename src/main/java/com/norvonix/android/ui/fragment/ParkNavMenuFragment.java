/*
 * Drives the navigation drawer. It builds the entries from two parallel resource arrays of titles
 * and icons. It maps a tapped row position to a new instance of the matching section fragment and
 * hands it to the host activity through OnParkNavMenuClickListener. The host must implement that
 * interface; onAttach checks and stores it, and onDetach clears it. The list is looked up in the
 * activity's view hierarchy, not this fragment's, during onActivityCreated.
 */
package com.norvonix.android.ui.fragment;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvonix.android.R;
import com.norvonix.android.base.BaseFragmentInterface;
import com.norvonix.android.ui.navdrawer.NavDrawerItem;
import com.norvonix.android.ui.navdrawer.NavDrawerListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Class represent fragment with left sliding main menu
 */
public class ParkNavMenuFragment extends Fragment {

    private static final String TAG = ParkNavMenuFragment.class.getSimpleName();

    public interface OnParkNavMenuClickListener {
        /**
         * resetBackStack is passed as true only for the map section and false for every other
         * section.
         */
        public <T extends BaseFragmentInterface> void onSectionSelected(T section, boolean resetBackStack);
    }

    private ListView mDrawerList;
    private OnParkNavMenuClickListener listener;

    public static ParkNavMenuFragment newInstance() {
        return new ParkNavMenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_left_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Retained across configuration changes; the listener is still re-acquired through
        // onAttach with each new activity.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeButtonList();
    }

    private void initializeButtonList() {
        // Found in the activity's layout, so the activity's content view must already hold the
        // list by onActivityCreated.
        mDrawerList = (ListView) getActivity().findViewById(R.id.list_slidermenu);
        NavDrawerListAdapter adapter = new NavDrawerListAdapter();
        List<NavDrawerItem> navDrawerItems = getNavItemsArray();
        adapter.setNavDrawerItems(navDrawerItems);
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are tied to the order of the nav_drawer_items array, so reordering
                // that resource needs a matching change here. Positions 5 and above only log.
                switch (position) {
                    case 0:
                        listener.onSectionSelected(MapFragment.newInstance(), true);
                        break;
                    case 1:
                        listener.onSectionSelected(FavoritesFragment.newInstance(), false);
                        break;
                    case 2:
                        listener.onSectionSelected(FeedbackFragment.newInstance(), false);
                        break;
                    case 3:
                        listener.onSectionSelected(PreferencesFragment.newInstance(), false);
                        break;
                    case 4:
                        listener.onSectionSelected(AboutFragment.newInstance(), false);
                        break;
                    default:
                        Log.d(TAG, "on menu section clicked");
                }
            }
        });
        // Marks the first row, the map section, as checked when the list is set up.
        selectItem(0);
    }

    public void selectItem(int position) {
        mDrawerList.setItemChecked(position, true);
    }

    private List<NavDrawerItem> getNavItemsArray() {
        List<NavDrawerItem> results = new ArrayList<>();
        String[] navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        TypedArray navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        // The loop is bounded by the icon count, so the titles array needs at least as many
        // entries. getResourceId yields -1 for an entry without a resource.
        for (int i = 0; i < navMenuIcons.length(); i++) {
            results.add(new NavDrawerItem(navMenuTitles[i], navMenuIcons.getResourceId(i, -1)));
        }
        // Recycling returns the TypedArray for reuse; it is not read after this.
        navMenuIcons.recycle();
        return results;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented the
        // callback
        // interface. If not, it throws an exception
        if (!(activity instanceof OnParkNavMenuClickListener)) {
            // Fails at attach time, so a host without the interface never reaches a click.
            throw new ClassCastException(activity.toString() + " must implement RightMenuFragment.OnSlidingMenuSelectedListener");
        }
        listener = (OnParkNavMenuClickListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener releases the reference to the detached activity.
        listener = null;
    }
}
