/*
 * Contract a hosting activity offers its fragments: swapping the content fragment, the Volley
 * request queue, back-press interception, location listener registration, the current parking
 * filter, drawer closing, shared preferences and shared helper objects.
 */
package com.norvonix.android.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.norvonix.android.Valet;
import com.norvonix.android.base.BaseFragmentInterface;
import com.norvonix.android.navigation.LocationListener;
import com.norvonix.android.navigation.PositionServiceClient;
import com.norvonix.android.network.model.ParkingFilter;
import com.norvonix.android.ui.faves.FavoriteSaver;

public interface ParkNavActivityInterface {
	
	/**
	 * Like the two-argument form, but also selects the drawer entry at drawerPosition.
	 */
	public <T extends BaseFragmentInterface> void setFragment(T fragment, int drawerPosition, boolean shouldAddToBackStack);
	
	public <T extends BaseFragmentInterface> void setFragment(T fragment, boolean shouldAddToBackStack);
	
	/**
	 * The Volley request puller.
	 * @return The request queue.
	 */
	public RequestQueue getRequestQueue();
	
	/**
	 * Holds one listener at a time; its return value decides whether the default back handling
	 * runs.
	 */
	void setOnBackPressedListener(OnBackPressedListener listener);
	
	public Valet getValet();
	
	public ParkingFilter getCurrentFilter();
	
	public void checkLocationServices();
	
	public FavoriteSaver getFavoriteSaver();

	public Context asContext();
	
	public void registerLocationListener(LocationListener listener);
	
	public void unregisterLocationListener(LocationListener listener);
	
	public SharedPreferences getSharedPreferences(int mode);
	
	public void closeDrawer(int gravity);
	
	public PositionServiceClient getPositionClient();

}
