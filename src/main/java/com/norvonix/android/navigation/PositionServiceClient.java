package com.norvonix.android.navigation;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.util.Log;

import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.service.PositionService;
import com.norvonix.android.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Client class for Position Service.
 * 
 * Handles all Tracking Service manipulation and communication with
 * the Activities
 */
public class PositionServiceClient {

	private static final String TAG = PositionServiceClient.class.getName();
	private static final String LAST_LOCATION_KEY = "co.parknav.navigation.LatLocation";

	private final Context mContext;
	private Messenger boundService;
	/**
	 * Messages sent before the service connects are held here and flushed in onServiceConnected.
	 */
	private final Queue<Message> waitQueue;

	private boolean isBound;
	private boolean doCheckForDisabledGps;
	
	private String userId;

	private BroadcastReceiver mReceiver;
	private Location mLastLocation;
	private List<LocationListener> mListeners;

	private ServiceConnection serviceConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className,
				IBinder service) {
			boundService = new Messenger(service);
			emptyWaitQueue();
			Log.i(TAG, "PositionService connected.");
		}

		public void onServiceDisconnected(ComponentName className) {
			boundService = null;
			Log.i(TAG, "PositionService disconnected.");
		}

	};

	public PositionServiceClient(Context ctx) {
		mContext = ctx;
		waitQueue = new LinkedList<Message>();
		loadSharedPreferences();
	}

	/**
	 * New listener immediately gets the last known location, falling back to the app's
	 * LocationTracker when none has been received yet.
	 */
	public void addLocationListener(LocationListener listener) {
		if (mListeners == null) {
			mListeners = new ArrayList<LocationListener>();
		}

		mListeners.add(listener);
		
		if(mLastLocation==null){
			mLastLocation = ((ParkNavApp)mContext.getApplicationContext()).getState().getLocationTracker().getCurrentLocation();
		}

		if (mLastLocation != null) {
			listener.restoreLocation(mLastLocation);
		}
	}

	public void removeLocationListener(LocationListener listener) {
		if (mListeners != null) {
			mListeners.remove(listener);
		}
	}

	/**
	 * Start writing the trace of the current user activity
	 * @param requestId id of the request to trace; null does nothing
	 */
	public void startPathRecording(String requestId) {
		// The "trackerPref" preference defaults to true, so recording runs unless it was turned
		// off.
		if (requestId != null&&PreferenceManager.getDefaultSharedPreferences(mContext)
				.getBoolean("trackerPref", true)) {
			startPathLogging(requestId);
		}
	}

	/**
	 * Restore the last location from the previous state of the app/activity
	 * @param state saved state; null is ignored
	 */
	public void restoreLastLocation(Bundle state) {
		if(state!=null){
			mLastLocation = state.getParcelable(LAST_LOCATION_KEY);
		}
	}

	/**
	 * Save the last location of the current activity
	 * @param state bundle to write into
	 */
	public void saveLastLocation(Bundle state) {
		if (mLastLocation!=null) {
			state.putParcelable(LAST_LOCATION_KEY, mLastLocation);
		}
	}

	/**
	 * Stop the current trace (of the past activity)
	 */
	public void stopPathRecording(boolean save) {
		// The save argument is not used; MSG_STOP_PATH_RECORDING is always sent.
		sendMessageToService(PositionService.MSG_STOP_PATH_RECORDING, null);
	}
	
	/**
	 * Starts the position service
	 */
	public void startPositionService(){
		Log.i(TAG, "Starting position service...");
		Intent intent = new Intent(mContext, PositionService.class);
		mContext.startService(intent);
	}
	
	/**
	 * Terminates the position service
	 * @param forceStop stop the service directly instead of messaging it
	 */
	public void stopPositionService(boolean forceStop){		
		Log.i(TAG, "Stopping position service...");
		if(forceStop){
			mContext.stopService(new Intent(mContext, PositionService.class));
		} else {
			// Without forceStop the service is asked to stop through MSG_STOP_TRACKING, which waits in
			// the queue if it is not bound.
			sendMessageToService(PositionService.MSG_STOP_TRACKING, null);
		}
	}
	
	/**
	 * Start writing the trace of the current user activity
	 * @param requestId id of the request to trace
	 */
	private void startPathLogging(String requestId) {
		Log.d(TAG, "Starting path logging...");

		// Binding is asynchronous; the message below is queued until the connection callback runs.
		if (!isBound) {
			bindTrackingService();
		}
		sendMessageToService(PositionService.MSG_START_PATH_RECORDING, requestId);
	}

	/**
	 * Start navigation recording
	 */
	public void startNavigation(){
		sendMessageToService(PositionService.MSG_START_NAVIGATION, null);
	}
	
	/**
	 * Stop navigation recording
	 */
	public void stopNavigation(){
		sendMessageToService(PositionService.MSG_STOP_NAVIGATION, null);
	}
	
	private void sendMessageToService(int messageId, String requestId) {
		final Message msg = Message.obtain(null, messageId, 0, 0);
		msg.replyTo = null;
		msg.obj = requestId;

		// isBound is set at bind time but boundService only on connect, so both are checked before
		// sending.
		if (isBound && boundService != null) {
			try {
				boundService.send(msg);
			} catch (Exception e) {
				Log.e(TAG, "Send failed for " + messageId, e);
			}
		} else {
			waitQueue.add(msg);
		}
	}

	private void bindTrackingService() {
		mContext.bindService(new Intent(mContext, PositionService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
		// Set at request time, not on connection, so this only marks that bindService was called.
		isBound = true;
	}

	private void emptyWaitQueue() {
		while (!waitQueue.isEmpty()) {
			Message msg = waitQueue.poll();
			if (msg != null) {
				try {
					boundService.send(msg);
				} catch (Exception e) {
					Log.e(TAG, "Send failed for " + msg, e);
				}
			}
		}
	}

	/**
	 * Unbind the Activity from the service
	 * @param save stop the path recording before unbinding
	 */
	public void unbindTrackingService(boolean save) {
		if (isBound) {
			if (save) {
				stopPathRecording(false);
			}
			mContext.unbindService(serviceConnection);
			isBound = false;
		}
	}

	public void registerReceiver() {
		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d(TAG, "on new location received");
				Bundle extra = intent.getExtras();
				double lat = extra.getDouble("EXTRA_KEY_LATITUDE");
				double lng = extra.getDouble("EXTRA_KEY_LONGITUDE");
				float acc = extra.getFloat("EXTRA_KEY_ACCURACY");
				Location location = createLocation(lat, lng, acc);

				// On the first fix every listener gets restoreLocation before onChangeLocation.
				if (mLastLocation == null) {
					if (mListeners != null) {
						for (LocationListener listener : mListeners) {
							listener.restoreLocation(location);
						}
					}
				}

				mLastLocation = location;
				if (mListeners != null && mLastLocation != null) {
					for (LocationListener listener : mListeners) {
						listener.onChangeLocation(mLastLocation);
					}
				}
			}
		};

		final IntentFilter filter = new IntentFilter();
		
		filter.addAction("com.norvonix.android.location_state_change");
		mContext.registerReceiver(mReceiver, filter);
	}

	/**
	 * Throws if registerReceiver was not called first, since mReceiver would be null.
	 */
	public void unregisterReceiver() {
		mContext.unregisterReceiver(mReceiver);
	}

	private void loadSharedPreferences() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		doCheckForDisabledGps = prefs.getBoolean("SP_CHECK_DISABLED_GPS", 
				true);
		userId = prefs.getString("USER_ID", null);
	}

	private Location createLocation(double lat, double lng, float acc) {
		final Location result = new Location("Position Service");
		result.setAccuracy(acc);
		result.setLongitude(lng);
		result.setLatitude(lat);

		return result;
	}

	/**
	 * When both providers are off, listeners are told to open settings. Otherwise, if no fix
	 * arrives within 5 seconds, they are told location is disabled without switching to settings.
	 */
	public void checkLocationServices() {
		if(doCheckForDisabledGps){
			boolean gps_enabled = false;
			boolean network_enabled = false;

			LocationManager lm = (LocationManager) mContext
					.getSystemService(Context.LOCATION_SERVICE);

			try {
				gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
				network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			} catch (Exception ex) {
				Log.e(TAG, "LocationManager exception: " + ex.getMessage());
			}
			
			//if neither GPS_PROVIDER nor NETWORK_PROVIDER is turned on, report location as disabled
			if(!gps_enabled&&!network_enabled){
				tellLocationDisabled(true);
				return;
			} 
		}
		
		// Handler() binds to the calling thread's looper, so this must run on a thread with a
		// looper.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mLastLocation == null) {
					tellLocationDisabled(false);
				} 
			}
		}, 5000);
	}

	private void tellLocationDisabled(boolean switchToSettings) {
		// mListeners is created lazily, so it is null until a listener is added.
		if (mListeners != null) {
			for (LocationListener listener : mListeners) {
				listener.locationDisabled(switchToSettings);
			}
		}
		AnalyticsUtil.getInstance(mContext, userId).trackEvent(
				TAG, "gpsDisabled", null, 0);
	}

	public boolean isLocationReceived() {
		return mLastLocation != null;
	}

	public Location getLastLocation() {
		return mLastLocation;
	}

}
