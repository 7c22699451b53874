/*
 * Holds two independent location slots, a current one and a quick one, each in an AtomicReference
 * so threads can read and replace them without locking. Each refresh method ignores null, logs the
 * old and new values, then swaps in the new location, and readers get whatever was stored last.
 * Staleness is judged for the current slot alone, by passing it to AndroidUtil.isLocationExpired.
 */
package com.norvonix.android.navigation;

import android.location.Location;
import android.util.Log;

import com.norvonix.android.util.AndroidUtil;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Keeps track of the current location of the user.
 * Holds the latest current and quick locations.
 */
public class LocationTracker {
	
	private static final String TAG = "LocationTracker";
	
	/**
	 * Both references start empty, so the getters return null until the first non-null refresh.
	 */
	private final AtomicReference<Location> current = new AtomicReference<Location>();
	private final AtomicReference<Location> quick = new AtomicReference<Location>();
	
	public LocationTracker(){
		
	}

	/**
	 * Update the current location
	 * @param newLocation the new location; null is ignored
	 */
	public void refreshLocation(Location newLocation) {
		if(newLocation!=null){
			
			Location currentLocation = current.get();
			Log.i(TAG, "Current best location " + AndroidUtil.simplify(currentLocation));
			Log.i(TAG, "Updating current best to " + AndroidUtil.simplify(newLocation));
			
			// The compare-and-set is retried with a freshly read value whenever another thread
			// changed the slot in between, so the new location always ends up stored and the last
			// writer wins.
			boolean updated = current.compareAndSet(currentLocation, newLocation);
			while(!updated){
				currentLocation = current.get();
				updated = current.compareAndSet(currentLocation, newLocation);
			}
		} else {
			Log.w(TAG, "Tried to set current location to null...");
		}
	}
	
	public void refreshQuickLocation(Location newLocation){
		if(newLocation!=null){
			Location currentLocation = quick.get();
			Log.i(TAG, "Quick best location " + AndroidUtil.simplify(currentLocation));
			Log.i(TAG, "Updating quick best to " + AndroidUtil.simplify(newLocation));
			
			boolean updated = quick.compareAndSet(currentLocation, newLocation);
			while(!updated){
				currentLocation = quick.get();
				updated = quick.compareAndSet(currentLocation, newLocation);
			}
			
		} else {
			Log.w(TAG, "Tried to set quick location to null...");
		}
	}
	
	public Location getQuickLocation(){
		return quick.get();
	}
	
	public Location getCurrentLocation(){
		return current.get();
	}


	public boolean isCurrentLocationStale() {
		Location location = current.get();
		if(AndroidUtil.isLocationExpired(location)){
			return true;
		}
		return false;
	}
}
