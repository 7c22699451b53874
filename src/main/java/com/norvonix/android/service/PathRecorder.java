/*
 * Collects GPS fixes into a shared GPSPath between startPathRecording and stopPathRecording, then
 * sends the path as JSON to the server under the request id given at start. addLocation turns each
 * Location into a GPSEntry stamped with the device clock and appends it under PATH_LOCK. On stop,
 * sendRecordedPath sets the parked flag, adds the tracker's current location if no fix was
 * recorded, then serializes and clears the path inside the lock. It stores the JSON on the state
 * handler and fires the request. The parent service's application must be a ParkNavApp, and the
 * service itself must implement VolleyInterface, since the constructor casts both.
 */
package com.norvonix.android.service;

import android.app.Service;
import android.location.Location;

import com.norvonix.android.StateHandler;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.network.VolleyInterface;
import com.norvonix.android.network.providers.PathSenderProvider;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.common.model.GPSEntry;
import com.norvonix.common.model.GPSPath;
import com.google.gson.Gson;

public class PathRecorder {

    private final Object PATH_LOCK = new Object();
    private final GPSPath recordedPath = new GPSPath();
    /**
     * Set at start and reset to null after stop; passed to the provider as the request id.
     */
    private String pathRequestId;

    private Service parent;
    private StateHandler stateHandler;
    private PathSenderProvider mPathSenderProvider;
    private FileLogger logger;

    public PathRecorder(Service parent, FileLogger logger) {
        this.parent = parent;
        this.stateHandler = ((ParkNavApp) parent.getApplication()).getState();
        this.mPathSenderProvider = new PathSenderProvider((VolleyInterface) parent, parent);
        this.logger = logger;
    }

    /**
     * Sends the recorded path as JSON to the server and clears the locally saved path.
     */
    private void sendRecordedPath(boolean parked) {
        Gson gson = new Gson();
        String recordedPathJson = null;

        // json can only be created safely within lock block
        synchronized (PATH_LOCK) {
            recordedPath.setParked(parked);
            // An empty path gets the current location, so a stop still reports a position; if the
            // tracker has none, nothing is sent.
            if (recordedPath.size() == 0) {
                Location location = stateHandler.getLocationTracker().getCurrentLocation();
                // addLocation takes PATH_LOCK again, which is allowed because Java monitors are
                // reentrant.
                if (location != null)
                    addLocation(location);
            }
            if (recordedPath.size() > 0) {
                recordedPathJson = gson.toJson(recordedPath);
            }
            // The path is cleared whether or not JSON was built, so the same fixes are never sent
            // twice.
            clearPath();
        }

        // Logging and sending happen outside the lock to keep the lock held briefly.
        if (recordedPathJson != null) {
            logger.log(FileLogger.LogLevel.DEBUG, "Recorded json: " + recordedPathJson);
            sendTrackingToServer(recordedPathJson);
        }
        else
            logger.log(FileLogger.LogLevel.DEBUG, "recordedPath is empty...");
    }

    private void clearPath() {
        synchronized (PATH_LOCK) {
            recordedPath.clear();
        }
    }

    private void sendTrackingToServer(String recordedPathJson) {
        logger.log(FileLogger.LogLevel.DEBUG, "Sending  " + recordedPathJson);

        // The JSON is stored on the shared state before makeRequest runs, and makeRequest receives
        // only the request id.
        stateHandler.setTrackingJson(recordedPathJson);
        mPathSenderProvider.makeRequest(pathRequestId);

        logger.log(FileLogger.LogLevel.DEBUG, "Sent path to server...");
    }

    public void startPathRecording(String requestId) {
        logger.log(FileLogger.LogLevel.DEBUG, "Starting path recording for requestId " + requestId);

        // Drops leftover fixes from an earlier recording before the new id takes over.
        clearPath();
        this.pathRequestId = requestId;
    }

    public void stopPathRecording(boolean parked) {
        logger.log(FileLogger.LogLevel.DEBUG, "Stopping path recording...");

        sendRecordedPath(parked);
        // The request has already been made with the current id, so clearing it here does not
        // affect that send.
        this.pathRequestId = null;
    }

    public void addLocation(Location location) {
        GPSEntry toAdd = new GPSEntry();
        toAdd.setLatitude(location.getLatitude());
        toAdd.setLongitude(location.getLongitude());
        toAdd.setSpeed(location.getSpeed());
        // Uses the device clock at the time of adding, not the fix's own timestamp.
        toAdd.setTime(System.currentTimeMillis());
        // Optional fields are set only when the fix has them; otherwise they keep GPSEntry's
        // defaults.
        if (location.hasAccuracy())
            toAdd.setAccuracy(location.getAccuracy());
        if (location.hasAltitude())
            toAdd.setAltitude(location.getAltitude());
        if (location.hasBearing())
            toAdd.setBearing(location.getBearing());

        // The entry is built outside the lock, so only the append holds PATH_LOCK.
        synchronized (PATH_LOCK) {
            recordedPath.add(toAdd);
        }

        logger.log(FileLogger.LogLevel.DEBUG, "Recorded location " + AndroidUtil.simplify(location));
    }
}
