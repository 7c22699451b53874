/*
 * Turns numbered commands into calls on PositionService, one at a time on the looper it is built
 * with, so every state change made through here happens in arrival order on that single thread. It
 * holds the service only weakly, silently drops commands once the service is gone, and logs rather
 * than rethrows anything a command throws, so one failed command leaves the looper running.
 */
package com.norvonix.android.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ServiceHandler extends Handler {

    private final WeakReference<PositionService> serviceRef;

    public ServiceHandler(Looper looper, PositionService service) {
        super(looper);
        serviceRef = new WeakReference<PositionService>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        PositionService service = serviceRef.get();
        if (service == null) {
            // The service is gone, so there is nothing left to run the command on.
            return;
        }
        try {
            switch (msg.what) {
                case PositionService.MSG_START_TRACKING:
                    service.startTracking();
                    break;
                case PositionService.MSG_STOP_TRACKING:
                    service.stopTracking();
                    break;
                case PositionService.MSG_START_PATH_RECORDING:
                    // obj must be a String or null; any other type throws ClassCastException,
                    // which the catch below logs.
                    String requestId = (String) msg.obj;
                    service.startPathRecording(requestId);
                    break;
                case PositionService.MSG_STOP_PATH_RECORDING:
                    // Only arg1 == 1 means parked; 0 or any other value stops recording as not
                    // parked.
                    boolean parked = msg.arg1 == 1;
                    service.stopPathRecording(parked);
                    break;
                case PositionService.MSG_STOP_INITIAL_FIX:
                    service.stopInitialFix();
                    break;
                case PositionService.MSG_STOP_SERVICE:
                    service.stopService();
                    break;
                // destroyService quits this looper, so commands still queued behind this one are
                // discarded.
                case PositionService.MSG_DESTROY_SERVICE:
                    service.destroyService();
                    break;
                case PositionService.MSG_START_NAVIGATION:
                    service.startNavigation();
                    break;
                case PositionService.MSG_STOP_NAVIGATION:
                    service.stopNavigation();
                    break;
                // MaxRunTimerTask posts this from its timer thread while the last interaction is
                // under ten minutes old, so the new timer is scheduled here on the looper thread.
                case PositionService.MSG_RESTART_TIMER:
                    service.restartMaxRunTimer();
                    break;
                default:
                    // Codes other than 1 to 10 fall through to Handler's default, which does
                    // nothing.
                    super.handleMessage(msg);
            }
        } catch (Exception e) {
            service.log(FileLogger.LogLevel.ERROR, "Failed in ServiceHandler.handleMessage...", e);
        }
    }
} // End of class ServiceHandler
