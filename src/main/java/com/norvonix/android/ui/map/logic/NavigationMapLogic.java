/*
 * Runs in-map navigation in two modes. STREET mode requests parking instructions, draws the route,
 * speaks turn instructions and records the path. NORMAL mode requests directions from the user's
 * position to the parked-car marker. onAttach builds the providers, speaker, logger, shared
 * navigation logic and overlay views, acquires a wake lock and starts a 50 ms timer that redraws
 * the direction arrow; onDetach releases and clears all of them. Provider results arrive through
 * onResponse and are dispatched by payload type, while NavigationLogic calls back through the
 * NavigationController methods as waypoints are passed or approached, or when the path must be
 * recalculated.
 */
package com.norvonix.android.ui.map.logic;

import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.norvonix.android.R;
import com.norvonix.android.StateHandler;
import com.norvonix.android.navigation.NavigationController;
import com.norvonix.android.navigation.NavigationLogic;
import com.norvonix.android.navigation.Speaker;
import com.norvonix.android.network.base.ProviderAction;
import com.norvonix.android.network.base.ProviderListener;
import com.norvonix.android.network.model.AInstructionsRequest;
import com.norvonix.android.network.model.DirectionsCollection;
import com.norvonix.android.network.model.MapGeometryElements;
import com.norvonix.android.network.model.NavigationDirectionItem;
import com.norvonix.android.network.model.Place;
import com.norvonix.android.network.providers.GoogleDirectionsProvider;
import com.norvonix.android.network.providers.ParkingInstructionsProvider;
import com.norvonix.android.service.FileLogger;
import com.norvonix.android.ui.fragment.MapFragment;
import com.norvonix.android.ui.map.DirectionArrow;
import com.norvonix.android.ui.map.MapInterface;
import com.norvonix.android.ui.map.MapMode;
import com.norvonix.android.ui.map.ParkingState;
import com.norvonix.android.ui.map.layers.SpecPlacesType;
import com.norvonix.android.ui.map.layers.TypeLayerMap;
import com.norvonix.android.ui.map.menu.BottomMenu;
import com.norvonix.android.ui.map.parkchance.ParkingChanceHelper;
import com.norvonix.android.ui.widget.ExpandablePanel;
import com.norvonix.android.util.AnalyticsUtil;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.android.util.MetricHelper;
import com.norvonix.common.model.GeoLocation;
import com.norvonix.common.model.ParkingInstructions;
import com.norvonix.common.model.ParkingType;
import com.norvonix.common.model.SmartLocation;
import com.norvonix.common.model.WayPoint;
import com.renvinor.vectorelements.Marker;
import com.renvinor.vectorelements.VectorElement;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class NavigationMapLogic extends MapLogic implements
        ProviderListener,
        NavigationController {
    /**
     * Timing category names sent to analytics on detach; the first is used in NORMAL (find-car)
     * mode and the second otherwise.
     */
    private static final String TAG_NAVIGATION_FIND_CAR = "HowLongUserInNavigationWhenFindCar";
    private static final String TAG_NAVIGATION_CAR = "HowLongUserInNavigationInCar";

    /**
     * True if the user disabled navigation manually.
     */
    public static boolean sIsManualDisableNavigation = true;

    /**
     * NORMAL is car finding through the directions provider; STREET is parking instructions with
     * waypoints, speech and path recording.
     */
    public enum NavigationType {
        STREET,
        NORMAL
    }

    private static final String TAG = NavigationMapLogic.class.getSimpleName();
    private ParkingInstructionsProvider mParkingProvider;
    private GoogleDirectionsProvider mDirectionsProvider;

    private ViewGroup mViewsLayout;
    private Timer mDirectionTimer;
    private DirectionArrow mDirectionArrow;
    /**
     * Bundle key under which saveState stores the enum name of mType.
     */
    private static final String NAV_TYPE_KEY = "com.norvonix.android.ui.map.logic.NavigationType";
    private NavigationType mType;
    private ExpandablePanel mDirections;
    private NavigationDirectionsAdapter mDirAdapter;
    private FileLogger mLogger;
    private Speaker mSpeaker;
    private NavigationLogic mLogic;
    private PowerManager.WakeLock mWakeLock;
    private View mCenterLocationButton;
    private View mBlurPanel;
    /**
     * Wall-clock time of the first provider response since attach; 0 means none has arrived yet.
     */
    private long startTime;
    /**
     * Expected search time from the last valid parking instructions, shown in minutes by
     * setParkingChanceBottomMenu.
     */
    private int mExpectedSearchTime;
    /**
     * In STREET mode this is the requested destination; in NORMAL mode it is the user's position
     * when the request was made. onChangeLocation measures new fixes against it.
     */
    private SmartLocation mRequestedLocation;
    /**
     * Zoom level captured at the first response and restored on detach; stays 16 if no response
     * arrived.
     */
    private float mLastZoomLevel = 16;
    /**
     * Flipped by each click of the center button and selects which bearing the camera uses.
     */
    private boolean mIsFacingNorth;
    /**
     * Map rotation taken from the last waypoint-pair bearing minus 90. It is read by the arrow
     * timer thread and by the center button.
     */
    private float mCurrBearing = 0;

    /**
     * Starts STREET navigation: hides the panel, shows the loader, switches the type, sends the
     * parking-instructions request, starts position-client navigation and registers the request
     * with the state handler via park. A null inner location only logs and leaves the current
     * state as it is.
     */
    public void performStreetNavigation(AInstructionsRequest instruction) {

        if (instruction.getLocation().getLocation() == null) {
            Log.e(TAG, "performStreetNavigation called with null location");
        } else {
            mDirections.setVisibility(View.INVISIBLE);
            getMap().showProgressBar();
            changeNavType(NavigationType.STREET);
            mParkingProvider.makeRequest(instruction);
            mRequestedLocation = instruction.getLocation();

            getPositionClient().startNavigation();
            park(instruction);
        }
    }

    /**
     * Starts NORMAL navigation. The stored reference is the request's current location, so
     * onChangeLocation requests new directions once the user is more than 50 m from where the last
     * request was made.
     */
    public void performDirectionNavigation(AInstructionsRequest instruction, boolean showLoader) {
        if (instruction.getLocation().getLocation() == null) {
            Log.e(TAG, "performDirectionNavigation called with null location");
        } else {
            mDirections.setVisibility(View.INVISIBLE);
            if (showLoader) {
                getMap().showProgressBar();
            }
            changeNavType(NavigationType.NORMAL);
            setFindCarBottomMenu();
            mDirectionsProvider.makeRequest(instruction);
            mRequestedLocation = AndroidUtil.toSmartLocation(instruction.getCurrentLocation());
        }
    }

    /**
     * Open spots are shown only outside NORMAL mode, and the action bar title follows the new
     * type.
     */
    private void changeNavType(NavigationType navType) {
        Log.d(TAG, "change navigation type = " + navType);
        mType = navType;
        getFragment().changeOpenSpotsVisible(mType != NavigationType.NORMAL);
        sendMessageChangeModeAb(getResIdForNavigationMode(), true);
    }

    /**
     * Providers, logger, logic and layout are created only when absent; on later attaches the
     * providers are only rebound to the current fragment's Volley. The speaker is rebuilt on every
     * call. mWakeLock must already exist, which is why onAttach calls disableDimScreen first.
     */
    private void initComponents() {
        if (mParkingProvider == null) {
            mParkingProvider = new ParkingInstructionsProvider(getFragment(), this);
        } else {
            mParkingProvider.setVolley(getFragment());
        }
        if (mDirectionsProvider == null) {
            mDirectionsProvider = new GoogleDirectionsProvider(getFragment(), this);
        } else {
            mDirectionsProvider.setVolley(getFragment());
        }


        initSpeaker();
        if (mLogger == null) {
            mLogger = new FileLogger(TAG, this.getClass().getSimpleName(), false);
        }

        // onDetach nulls mLogic, so each attach fetches it again from the state handler and
        // registers this controller as its callback.
        if (mLogic == null) {
            mLogic = getStateHandler().getNavigationLogic();
            mLogic.setupLogic(mLogger, this);
        }

        // Inflated once with no parent; onAttach adds it to the main layout and onDetach removes
        // it.
        if (mViewsLayout == null) {
            mViewsLayout = (ViewGroup) getInflater().inflate(R.layout.map_logic_navigation,
                    null,
                    false);
        }

        initUI();

        // Balanced by the release in onDetach.
        mWakeLock.acquire();
    }

    @Override
    public void onAttach(MapFragment fragment) {
        super.onAttach(fragment);
        // Reset so that the analytics timing and the saved zoom are taken again from the first
        // response after this attach.
        startTime = 0;
        getFragment().setShouldFollowLocation(true);
        disableDimScreen();
        initComponents();
        setLocButtonVisibility(true);
        getMainLayout().addView(mViewsLayout);
        initDirectionArrow();
        // A null type means nothing was started or restored. Otherwise the last request is
        // replayed through the matching provider unless navigation was disabled manually. A manual
        // disable is consumed here, so only one attach skips the replay.
        if (mType == null) {
            sIsManualDisableNavigation = false;
        } else {
            Log.d(TAG, "is manual disable navigation  = " + sIsManualDisableNavigation);
            if (!sIsManualDisableNavigation) {
                switch (mType) {
                    case NORMAL:
                        mDirectionsProvider.restoreState();
                        break;
                    case STREET:
                        mParkingProvider.restoreState();
                        break;
                    default:
                        break;
                }
            } else {
                sIsManualDisableNavigation = false;
            }
            sendMessageChangeModeAb(getResIdForNavigationMode(), true);
        }
    }

    /**
     * NORMAL shows the find-my-car title; STREET and an unset type show the navigation title.
     */
    private int getResIdForNavigationMode() {
        return isNormalNavigaion() ? R.string.find_my_car : R.string.navigation;
    }

    @Override
    public void onDetach(MapFragment fragment) {
        super.onDetach(fragment);
        Log.d(TAG, "onDetach ");
        // Teardown runs while the fragment is added, or while it is being removed, so the wake
        // lock, timer and speaker are released when the fragment is replaced.
        if (fragmentIsAdded() || getFragment().isRemoving()) {
            sendMessageChangeModeAb(R.string.app_name, false);
            if (mViewsLayout.getParent() != null) {
                ((ViewGroup) mViewsLayout.getParent()).removeView(mViewsLayout);
            }
            // Both navigation layers are emptied; the arrow object itself is created again on the
            // next attach.
            getMapLayerManager().getLayerDataSource(TypeLayerMap.NAVIGATION).removeAll();
            getMapLayerManager().getLayerDataSource(TypeLayerMap.NAVIGATION_DIRECTION_ARROW).removeAll();
            // Undoes the navigation rotation and returns to the zoom captured before the first
            // response.
            getMap().rotateMap(0, 0);
            getMap().zoom(mLastZoomLevel, 1f);
            mSpeaker.close();
            mLogger.stop();
            mWakeLock.release();
            mLogic.clear();
            getFragment().setShouldFollowLocation(false);
            setLocButtonVisibility(false);

            // Nulled so that the next initComponents builds a fresh logic, speaker and logger.
            mLogic = null;
            mSpeaker = null;
            mLogger = null;
            mDirectionTimer.cancel();
            mDirectionTimer.purge();
            // Only performStreetNavigation starts position-client navigation, so only STREET mode
            // stops it.
            if (mType == NavigationType.STREET) {
                getPositionClient().stopNavigation();
            }

            // startTime is set on the first response. If none arrived, it is still 0 and the
            // timing is 0.
            long endTime = System.currentTimeMillis();
            // Sends the time since the first response, labelled with the requested location, or an
            // empty label if nothing was requested.
            AnalyticsUtil.getInstance(getFragment().getActivity(), null)
                    .sendTiming(isNormalNavigaion() ? TAG_NAVIGATION_FIND_CAR :
                                    TAG_NAVIGATION_CAR,
                            startTime == 0 ? 0 : endTime - startTime,
                            mRequestedLocation == null ? "" :
                                    mRequestedLocation.getLocation(),
                            null);
        }

    }

    /**
     * Does nothing until initCentLocButton has found the button.
     */
    public void setLocButtonVisibility(boolean isVisible) {
        if (mCenterLocationButton != null) {
            mCenterLocationButton.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }

    }


    /**
     * Only the type is persisted; the route is replayed by the providers' restoreState on the next
     * attach.
     */
    @Override
    public void saveState(Bundle outState) {
        if (mType != null) {
            outState.putString(NAV_TYPE_KEY, mType.name());
        }
    }

    @Override
    public void loadState(Bundle savedState) {
        // A bundle saved with a null type has no key, and the type is then left as it is.
        if (savedState != null && savedState.containsKey(NAV_TYPE_KEY)) {
            mType = NavigationType.valueOf(savedState
                    .getString(NAV_TYPE_KEY));
        }
    }

    @Override
    public void restoreMapLayout() {

    }

    /**
     * Fixes are ignored while mLogic is null, which is the case after detach. Each fix feeds the
     * navigation logic and the arrow. Past 50 m from mRequestedLocation, updateFindCar requests
     * directions again in NORMAL mode and resets the reference to the current point. For example,
     * a user 60 m from the last request point triggers a new request, after which the distance
     * starts again from 0. STREET mode is unaffected.
     */
    @Override
    public void onChangeLocation(Location newLocation) {
        super.onChangeLocation(newLocation);
        if (mLogic != null) {
            mLogic.onNewLocation(newLocation);
            setDirectionArrowLocation(newLocation);
            if (MetricHelper.isDistanceGreaterThat(AndroidUtil.toLocation(mRequestedLocation), newLocation, 50)) {
                updateFindCar();
            }
        }

    }

    @Override
    public void restoreLocation(Location newLocation) {
        super.restoreLocation(newLocation);
        getMap().goTo(newLocation, 0);
    }

    @Override
    public void onOptionMenuCreated(Menu menu, MenuInflater inflater) {
        Log.d(TAG, "onOptionMenuCreated");
    }

    /**
     * Responses that arrive after detach, or while the fragment is not added, are dropped.
     * ParkingInstructions go to the route handler, and any other payload is cast to
     * DirectionsCollection.
     */
    @Override
    public void onResponse(Object object, ProviderAction action) {
        if (getCurState() == MapLogicState.DETACHED) {
            Log.d(TAG, "logic detached that return");
        } else {
            if (fragmentIsAdded()) {
                Log.d(TAG, "on response gained with action: " + action);
                if (isParkingInstructions(object)) {
                    onParkingInstructionsResponse((ParkingInstructions) object);
                } else {
                    onDirectionsResponse((DirectionsCollection) object);
                }
                // The timing starts, and the prior zoom is recorded, on the first response since
                // attach, not on reroutes.
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                    mLastZoomLevel = getMap().getZoom();
                }
                // Every response, including reroutes, zooms to the navigation zoom and hides the
                // loader.
                getMap().zoom(AndroidUtil.getZoom(), 1f);
                getMap().hideProgressBar();
            }
        }
    }

    /**
     * Skipped before the arrow is created or when there is no map.
     */
    private void setDirectionArrowLocation(final Location location) {
        if (mDirectionArrow != null) {
            MapInterface map = getMap();
            if (map != null) {
                mDirectionArrow.setLocation(map.getBaseProjection(), location);
            }

        }
    }

    /**
     * Returns true only for ParkingInstructions and throws if they arrive outside STREET mode;
     * every other object makes onResponse cast it to DirectionsCollection.
     */
    private boolean isParkingInstructions(Object object) {
        boolean result = true;
        if (object instanceof ParkingInstructions) {
            if (mType != NavigationType.STREET) {
                throw new IllegalStateException(
                        "Parking instruction available only in STREET parking");
            }
        } else {
            result = false;
        }
        return result;
    }


    /**
     * Directions are drawn as dot elements on the NAVIGATION layer, replacing earlier drawings,
     * and the bottom panel shows the find-car text.
     */
    private void onDirectionsResponse(DirectionsCollection directions) {
        removeOldParkingInstructions();
        List<VectorElement> vectorElements = MapGeometryElements.from(
                directions).toDotsAt(
                getMap()
        );
        for (VectorElement element : vectorElements) {
            getMapLayerManager().getLayerDataSource(TypeLayerMap.NAVIGATION).add(element);
        }
        setFindCarBottomMenu();

    }

    /**
     * Stores the response id on the current request so that parkAgain can carry it into reroutes.
     * A null waypoint list, or one with fewer than two entries, shows a toast and leaves
     * navigation. Otherwise the app records the path, draws the route, sets up the arrow and the
     * panel, and creates mDirAdapter, which the waypoint callbacks check, before
     * prepareForNavigation hands the route to the logic.
     */
    private void onParkingInstructionsResponse(ParkingInstructions response) {
        String requestId = response.getRequestId();
        if (getStateHandler().getCurrentRequest() != null) {
            getStateHandler().getCurrentRequest().setNavigationResponseId(requestId);
        }

        if (!checkResponse(response)) {
            getFragment().showToast(getStringFromRes(R.string.message_invalid_park_instruction),
                    Toast.LENGTH_SHORT);
            disableNavigationLogic();
        } else {
            mExpectedSearchTime = response.getExpectedSearchTime();
            getPositionClient().startPathRecording(requestId);
            showRoute(response);
            setDirectionArrowLocation(getCurrLocation());
            mDirectionArrow.setVisible(true);
            mDirections.setVisibility(View.VISIBLE);
            updateExpandedList(response.getWayPoints());
            mLogic.prepareForNavigation(response, requestId);
        }
    }

    /**
     * The timer runs on its own thread every 50 ms until onDetach cancels it, passing the map
     * rotation and mCurrBearing to the arrow. A cancelled java.util.Timer cannot be reused, so
     * each attach creates a new one.
     */
    private void initDirectionArrow() {
        mDirectionArrow = new DirectionArrow(getMapLayerManager(
        ).getMapLayer(TypeLayerMap.NAVIGATION_DIRECTION_ARROW), getMap());
        mDirectionArrow.setVisible(false);
        mDirectionTimer = new Timer();
        mDirectionTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mDirectionArrow.update(getMap().getMapRotation(), mCurrBearing);
            }
        }, 0, 50);
    }

    /**
     * A route needs at least two waypoints; a null or shorter list is rejected.
     */
    private boolean checkResponse(ParkingInstructions response) {
        boolean res = false;
        List<WayPoint> wayPoints = response.getWayPoints();
        if (wayPoints == null) {
            Log.d(TAG, "List of wayPoints is null!");
        } else if (wayPoints.size() < 2) {
            Log.d(TAG, "Size of wayPoints is illegal");
        } else {
            res = true;
        }
        return res;
    }

    /**
     * Only creates the full wake lock; initComponents acquires it and onDetach releases it, which
     * keeps the screen from dimming during navigation.
     */
    private void disableDimScreen() {
        PowerManager powerManager = (PowerManager) getContext().
                getSystemService(Activity.POWER_SERVICE);
        mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
    }

    /**
     * If MapGeometryElements.from yields null, the old route is still cleared but nothing new is
     * drawn.
     */
    private void showRoute(ParkingInstructions response) {
        removeOldParkingInstructions();
        MapGeometryElements mapGeometryElements =
                MapGeometryElements.from(response);
        if (mapGeometryElements != null) {
            List<VectorElement> vectorElements =
                    mapGeometryElements
                            .toLinesAt(getMap());
            for (VectorElement element : vectorElements) {
                getMapLayerManager().getLayerDataSource(
                        TypeLayerMap.NAVIGATION).add(element);
            }
        }
    }

    /**
     * A new adapter is built per response; its presence gates panel refreshes in onPointPassed and
     * onIntersectionApproaching.
     */
    private void updateExpandedList(List<WayPoint> wayPoints) {
        mDirAdapter = new NavigationDirectionsAdapter(getContext(), R.layout.map_logic_directions_item,
                wayPoints);
        mDirections.setAdapter(mDirAdapter);
    }

    private void removeOldParkingInstructions() {
        getMapLayerManager().getLayerDataSource(
                TypeLayerMap.NAVIGATION).removeAll();
    }

    /**
     * Late callbacks use this to avoid touching the UI of a fragment that is null or no longer
     * added.
     */
    private boolean fragmentIsAdded() {
        return getFragment() != null && getFragment().isAdded();
    }

    /**
     * A network failure hides the loader, shows a toast and leaves navigation the same way a back
     * press does.
     */
    @Override
    public void onError(VolleyError error) {
        Log.e(TAG, "volley error: " + error);
        if (fragmentIsAdded()) {
            if (getMap() != null) {
                getMap().hideProgressBar();
            }
            Toast.makeText(getContext().getApplicationContext(), R.string.navigation_error,
                    Toast.LENGTH_SHORT).show();
            disableNavigationLogic();
        }

    }

    /**
     * The blur layer is visible only while the directions panel is expanded. Touching the overlay
     * closes the panel but returns false, so the touch still reaches the views below.
     */
    private void initUI() {
        mDirections = (ExpandablePanel) mViewsLayout.findViewById(R.id.directionsList);
        mDirections.setVisibility(View.INVISIBLE);
        mBlurPanel = mViewsLayout.findViewById(R.id.blur_container);
        mBlurPanel.setVisibility(View.GONE);
        mDirections.setOnOpenedClosedListener(new ExpandablePanel.OnOpenCloseListener() {
            @Override
            public void onChangeState(boolean isExpanded) {
                mBlurPanel.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            }
        });

        mViewsLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDirections.close();
                return false;
            }
        });
        initCentLocButton();

    }

    /**
     * Adds client info and makes this the state handler's current parking request, which parkAgain
     * later copies.
     */
    public void park(AInstructionsRequest instruction) {
        Activity parent = getFragment().getActivity();
        StateHandler stateHandler = getStateHandler();
        instruction.setClientInfo(AndroidUtil.buildClientInfo(parent));
        stateHandler.startParking(instruction);
    }

    /**
     * While navigating, the volume keys control the music stream; the speaker is rebuilt on each
     * attach.
     */
    private void initSpeaker() {
        Activity activity = getFragment().getActivity();
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mSpeaker = new Speaker(activity);
        mSpeaker.onSetupComplete();
    }

    /**
     * Returning false lets the default back handling continue after navigation has been stopped.
     */
    @Override
    public boolean onBackPressed() {
        disableNavigationLogic();
        return false;
    }

    /**
     * Marks the disable as manual so that the next attach does not replay the last request, then
     * stops navigation and switches to heat-map mode.
     */
    private void disableNavigationLogic() {
        Log.d(TAG, "disableNavigationLogic NavigationType = " + mType);
        sIsManualDisableNavigation = true;
        getFragment().changeParkingState(ParkingState.STOP_NAVIGATION);
        getFragment().changeMode(MapMode.HEAT_MAP);
    }

    /**
     * Reroutes from the current location, keeping the current request's type, user and city.
     */
    private void parkAgain(NavigationDirectionItem directionItem) {
        parkAgain(null, null, null, true, directionItem);
    }

    /**
     * Copies the current request, or a blank one with an empty location if none exists. Type and
     * city are overridden only when given, direction only when the item has one, and angle always;
     * the previous response id is carried forward when present. directionItem must be non-null.
     * The result returns through onResponse as ParkingInstructions.
     */
    private void parkAgain(ParkingType type, UUID userId, String city,
                           boolean pathStartsAtCurrentLocation,
                           NavigationDirectionItem directionItem) {
        AInstructionsRequest currRequest = getStateHandler().getCurrentRequest();
        if (currRequest == null) {
            currRequest = new AInstructionsRequest(new SmartLocation(), userId);
        }
        AInstructionsRequest update = new AInstructionsRequest(currRequest);
        update
                .setClientInfo(AndroidUtil.buildClientInfo(getContext().getApplicationContext()));
        if (type != null) {
            update.setSpotType(type);
        }
        if (!TextUtils.isEmpty(city)) {
            update.setCity(city);
        }
        if (!TextUtils.isEmpty(directionItem.direction)) {
            update.setDirection(directionItem.direction);
        }
        update.setCurrentAngle(directionItem.angle);
        if (!TextUtils.isEmpty(currRequest.getNavigationResponseId())) {
            update.setNavigationResponseId(currRequest.getNavigationResponseId());
        }
        update.setPathStartsAtCurrentLocation(pathStartsAtCurrentLocation);

        mParkingProvider.makeRequest(update);
        setReroutingBottomMenu();
    }

    /**
     * Rotates the map by the bearing minus 90; for example, a bearing of 90 gives rotation 0.
     * Without a next waypoint it uses the current waypoint's angleTo minus 90 and leaves
     * mCurrBearing unchanged, so the arrow keeps its last bearing.
     */
    private void rotateMap(WayPoint currWP, WayPoint nextWp) {
        if (nextWp != null) {
            final float bearing = AndroidUtil.bearing(currWP.getLatitude(), currWP.getLongitude(),
                    nextWp.getLatitude(), nextWp.getLongitude());
            mLogger.i("bearing curr " + bearing);
            mCurrBearing = bearing - 90;
            getMap().rotateMap(bearing - 90, 1f);
        } else {
            getMap().rotateMap((float) currWP.getAngleTo() - 90, 1f);
        }

    }


    /**
     * The button lives in the fragment's view, not in mViewsLayout. Each click with a known
     * location centres the map using mCurrBearing when mIsFacingNorth is true and 0 otherwise,
     * then flips the flag.
     */
    private void initCentLocButton() {
        mCenterLocationButton = mFragment.getView().findViewById(R.id.center_loc_button);
        mCenterLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrLocation() != null) {
                    if (mIsFacingNorth) {
                        getMap().goTo(getCurrLocation(), 0.2f, (int) mCurrBearing);
                    } else {
                        getMap().goTo(getCurrLocation(), 0.2f, 0);
                    }
                    mIsFacingNorth = !mIsFacingNorth;
                }
            }
        });
    }


    /**
     * The right button ends navigation in the same way as back.
     */
    @Override
    public void onRightButtonClick() {
        super.onRightButtonClick();
        disableNavigationLogic();
    }

    /**
     * Updates the panel, menu and rotation for the first waypoint pair, then speaks the first
     * instruction immediately.
     */
    @Override
    public void startNavigation(WayPoint startPoint, WayPoint nextPoint) {
        onPointPassed(startPoint, nextPoint);
        mSpeaker.speakNow(startPoint.getInstruction());
    }

    /**
     * Reads the direction at this location from the logic before resetting it and registering this
     * controller again, then sends a reroute from the current location with that direction and
     * angle.
     */
    @Override
    public void recalculatePath(Location location) {
        NavigationDirectionItem lastPoint = mLogic.getDirection(location);
        Log.d("navigation", "recalculatePath = " + lastPoint);
        mLogic.clear();
        mLogic.setupLogic(mLogger, this);
        parkAgain(lastPoint);
    }

    @Override
    public void onPointPassed(WayPoint currWp, WayPoint nextWp) {
        if (mDirAdapter != null) {
            mDirections.updateData();
        }
        setParkingChanceBottomMenu(currWp);
        rotateMap(currWp, nextWp);
    }

    /**
     * The top line shows the expected search time in minutes with an "m" suffix; the bottom line
     * shows the chance text derived from the waypoint's percentage.
     */
    private void setParkingChanceBottomMenu(WayPoint currWp) {
        BottomMenu menu = getFragment().getBottomMenu();
        menu.setPanelTopMsg(String.format(getStringFromRes(R.string.textbox_navigation_parking_top),
                AndroidUtil.getMinutesBySecond(mExpectedSearchTime) + "m"), Color.BLACK);
        menu.setPanelBottomMsg(String.format(
                        getStringFromRes(R.string.textbox_navigation_parking_bottom),
                        ParkingChanceHelper.getChanceString(
                                ParkingChanceHelper.getParkingChance(currWp.getPercentage()))),
                Color.BLACK);
    }

    /**
     * Shown while a reroute request is pending; the bottom line is cleared.
     */
    private void setReroutingBottomMenu() {
        BottomMenu menu = getFragment().getBottomMenu();
        menu.setPanelTopMsg(getStringFromRes(R.string.navigation_rerouting), Color.BLACK);
        menu.setPanelBottomMsg("", Color.BLACK);
    }

    private void setFindCarBottomMenu() {
        BottomMenu menu = getFragment().getBottomMenu();
        menu.setPanelTopMsg(getStringFromRes(R.string.textbox_navigation_find_car_top), Color.BLACK);
        menu.setPanelBottomMsg(getStringFromRes(R.string.textbox_navigation_find_car_bottom),
                Color.BLACK);
    }

    /**
     * A null point is ignored. The panel is refreshed only when the upcoming waypoint differs from
     * the one it shows, but the instruction is spoken every time.
     */
    @Override
    public void onIntersectionApproaching(WayPoint nextPoint) {
        if (nextPoint != null) {
            if (mDirAdapter != null && !nextPoint.equals(mDirections.getCurrentWayPoint())) {
                mDirections.updateData();
            }
            mSpeaker.speakNow(nextPoint.getInstruction());
        }
    }

    private void updateFindCar() {
        if (isNormalNavigaion()) {
            navigateToCar(false);
        }
    }

    /**
     * Returns false and sends nothing if there is no parked-car marker or no place matches the
     * marker's id metadata. Otherwise it starts NORMAL navigation from the current location to the
     * car.
     */
    public boolean navigateToCar(boolean showLoader) {
        boolean res = false;
        Marker carMarker =
                getFragment().getSpecPlaceMarker(SpecPlacesType.CURR_LOCATION_CAR_PARKED);
        if (carMarker != null) {
            Place place = getMapLayerManager()
                    .getPlaceById(carMarker.getMetaDataElement("id"));
            if (place != null) {
                GeoLocation carLoc = AndroidUtil.toGeoLocation(place.getLocation());
                Location currLoc = getFragment().getCurrLocation();
                AInstructionsRequest instruction =
                        AndroidUtil.createInstruction(
                                AndroidUtil.toGeoLocation(currLoc), AndroidUtil
                                        .toSmartLocation(carLoc), (Activity) getActivity());
                performDirectionNavigation(instruction, showLoader);
                res = true;
            }
        }
        return res;
    }

    /**
     * Also false while the type is unset.
     */
    public boolean isNormalNavigaion() {
        return mType == NavigationType.NORMAL;
    }

}
