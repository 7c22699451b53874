/*
 * Main screen: shows one content fragment in fragment_place inside the drawer base layout, runs
 * the location service while visible, and routes drawer choices, filter changes and back presses.
 * setFragment swaps the content fragment and hooks it, registering it as a location listener and
 * making it the filter menu's listener when it implements those interfaces; a back stack listener
 * re-hooks whatever is on screen once the stack is empty again. The location permission is asked
 * for on create, and the position service starts in onStart and on a grant, and stops in onStop.
 * Valet does the back stack popping and removal.
 */
package com.norvonix.android.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.norvonix.android.R;
import com.norvonix.android.Valet;
import com.norvonix.android.base.BaseFragment;
import com.norvonix.android.base.BaseFragmentInterface;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.navigation.LocationListener;
import com.norvonix.android.navigation.PositionServiceClient;
import com.norvonix.android.network.model.ParkingFilter;
import com.norvonix.android.ui.abstracts.ParkNavActivityWithMenu;
import com.norvonix.android.ui.faves.FavoriteSaver;
import com.norvonix.android.ui.fragment.FavoritesFragment;
import com.norvonix.android.ui.fragment.MapFragment;
import com.norvonix.android.ui.fragment.RightMenuFragment;
import com.norvonix.android.ui.map.MapMode;
import com.norvonix.android.util.AnalyticsUtil;
import com.norvonix.android.util.AndroidUtil;

import java.util.ArrayList;

/*
 * Main class of the application
 */
public class MainActivity extends ParkNavActivityWithMenu implements RightMenuFragment.OnFilterMenuSelectedListener, LocationListener {
    // Type of TAG
    static final String TAG = MainActivity.class.getSimpleName();

    // The PositionServiceClient provide all GPS and location data.
    private PositionServiceClient mPositionClient;

    // The IDs for the Fragments.
    public static final String EXTRA_FRAGMENT_TAG = "com.norvonix.android.extra_fragment_id";

    /**
     * Only one listener is held; setOnBackPressedListener replaces it, and null means back is
     * handled normally.
     */
    private OnBackPressedListener mOnBackListener;
    private Valet mValet;
    private FavoriteSaver mSaver;
    
	/**
	 * Request code matched in onRequestPermissionsResult.
	 */
	public static final int MY_PERMISSIONS_REQUEST = 0x01;


	/**
	 * Only permissions still missing are collected, so no request is made when fine location is
	 * already granted.
	 */
	private void checkPermissionAndRequest() {
		ArrayList<String> permissions = new ArrayList<>();

		if(!AndroidUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
			permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (permissions.size() > 0) {
			String[] permissionArray = new String[permissions.size()];
			ActivityCompat.requestPermissions(this, permissions.toArray(permissionArray), MY_PERMISSIONS_REQUEST);

		}
	}

	/*
     * Called when the activity needs to display its UI.
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Request the location permission if it is not granted yet.
		checkPermissionAndRequest();

        // The position client is made before setContentView so fragments hooked during
        // restoreFragment can register with it; savedInstanceState is null on a first launch.
        if(mPositionClient == null) {
        	mPositionClient = new PositionServiceClient(this);
        }
        mPositionClient.restoreLastLocation(savedInstanceState);
        // The base class's setContentView(int) builds the drawers and mFilterFragment, which
        // hookFragment and setFragment need, so it must come before restoreFragment.
        setContentView(R.layout.main);// Show the XML layout.
        mValet = new Valet(this);
        mSaver = new FavoriteSaver(this);
        restoreFragment(savedInstanceState);
        // Back at the bottom of the stack (Back, the map item, a screen that closes itself), the
        // fragment on screen gets the hooks setFragment gave it before it was covered.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				// Only a fully empty stack triggers re-hooking; pops that leave entries behind do
				// not.
				if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
					hookFragment(getCurrFragment());
				}
			}
		});
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode)
		{
			case MY_PERMISSIONS_REQUEST:
			{
				// grantResults is read at the same index as permissions, so each result belongs to
				// the permission at that position.
				for (int i = 0; i < permissions.length; i++)
				{
					String permission = permissions[i];
					switch (permission)
					{
						case Manifest.permission.ACCESS_FINE_LOCATION:
							// A grant starts the service at once rather than waiting for the next
							// onStart.
							if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
							{
								startPositionService();
							}
							break;
					}
				}
				break;
			}
		}
	}

    @Override protected void onDestroy() {
        super.onDestroy();
        // isFinishing tells a final close apart from a recreation such as rotation.
        Log.d(TAG, "onDestroy isFinishing = " + isFinishing());
	    mValet = null;
    }
    
    @Override protected void onStart() {
        super.onStart();
        // Start and stop are paired with onStart and onStop, so location work only runs while the
        // activity is visible.
        startPositionService();
    }
    
    
    @Override protected void onStop() {
        super.onStop();
        stopPositionService();
    }
    
    private AlertDialog gpsAlertDialog;
    private void createGpsDisabledAlert() {
    	// A new dialog is built only when none exists or the last one is no longer showing, so
    	// repeated calls never stack dialogs.
    	if(gpsAlertDialog == null || !gpsAlertDialog.isShowing()) {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        // Not cancelable: the user has to choose one of the two buttons.
	        builder.setMessage(R.string.gpsDisabled)
	               .setCancelable(false)
	               .setPositiveButton(R.string.enableGps, new DialogInterface.OnClickListener() {
	            	   @Override
					public void onClick(DialogInterface dialog, int id) {
		    					// Tracks the choice, closes the dialog, then opens the system
		    					// location settings.
		    					AnalyticsUtil.getInstance(MainActivity.this, getUserId_2()).trackEvent(TAG, "/enableGps", null, 0);
		    					dialog.cancel();
		    					showGpsOptions();
	    					}
	           });

	    	builder.setNegativeButton(R.string.doNothing, new DialogInterface.OnClickListener() {
	    		@Override
				public void onClick(DialogInterface dialog, int id) {
	           			dialog.cancel();
	    			}
	    	});
	    	gpsAlertDialog = builder.create();
	    	gpsAlertDialog.show();
    	}
	}
    
    private void showGpsOptions() {
    	Intent gpsOptionsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    	startActivity(gpsOptionsIntent);
    }
    
	public BaseFragmentInterface getCurrFragment() {
		// Whatever sits in fragment_place is cast to BaseFragmentInterface; the result is null
		// while the container is empty.
		return (BaseFragmentInterface) getSupportFragmentManager().findFragmentById(R.id.fragment_place);
	}


    private void stopPositionService() {
    	// Teardown runs in the reverse order of startPositionService, ending with removing this
    	// activity as a listener.
    	mPositionClient.unregisterReceiver();
		mPositionClient.unbindTrackingService(true);
		mPositionClient.stopPositionService(true);
		unregisterLocationListener(this);
	}

	private void startPositionService() {
		mPositionClient.startPositionService();
		mPositionClient.registerReceiver();
		registerLocationListener(this);
	}

    @Override
    public void registerLocationListener(LocationListener listener) {
		mPositionClient.addLocationListener(listener);
	}
    
    @Override
    public void unregisterLocationListener(LocationListener listener) {
    	mPositionClient.removeLocationListener(listener);
	}


	/**
	 * Restore the last fragment which was showed to user if Activity is quit suddenly via application manager or
	 * this fragment remain selected in the PacNavMenuFragment.
	 * On the first launch of the application it shows the MapFragment.
	 * @param savedState The last saved state bundle.
	 */
	public void restoreFragment(Bundle savedState) {
		// type is never changed from 0, so a fresh launch always shows MapFragment.
		int type = 0;
		BaseFragment fragment = null;
		if(savedState != null) {
			// With saved state the FragmentManager has already put the content fragment back, so
			// it is reused and only re-hooked, since listener registrations do not survive
			// recreation.
			fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_place);
			if(fragment == null) {
				savedState.getString(EXTRA_FRAGMENT_TAG);
			}
			// The restored fragment gets the hooks of this activity, as setFragment gives them.
			hookFragment(fragment);
		} else {
		    if(type == 0) {
		    	fragment = MapFragment.newInstance();
		    }
		    // The first fragment is not added to the back stack, so it stays at the bottom once
		    // every entry is popped.
		    setFragment(fragment, false);
		}
	}

	@Override
	public void onBackPressed() {
		// A listener returning false consumes the press; true, or no listener, lets the default
		// handling below run.
		if(mOnBackListener == null || mOnBackListener.onBackPressed()) {
			if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
				// Pops the whole stack rather than one entry, so back from any pushed screen
				// returns straight to the map.
				mValet.popAllBackStack();
				getMenu().selectItem(0); // When BackStack shouldn't be empty, the MapFragment must be show
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	public <T extends BaseFragmentInterface> void setFragment(T fragment, boolean shoudAddToBackStack) {

		// A null fragment is ignored.
		if(fragment != null) {
			BaseFragmentInterface currFragment = getCurrFragment();
			if(currFragment != null) {
				// Same tag means the same screen, e.g. picking the map while the map is showing,
				// so nothing is replaced or tracked.
				if(fragment.getTagName().equals(currFragment.getTagName())) {
					// Prevent the refreshing of the same fragment
					return;
				}

				// The outgoing fragment loses its filter and location hooks before it is replaced,
				// so it stops getting updates.
				mFilterFragment.resetListener();
				if(currFragment instanceof LocationListener) {
					unregisterLocationListener((LocationListener) currFragment);
				}
			}

			AnalyticsUtil.getInstance(this, getUserId_2()).trackEvent(TAG, fragment.getTagName(), null, 0);
			FragmentTransaction tr = getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragment_place, (Fragment) fragment, fragment.getTagName());
			if(shoudAddToBackStack) {
				tr.addToBackStack(fragment.getTagName());
			}
			tr.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
			// Hooks right away, before the asynchronous commit has run.
			hookFragment(fragment);
		}
	}

	/**
	 * A null fragment passes neither instanceof test, so nothing is hooked.
	 */
	private void hookFragment(BaseFragmentInterface fragment) {
		if(fragment instanceof LocationListener) {
			registerLocationListener((LocationListener) fragment);
		}

		if(fragment instanceof RightMenuFragment.OnFilterMenuSelectedListener) {
			// assign the current fragment as a listener
			mFilterFragment.setFilterListener((RightMenuFragment.OnFilterMenuSelectedListener) fragment);
		}
	}

	@Override
	public <T extends BaseFragmentInterface> void setFragment(T fragment, int menuPosition,
			boolean shouldAddToBackStack) {
		setFragment(fragment, shouldAddToBackStack);
		// Also highlights the drawer entry at menuPosition.
		getMenu().selectItem(menuPosition);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the content fragment's tag beside the last known location.
		outState.putString(EXTRA_FRAGMENT_TAG, getCurrFragment().getTagName());
		mPositionClient.saveLastLocation(outState);
	}

	@Override
	public RequestQueue getRequestQueue() {
        return ParkNavApp.getRequestQueue();
    }

	@Override
	public void onChangeParkingFilter(ParkingFilter parkFilter) {
		// Filter changes reach only a MapFragment; other screens ignore them.
		if(getCurrFragment() instanceof MapFragment) {
			MapFragment mFragment = (MapFragment) getCurrFragment();
			mFragment.onChangeParkingFilter(parkFilter);
		}
	}

	@Override
	public void restoreParkingFilter(ParkingFilter parkFilter) {
		if(getCurrFragment() instanceof MapFragment) {
			MapFragment mFragment = (MapFragment) getCurrFragment();
			mFragment.restoreParkingFilter(parkFilter);
		}
	}

	@Override
	public void setOnBackPressedListener(OnBackPressedListener listener) {
		mOnBackListener = listener;
	}

	@Override
	public Valet getValet() {
		return mValet;
	}

	@Override
	public FavoriteSaver getFavoriteSaver() {
		return mSaver;
	}
	
	
	@Override
	public ParkingFilter getCurrentFilter() {
		// Null before setContentView(int) has created the filter fragment.
		return mFilterFragment != null ? mFilterFragment.getFilter() : null;
	}

	@Override
	public Context asContext() {
		return this;
	}

	@Override
	public PositionServiceClient getPositionClient() {
		return mPositionClient;
	}


	@Override
	public <T extends BaseFragmentInterface> void onSectionSelected(T fragment, boolean isRightMenu) {
		// The base class closes the left drawer and sets the right drawer lock first.
		super.onSectionSelected(fragment, isRightMenu);
		// Whatever section is chosen, a map in CHOOSE_FAVORITE mode first has the Favorites entry
		// removed by the tag of a fresh FavoritesFragment and is switched to HEAT_MAP.
		if(fromFavoriteToHeatmapLogic(fragment)) {
			// Remove the Favorite fragment
			mValet.removeFromBackStack(FavoritesFragment.newInstance().getTagName());
			((MapFragment) getCurrFragment()).changeMode(MapMode.HEAT_MAP);
		}
		
		// Choosing the map pops every entry to reveal the map added at launch, and the back stack
		// listener re-hooks it; any other section is pushed.
		boolean isMapFragment = fragment instanceof MapFragment;
		if(isMapFragment) {
			// Clean all backStack.
			mValet.popAllBackStack();
		} else {
			setFragment(fragment, true);
		}
		
	}

	private <T extends BaseFragmentInterface> boolean fromFavoriteToHeatmapLogic(T fragment) {
		boolean isFavoriteMode = false;
		// True only when the content fragment is a MapFragment in CHOOSE_FAVORITE mode.
		if(getCurrFragment() instanceof MapFragment) {
			MapFragment mapFr = (MapFragment) getCurrFragment();
			if(mapFr.getMode() == MapMode.CHOOSE_FAVORITE) {
				isFavoriteMode = true;
			}
		}
		return isFavoriteMode;
	}

	@Override
	public SharedPreferences getSharedPreferences(int mode) {
		// Every caller of this overload shares one fixed preferences file name; only the mode
		// varies.
		return getSharedPreferences("SHARED_PREFERENCE_FILE", mode);
	}


	/**
	 * The activity registers itself as a listener but does nothing with position updates.
	 */
	@Override
	public void onChangeLocation(Location location) {

	}


	@Override
	public void locationDisabled(boolean disabled) {
		// Disabled location brings up the GPS dialog; otherwise a toast shows, its text depending
		// on whether fine location is granted.
		if(disabled) {
			createGpsDisabledAlert();
		} else if(AndroidUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
			Toast.makeText(this, getString(R.string.enableLocationServices), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, getString(R.string.message_no_location_permission), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void restoreLocation(Location location) {}

	@Override
	public void checkLocationServices() {
		// Guarded, since the client is only created in onCreate.
		if(mPositionClient != null)
		{
			mPositionClient.checkLocationServices();
		}
	}
}
