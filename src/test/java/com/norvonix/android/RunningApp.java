package com.norvonix.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.norvonix.android.service.PositionService;
import com.norvonix.android.ui.activity.MainActivity;
import com.norvonix.android.ui.fragment.MapFragment;
import com.norvonix.android.ui.map.logic.NavigationMapLogic;
import com.norvonix.standin.StandInServer;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the host's part for the job tests: the stand-in server, MainActivity launched with the
 * location permission granted, the position service started and bound as Android would do it,
 * fixes given to the device's LocationManager, and the main looper idled while answers come in.
 */
public class RunningApp {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final StandInServer server;
    private final ServiceController<PositionService> service;

    private RunningApp(StandInServer server, Intent intent) {
        this.server = server;
        // The map logics are static and outlive a launch in this JVM; a new process has no
        // navigation of an earlier launch to resume.
        NavigationMapLogic.sIsManualDisableNavigation = true;
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity starts, so its permission check passes on the first run.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent serviceIntent = new Intent(app, PositionService.class);
        // Created ahead of the activity, so a bind during the activity's start-up finds this
        // instance.
        service = Robolectric.buildService(PositionService.class, serviceIntent).create();
        // Robolectric answers bindService for this intent with the service's own binder, as
        // Android would.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(serviceIntent,
                new ComponentName(app, PositionService.class), service.get().onBind(serviceIntent));
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup().visible();
        activity = controller.get();
        // Robolectric only records startService calls; the recorded intent is delivered here by
        // hand.
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (started.getComponent().getClassName().equals(PositionService.class.getName())) {
                // Flags 0 and startId 1 mark the first start.
                service.withIntent(started).startCommand(0, 1);
                break;
            }
        }
        // Lets the start-up messages posted to the main looper run.
        idle(500);
    }

    public static RunningApp launch() throws Exception {
        return launch(null);
    }

    public static RunningApp launch(Intent intent) throws Exception {
        return new RunningApp(StandInServer.start(), intent);
    }

    public MapFragment map() {
        // This is null until MainActivity has put a MapFragment into fragment_place.
        return (MapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
    }

    /** A GPS fix at the given point, as the device's location manager would report it. */
    public void fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // An accuracy of 5 m reads as a good GPS fix.
        location.setAccuracy(5);
        // Both clocks are set, so freshness checks by wall time or by elapsed realtime see a new
        // fix.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        idle(300);
    }

    /** Runs the main looper for about the given time, so answers from the server arrive. */
    public void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The do-while runs the looper at least once, even for 0 ms.
        do {
            ShadowLooper.idleMainLooper();
            // Real time passes between passes, so work on other threads can finish and post back.
            sleep();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds, or 15 s have passed; returns whether it held. */
    public boolean idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            // Checked after each pass, on the test thread.
            if (condition.call()) {
                return true;
            }
            sleep();
        }
        return false;
    }

    public void close() {
        // Shuts down the activity first, then the service it may be bound to, then the server.
        controller.pause().stop().destroy();
        service.destroy();
        server.stop();
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; idle keeps looping until its time is up.
            Thread.currentThread().interrupt();
        }
    }
}
