package com.norvonix.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.Process;
import android.util.Log;

import com.android.volley.Request;
import com.norvonix.android.StateHandler;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.network.VolleyInterface;
import com.norvonix.android.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * This service runs in the background and sends out any locations
 * to the UI.
 * <p/>
 * This service keeps track of a small buffer of locations and compares
 * all positions with the last location we had to eliminate "duplicates" in case
 * there is a little drift.
 */
public class PositionService extends Service implements VolleyInterface {

    /**
     * Message codes handled by ServiceHandler. Each one runs its action on the service's
     * background thread, so state changes happen one after another.
     */
    public static final int MSG_START_TRACKING = 1;
    public static final int MSG_STOP_TRACKING = 2;
    public static final int MSG_START_PATH_RECORDING = 3;
    public static final int MSG_STOP_PATH_RECORDING = 4;
    public static final int MSG_STOP_INITIAL_FIX = 5;
    public static final int MSG_STOP_SERVICE = 6;
    public static final int MSG_DESTROY_SERVICE = 7;
    public static final int MSG_START_NAVIGATION = 8;
    public static final int MSG_STOP_NAVIGATION = 9;
    public static final int MSG_RESTART_TIMER = 10;
    private static final String TAG = "PositionService";
    // Various constants
    private static final int ONE_SECOND = 1000;
    private static final int ONE_MINUTE = ONE_SECOND * 60;
    private static final int NORMAL_GPS_DISTANCE = 10; // Meters
    private static final int NORMAL_GPS_TIME = 2 * ONE_SECOND;
    /**
     * Network updates come at most every 10 s and only after 100 m of movement (10 m * 10).
     */
    private static final int NETWORK_DISTANCE = NORMAL_GPS_DISTANCE * 10;
    private static final int NETWORK_TIME = ONE_SECOND * 10;
    private static final int INITIAL_FIX_TIME = ONE_SECOND * 30;

    /**
     * A zero distance means GPS updates are not held back by movement while navigating.
     */
    private static final int NAVIGATION_GPS_DISTANCE = ONE_SECOND * 0;

    /**
     * A zero interval asks the GPS for fixes as often as it can deliver them while navigating.
     */
    private static final int NAVIGATION_GPS_TIME = ONE_SECOND * 0;
    // Don't run the locationManager more than 20 minutes at the time.
    private static final int MAX_RUN_TIME = ONE_MINUTE * 20;
    private static final boolean SANITY_CHECKS = true;
    private static final float MAX_INITIAL_FIX_ACCURACY = 100;
    private static final float GPS_ACCURACY = 50;
    private static final float NETWORK_ACCURACY = 150;
    private static final int MAX_REASONABLE_SPEED = 90;
    private static final int LOCATION_DELTA = 5;
    private static final int ONE_METER = 1;
    /**
     * Contains the different states for our state machine keeping track
     * of what we're currently doing.
     */
    private TrackingState trackingState;
    private HandlerThread serviceThread;
    private List<Location> weakLocations;
    private Timer initialFixTimer;
    private Timer maxRunTimer;
    private LocationManager locationManager;
    private ConcurrentHashMap<String, LocationListener> providerLocationListener;
    private PathRecorder pathRecorder;
    private AtomicInteger gpsDistance;
    private AtomicInteger gpsTime;
    // Keep the last location tracked here...
    private Location previousLocation;
    private PowerManager.WakeLock wakeLock;
    private AtomicLong lastInteractionTime;
    private FileLogger logger;

    /**
     * Communication with the UI thread.
     */
    private Messenger outsideWorld;
    private Looper serviceLooper;
    private ServiceHandler serviceHandler;
    /**
     * Locations are judged against the looser network limit (150 m) until a GPS provider is
     * enabled while tracking.
     */
    private float maxAcceptableAccuracy = NETWORK_ACCURACY;

    @Override
    public <T extends Request> void addRequest(T request) {
        ParkNavApp.getRequestQueue().add(request);
    }

    @Override
    public void onCreate() {
        try {
            logger = new FileLogger(TAG, TAG, false);
            logger.i("onCreate()");
            // MaxRunTimerTask compares this timestamp to decide whether to keep running or stop
            // the service.
            lastInteractionTime = new AtomicLong(System.currentTimeMillis());

            // The service is being created...
            serviceThread = new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
            serviceThread.start();

            // Get the HandlerThread's Looper and send it to the handler.
            serviceLooper = serviceThread.getLooper();
            // The handler is bound to the background looper, so every message-driven call runs on
            // that single thread.
            serviceHandler = new ServiceHandler(serviceLooper, this);
            // Getting the Messenger to the UI...
            outsideWorld = new Messenger(serviceHandler);
            // Setup the location tracking...
            setupLocationTracking();
        } catch (Exception e) {
            logger.log(FileLogger.LogLevel.ERROR, "Failed in onCreate()...", e);
            // TODO Fail gracefully here?
        }
    }

    private void setupLocationTracking() {
        logger.log(FileLogger.LogLevel.INFO, "Setting up location tracking...");

        // Set sane defaults...
        gpsTime = new AtomicInteger(NORMAL_GPS_TIME);
        gpsDistance = new AtomicInteger(NORMAL_GPS_DISTANCE);

        pathRecorder = new PathRecorder(this, logger);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        providerLocationListener = new ConcurrentHashMap<String, LocationListener>();
        updateTrackingState(TrackingState.STOPPED);
        weakLocations = new ArrayList<Location>();
        // This is a daemon timer, so a pending initial-fix task does not keep the process alive.
        initialFixTimer = new Timer("initialFix", true);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.log(FileLogger.LogLevel.DEBUG, "Starting and updating last interaction time...");
        lastInteractionTime.set(System.currentTimeMillis());

        // Tracking is started on the service thread rather than here on the main thread. The
        // startId is carried in arg2.
        Message msg = serviceHandler.obtainMessage();
        msg.what = MSG_START_TRACKING;
        msg.arg2 = startId;
        serviceHandler.sendMessage(msg);
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    /**
     * Timers are cancelled first so no timer task can queue new messages. The looper is quit last,
     * so anything queued after this is never handled.
     */
    void destroyService() {
        cancelTimers();
        stopTracking();
        logger.log(FileLogger.LogLevel.DEBUG, "Destroyed...");
        logger.stop();
        serviceThread.getLooper().quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return outsideWorld.getBinder();
    }

    @Override
    public void onDestroy() {
        logger.i("onDestroy()");
        // Teardown is queued behind pending messages so it runs on the service thread after them.
        Message msg = serviceHandler.obtainMessage();
        msg.what = MSG_DESTROY_SERVICE;
        serviceHandler.sendMessage(msg);
        super.onDestroy();
    }

    private void cancelTimers() {
        if (initialFixTimer != null) {
            initialFixTimer.cancel();
            initialFixTimer.purge();
        }

        if (maxRunTimer != null) {
            maxRunTimer.cancel();
            maxRunTimer.purge();
            maxRunTimer = null;
        }
    }

    private void releaseWakelock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    private void updateTrackingState(TrackingState newState) {
        logger.i(trackingState + " => " + newState);
        trackingState = newState;
    }

    void startTracking() {
        logger.log(FileLogger.LogLevel.DEBUG, "Starting tracking - current state is " + trackingState);
        logger.log(FileLogger.LogLevel.INFO, "Current thread: " + Thread.currentThread().getName());

        // STOPPED moves to INITIAL_FIX, and INITIAL_FIX_DONE moves to TRACKING. In any other state
        // this call changes nothing, so repeated start commands while tracking are no-ops.
        if (trackingState == TrackingState.STOPPED) {
            scheduleMaxRunTimer();

            updateWakeLock();

            // Make sure we have a decent location...
            findBestKnownPosition(false);

            // Update the state and find an initial fix to make sure we have
            // some kind of position.
            findInitialFix();

            updateTrackingState(TrackingState.INITIAL_FIX);
        } else if (trackingState == TrackingState.INITIAL_FIX_DONE) {
            updateWakeLock();
            startListneningToBestProvider();
            updateTrackingState(TrackingState.TRACKING);
        }

        logger.log(FileLogger.LogLevel.DEBUG, "Now current state is " + trackingState);
    }

    private void scheduleMaxRunTimer() {
        // Make sure that this thing is not running too long.
        logger.d("Scheduling max run timer...");
        if (maxRunTimer != null) {
            maxRunTimer.cancel();
            maxRunTimer.purge();
            maxRunTimer = null;
        }

        maxRunTimer = new Timer("maxRunTime", true);
        maxRunTimer.schedule(new MaxRunTimerTask(), MAX_RUN_TIME);
    }

    private void findInitialFix() {
        // Zero time and distance deliver every fix from both providers during the initial-fix
        // window.
        startListening(LocationManager.GPS_PROVIDER, 0, 0);
        startListening(LocationManager.NETWORK_PROVIDER, 0, 0);

        // In case the provider doesn't actually find it within a given time limit we might
        // be stuck with the initial best fix...
        initialFixTimer.schedule(new InitialFixTimerTask(), INITIAL_FIX_TIME);
    }

    /**
     * Returns the best last-known location across all providers, or null if none has one. While
     * nothing has been chosen, a null result is replaced by the next provider's result. With
     * acceptOld, an expired location is still pushed to the tracker.
     */
    private Location findBestKnownPosition(boolean acceptOld) {
        logger.log(FileLogger.LogLevel.DEBUG, "Getting initial best location...");

        Location bestResult = null;
        List<String> matchingProviders = locationManager.getAllProviders();
        for (String provider : matchingProviders) {
            Location location = locationManager.getLastKnownLocation(provider);
            logger.log(FileLogger.LogLevel.DEBUG, "Provider " + provider + " got " + AndroidUtil.simplify(location));

            if (bestResult == null) {
                bestResult = location;
            } else if (location != null && AndroidUtil.isBetterLocation(location, bestResult)) {
                bestResult = location;
            }
        }
        logger.log(FileLogger.LogLevel.INFO, "Best initial location: " + AndroidUtil.simplify(bestResult));

        // Ok, we found _a_ location!
        if (!AndroidUtil.isLocationExpired(bestResult) || acceptOld) {
            getStateHandler().getLocationTracker().refreshLocation(bestResult);
        }

        return bestResult;
    }

    private void startListneningToBestProvider() {
        startListening(LocationManager.GPS_PROVIDER, gpsTime.get(), gpsDistance.get());
        startListening(LocationManager.NETWORK_PROVIDER, NETWORK_TIME, NETWORK_DISTANCE);
    }

    /**
     * Only acts in INITIAL_FIX, so a late timer message after an early accurate fix does nothing.
     * Otherwise it passes through INITIAL_FIX_DONE and startTracking moves on to TRACKING.
     */
    void stopInitialFix() {
        logger.log(FileLogger.LogLevel.DEBUG, "Stopping initial fix - current state is " + trackingState);
        if (trackingState == TrackingState.INITIAL_FIX) {
            stopListening();
            // When the timer is done we want to get all back to normal and we
            // should have a location by now. If we do not have one then let's
            // try to find one...
            ensureWeHaveLocation();

            updateTrackingState(TrackingState.INITIAL_FIX_DONE);
            startTracking();
        }
    }

    /**
     * Used only when the tracker has no current location. A smaller accuracy value means a tighter
     * radius, so the previous location wins if it is more precise than the best known one.
     */
    private void ensureWeHaveLocation() {
        // Note that this is a horrible hack. No idea why we don't get a good
        // location here some times.
        if (getStateHandler().getLocationTracker().getCurrentLocation() == null) {
            Location location = findBestKnownPosition(true);
            if (location != null) {
                if (previousLocation != null && previousLocation.getAccuracy() < location.getAccuracy()) {
                    //  No progress here! Tell the UI...?
                    tellUI(previousLocation);
                } else {
                    tellUI(location);
                }
            } else {
                if (previousLocation != null) {
                    // No progress here! Tell the UI...?
                    tellUI(previousLocation);
                }
            }
        }
    }

    void stopTracking() {
        logger.log(FileLogger.LogLevel.DEBUG, "Stopping tracking - current state is " + trackingState);

        // The recorder is stopped as not parked before the listeners are removed.
        if (trackingState == TrackingState.RECORDING_PATH) {
            stopPathRecording(false);
        }
        // Stop all listentning...
        stopListening();
        updateTrackingState(TrackingState.STOPPED);
        updateWakeLock();
    }

    void stopService() {
        logger.log(FileLogger.LogLevel.DEBUG, "Stopping service - current state is " + trackingState);
        stopTracking();
        stopSelf();
    }

    void startPathRecording(String requestId) {
        logger.log(FileLogger.LogLevel.DEBUG, "Starting path recording - current state is " + trackingState);

        // If we're still doing the initial fix we should stop it now...
        if (trackingState == TrackingState.INITIAL_FIX) {
            stopInitialFix();
        }

        if (trackingState == TrackingState.TRACKING) {
            updateTrackingState(TrackingState.RECORDING_PATH);
            pathRecorder.startPathRecording(requestId);
        }
    }

    void stopPathRecording(boolean parked) {
        logger.log(FileLogger.LogLevel.DEBUG, "Stopping path recording - current state is " + trackingState);
        if (trackingState == TrackingState.RECORDING_PATH) {
            updateTrackingState(TrackingState.TRACKING);
        }
        // The recorder is told to stop whatever the tracking state is.
        pathRecorder.stopPathRecording(parked);
    }

    /**
     * Process the new location. The new location should be one that we actually care
     * about.
     *
     * @param location The location for the location tracker. The location cannot be null.
     */
    private void processNewLocation(Location location, String provider) {
        logger.log(FileLogger.LogLevel.DEBUG, trackingState + " processing " + AndroidUtil.simplify(location));
        getStateHandler().getLocationTracker().refreshQuickLocation(location);

        // During the initial fix, the very first location goes to the UI at once. The fix ends as
        // soon as the most accurate location seen is under 100 m.
        if (TrackingState.INITIAL_FIX == trackingState) {
            if (previousLocation == null) {
                previousLocation = location;
                tellUI(previousLocation);
            }
            if (location.getAccuracy() < previousLocation.getAccuracy()) {
                previousLocation = location;
            }

            if (previousLocation.getAccuracy() < MAX_INITIAL_FIX_ACCURACY) {
                getStateHandler().getLocationTracker().refreshLocation(location);
                stopInitialFix();
            }
        } else {
            // next() returns null when this location should be dropped or held back.
            Location next = next(location, provider);
            if (next != null) {
                getStateHandler().getLocationTracker().refreshLocation(next);

                // Store this location if we are actively recording the path
                // and update the UI with the new position.

                if (TrackingState.RECORDING_PATH == trackingState) {
                    pathRecorder.addLocation(next);
                }

                tellUI(next);
                previousLocation = next;
            }
        }
    }

    /**
     * Filters a raw location. It returns the location to use, a buffered weak one, or null. Any
     * location that comes out of it clears the weak buffer.
     */
    private Location next(Location location, String provider) {
        // Sometimes you get a £&%"KJ( we have no idea where we are... Argh
        if (location.getLatitude() == 0 || location.getLongitude() == 0) {
            location = null;
        }

        // Filter our the duplicates of the last location...
        if (previousLocation != null && location != null
                && location.getAccuracy() < maxAcceptableAccuracy
                && previousLocation.getProvider().equals(provider)
                && previousLocation.getAccuracy() < maxAcceptableAccuracy) {
            float delta = location.distanceTo(previousLocation);
            logger.d("Delta between this and prev: " + delta);
            // Two accurate fixes from the same provider that are less than 5 m apart count as the
            // same spot. For example, 3 m apart is dropped.
            if (delta < LOCATION_DELTA) {
                location = null;
            }
        }

        // In case we get super weak non GPS location information
        if (location != null && location.getAccuracy() > maxAcceptableAccuracy) {
            logger.log(FileLogger.LogLevel.WARN, "Weak locations received - needs " + maxAcceptableAccuracy + " to be counted...");
            location = addBadLocation(location);
        }

        // Sanity check that you haven't been teleported! Note that this really
        // should check the time as well. People tend to drive pretty fast...
        // 200 mph would be more than a tad too fast ;-)
        if (SANITY_CHECKS && location != null && previousLocation != null) {
            // While GPS is enabled, a network fix that follows a GPS fix is treated as weak.
            if ("gps".equals(previousLocation.getProvider()) && "network".equals(location.getProvider())
                    // Sometimes we know we have gps and we still get network... Could have to do with not power saving mode...
                    // This really is a horrible way of doing this...
                    && isGpsEnabled()) {
                // We could do some better stuff here if I had the time to be honest...
                location = addBadLocation(location);
            }
            // The user can actually have the GPS as well as the Network
            // Lets allow for the network to give us a few points as well while starting up...
            if (location != null) {
                float meters = location.distanceTo(previousLocation);
                float seconds = (location.getTime() - previousLocation.getTime()) / (float) ONE_SECOND;
                // Example: 1000 m in 5 s gives 200 m/s. That is over 90 m/s, so the fix is
                // buffered as bad, and over 180 m/s on GPS the listeners are also reset.
                float speed = meters / seconds;
                if (speed > MAX_REASONABLE_SPEED) {
                    logger.log(FileLogger.LogLevel.WARN, "A strange location was received, a really high speed of " + speed + " m/s, prob wrong...");
                    location = addBadLocation(location);
                    if (speed > 180 && isGpsProvider(provider)) {
                        logger.log(FileLogger.LogLevel.WARN, "A strange location was received on GPS, reset the GPS listeners");
                        // Let's play the safe card and reset the GPS listeners...
                        resetGps();
                    }
                }
            }
        }

        // Remove any weak locations if we got one!
        if (location != null) {
            weakLocations.clear();
        }
        return location;
    }

    /**
     * Re-registers both providers with the current GPS interval and distance and refreshes the
     * wake lock.
     */
    private void resetGps() {
        // Let's play the safe card and reset the GPS listeners...
        stopListening();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        updateWakeLock();
        startListneningToBestProvider();
    }

    /**
     * The first two bad locations return null. The third returns the most accurate of the set,
     * preferring ones that report accuracy, and empties the buffer.
     */
    private Location addBadLocation(Location location) {
        weakLocations.add(location);
        Location result;
        if (weakLocations.size() < 3) {
            result = null;// not enough bad locations to be sure we have a bad user.
        } else {
            result = weakLocations.iterator().next();
            // latch onto any initial better location in the set
            for (Location whimp : weakLocations) {
                if (whimp.hasAccuracy() && result.hasAccuracy() && whimp.getAccuracy() < result.getAccuracy()) {
                    result = whimp;
                } else if (whimp.hasAccuracy() && !result.hasAccuracy()) {
                    result = whimp;
                }
            }
            weakLocations.clear();
        }
        return result;
    }

    private boolean isTracking() {
        return trackingState == TrackingState.TRACKING || trackingState == TrackingState.RECORDING_PATH;
    }

    private StateHandler getStateHandler() {
        return ((ParkNavApp) getApplication()).getState();
    }

    /**
     * Keeps one listener per provider and reuses it. Removing it before requesting again means a
     * repeat call changes the interval instead of adding a second registration. A missing provider
     * or a thrown exception is only logged.
     */
    private void startListening(String provider, long intervaltime, float distance) {
        logger.log(FileLogger.LogLevel.INFO, "Started listening to " + provider + " at " + intervaltime + ":" + distance);
        try {
            LocationProvider lp = locationManager.getProvider(provider);
            if (lp != null) {
                LocationListener listener = providerLocationListener.get(provider);
                if (listener == null) {
                    listener = new MyLocationListener(provider);
                    providerLocationListener.put(provider, listener);
                }
                // Let's be sure that we don't listen to the same provider twice - just remove the old...
                locationManager.removeUpdates(listener);
                locationManager.requestLocationUpdates(provider, intervaltime, distance, listener);
            } else {
                logger.log(FileLogger.LogLevel.WARN, "Provider " + provider + " does not exist!");
            }
        } catch (Exception e) {
            logger.log(FileLogger.LogLevel.ERROR, "Could not start listening to provider " + provider, e);
        }
    }

    /**
     * Listeners stay in the map so a later startListening reuses them.
     */
    private void stopListening() {
        logger.log(FileLogger.LogLevel.INFO, "Stopped listening to location updates...");
        for (String provider : providerLocationListener.keySet()) {
            LocationListener listener = providerLocationListener.get(provider);
            locationManager.removeUpdates(listener);
        }
    }

    /**
     * The lock is held in INITIAL_FIX, INITIAL_FIX_DONE, TRACKING and RECORDING_PATH. It is
     * released first, so at most one lock is ever held.
     */
    private void updateWakeLock() {
        logger.log(FileLogger.LogLevel.INFO, "Updating wake lock..");
        if (isTracking() || trackingState == TrackingState.INITIAL_FIX || trackingState == TrackingState.INITIAL_FIX_DONE) {
            // TODO This can be smarter... Current status quo is fine for now
            // though :-).
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            releaseWakelock();
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PositionService");
            wakeLock.acquire();
        } else {
            releaseWakelock();
        }
    }

    private boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private boolean isGpsProvider(String provider) {
        return LocationManager.GPS_PROVIDER.equals(provider);
    }

    private boolean isNetworkProvider(String provider) {
        return LocationManager.NETWORK_PROVIDER.equals(provider);
    }

    private void tellUI(Location location) {
        Log.d("TGA","tell ui");
            Intent intent = new Intent("com.norvonix.android.location_state_change");
            // Setting the package limits the broadcast to this app.
            intent.setPackage(getPackageName());
            intent.putExtra("EXTRA_KEY_LATITUDE", location.getLatitude());
            intent.putExtra("EXTRA_KEY_LONGITUDE", location.getLongitude());
            intent.putExtra("EXTRA_KEY_ACCURACY", location.getAccuracy());
            sendBroadcast(intent);
    }

    void log(FileLogger.LogLevel level, String text, Exception e) {
        logger.log(level, text, e);
    }

    /**
     * stopTracking sets STOPPED, so startTracking runs a fresh initial fix. The new GPS values
     * apply once tracking resumes after that fix.
     */
    public void startNavigation() {
        logger.i("Starting navigation...");
        stopTracking();
        gpsTime.set(NAVIGATION_GPS_TIME);
        gpsDistance.set(NAVIGATION_GPS_DISTANCE);
        startTracking();
    }

    public void stopNavigation() {
        logger.i("Stopping navigation...");
        stopTracking();
        gpsTime.set(NORMAL_GPS_TIME);
        gpsDistance.set(NORMAL_GPS_DISTANCE);
        startTracking();
    }

    public void restartMaxRunTimer() {
        scheduleMaxRunTimer();
    }

    /**
     * The states we are in, in the state machine called life.
     */
    private static enum TrackingState {

        UNKNOWN, // We're standing at home or unsure of our location

        INITIAL_FIX, // We're only doing a quick run to make sure we have a
        // decent location
        INITIAL_FIX_DONE, // We have done our initial fix and should now
        // transition to tracking
        TRACKING, // We're tracking normally, battery is not a big issue
        RECORDING_PATH, // We're currently tracking _and_ recording something

        PAUSED, // We might be tracking, but we're sitting at home offline or
        // otherwise
        STOPPED // The user has actively stopped the tracking (and thus
        // recording)
    }

    /**
     * In case stuff goes wrong, lets make sure this down't run forever...
     */
    private final class MaxRunTimerTask extends TimerTask {

        @Override
        public void run() {
            logger.log(FileLogger.LogLevel.DEBUG, "Max run timer is done...");

            long now = System.currentTimeMillis();
            long last = lastInteractionTime.get();

            // If a start command came within the last 10 minutes, the 20-minute timer is re-armed.
            // Otherwise the service stops itself.
            if (now - last < ONE_MINUTE * 10) {
                // The user is still doing "stuff" - schedule another max run
                // timer
                Message msg = serviceHandler.obtainMessage();
                msg.what = MSG_RESTART_TIMER;
                serviceHandler.sendMessage(msg);
            } else {
                // If it has been standing still for a long time then we should
                // stop the service...
                Message msg = serviceHandler.obtainMessage();
                msg.what = MSG_STOP_SERVICE;
                serviceHandler.sendMessage(msg);
            }
        }
    } // End of inner class MaxRunTimerTask

    /**
     * Ends the initial fix once its time limit has passed.
     */
    private final class InitialFixTimerTask extends TimerTask {

        @Override
        public void run() {
            logger.log(FileLogger.LogLevel.DEBUG, "Initial fix timer is done...");

            Message msg = serviceHandler.obtainMessage();
            msg.what = MSG_STOP_INITIAL_FIX;
            serviceHandler.sendMessage(msg);
        }
    } // End of inner class InitialFixTimerTask

    /**
     * This is the location listener that will be told when new location arrives.
     * <p/>
     * The processing of the location itself is handled in
     * {@link PositionService#processNewLocation(android.location.Location, String)}.
     */
    private final class MyLocationListener implements LocationListener {

        private String provider;

        public MyLocationListener(String provider) {
            this.provider = provider;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onLocationChanged(Location location) {
            logger.log(FileLogger.LogLevel.DEBUG, "Provider " + provider + ", received " + AndroidUtil.simplify(location));
            logger.log(FileLogger.LogLevel.DEBUG, "Current thread: " + Thread.currentThread().getName());

            if (location != null) {
                processNewLocation(location, provider);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onProviderDisabled(String provider) {
            logger.log(FileLogger.LogLevel.INFO, "Provider " + provider + " disabled...");
            logger.log(FileLogger.LogLevel.INFO, "Current thread: " + Thread.currentThread().getName());

            // The accuracy limit only changes while tracking or recording. Losing GPS falls back
            // to the 150 m network limit.
            if (isTracking()) {
                if (isGpsProvider(provider)) {
                    maxAcceptableAccuracy = NETWORK_ACCURACY;
                }
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onProviderEnabled(String provider) {
            logger.log(FileLogger.LogLevel.INFO, "Provider " + provider + " enabled...");
            logger.log(FileLogger.LogLevel.INFO, "Current thread: " + Thread.currentThread().getName());

            if (isTracking()) {
                if (isGpsProvider(provider)) {
                    // Enabling GPS tightens the limit to 50 m. Enabling network only loosens it
                    // when GPS is off.
                    maxAcceptableAccuracy = GPS_ACCURACY;
                } else if (isNetworkProvider(provider) && !isGpsEnabled()) {
                    maxAcceptableAccuracy = NETWORK_ACCURACY;
                }
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            logger.log(FileLogger.LogLevel.INFO, "Status for provider " + provider + " changed: " + status
                    + ", extras: " + extras);
        }
    } // End of inner class MyLocationListener
}
