/*
 * Drives screen changes for MainActivity. Each set…Action method builds a new MapFragment, stores
 * a MapMode name and an optional id in its arguments bundle and passes it to the activity. The
 * other methods pop or remove entries through the support FragmentManager.
 */
package com.norvonix.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.norvonix.android.base.BaseFragment;
import com.norvonix.android.ui.activity.MainActivity;
import com.norvonix.android.ui.fragment.MapFragment;
import com.norvonix.android.ui.map.MapMode;

/**
 * This class control Activity with Fragments
 */
public class Valet {

	private MainActivity mActivity;

	public Valet(MainActivity activity) {
		mActivity = activity;
	}

	public void setFavoriteAction(String id) {
		BaseFragment fragment = MapFragment.newInstance();
		Bundle bundle = new Bundle();
		bundle.putString(MapFragment.KEY_MAP_MODE, MapMode.CHOOSE_FAVORITE.name());
		// The favorite id is optional; when null the map opens in CHOOSE_FAVORITE mode with no
		// preselected favorite.
		if (id != null) {
			bundle.putString(MapFragment.KEY_FAVORITE_ID, id);
		}
		fragment.setArguments(bundle);
		mActivity.setFragment(fragment, true);
	}
	
	public void setNavigationAction(String id) {
		BaseFragment fragment = MapFragment.newInstance();
		Bundle bundle = new Bundle();
		bundle.putString(MapFragment.KEY_MAP_MODE, MapMode.NAVIGATION.name());
		if (id != null) {
			bundle.putString(MapFragment.KEY_NAV_POINT_ID, id);
		}
		fragment.setArguments(bundle);
		mActivity.setFragment(fragment, true);
		// Also selects the first menu item after the fragment is set.
		mActivity.getMenu().selectItem(0);
	}
	

	public void setPlaceAction(String id) {
	    // A heat map needs a point id, so a null id fails immediately instead of building an
	    // incomplete fragment.
	    if (id == null) {
	        throw new IllegalStateException("ID can't be null");
	    }
		
		BaseFragment fragment = MapFragment.newInstance();
		Bundle bundle = new Bundle();
		bundle.putString(MapFragment.KEY_MAP_MODE, MapMode.HEAT_MAP.name());
		bundle.putString(MapFragment.KEY_NAV_POINT_ID, id);
		fragment.setArguments(bundle);
		mActivity.setFragment(fragment, 0, true);
	}

	public void returnToFavorites() {
		// Pops only when the current screen is a MapFragment in CHOOSE_FAVORITE mode, the screen
		// setFavoriteAction pushes.
		if(mActivity.getCurrFragment() instanceof MapFragment) {
			MapFragment mapFragment = (MapFragment) mActivity.getCurrFragment();
			if(mapFragment.getMode() == MapMode.CHOOSE_FAVORITE) {
				FragmentManager fm = mActivity.getSupportFragmentManager();
				fm.popBackStack();
			}
		}
	}
	
	public void popAllBackStack() {
		FragmentManager fm = mActivity.getSupportFragmentManager();
		// popBackStack only enqueues the pop, so the count in the condition stays the same during
		// the loop and one pop is queued per entry.
		for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
			fm.popBackStack();
		} 
	}
	
	public void removeFromBackStack(String tag) {
		FragmentManager fm = mActivity.getSupportFragmentManager();
		Fragment frgToRemove = fm.findFragmentByTag(tag); 
		// An unknown tag only logs an error; nothing is removed.
		if(frgToRemove == null) {
			Log.e(Valet.class.getSimpleName(), "stack doesn't contain this fragment");
		} else {
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(frgToRemove);
			// The removal is not added to the back stack, so Back will not bring the fragment
			// back.
			ft.commit();
		}
	}
}
