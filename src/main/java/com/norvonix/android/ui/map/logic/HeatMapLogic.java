/*
 * Runs the heat-map mode of the map screen. On attach it registers a map listener, creates the
 * heat-map vector layer and an overlay holding an aim icon and a center-location button, sets the
 * bottom panel text, and requests a heat map for the last updated or current location.
 * FastHeatMapProvider sends each request and returns the result to onResponse, which checks it and
 * redraws the HEAT_MAP layer. Each map move restarts a one-second timer that reloads the heat map
 * for the map center or shows the coverage alert. Marker taps set up the bottom menu's
 * BalloonHolder listeners for each balloon type, and onDetach undoes the attach steps.
 */
package com.norvonix.android.ui.map.logic;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.norvonix.android.R;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.network.base.ProviderAction;
import com.norvonix.android.network.base.ProviderListener;
import com.norvonix.android.network.model.AInstructionsRequest;
import com.norvonix.android.network.model.CoverageCity;
import com.norvonix.android.network.model.MapGeometryElements;
import com.norvonix.android.network.model.ParkingFilter;
import com.norvonix.android.network.model.Place;
import com.norvonix.android.network.model.garages.Garage;
import com.norvonix.android.network.providers.FastHeatMapProvider;
import com.norvonix.android.ui.fragment.MapFragment;
import com.norvonix.android.ui.map.MapMode;
import com.norvonix.android.ui.map.ParkingState;
import com.norvonix.android.ui.map.dispatcher.ParkNavMapListener;
import com.norvonix.android.ui.map.layers.SpecPlacesType;
import com.norvonix.android.ui.map.layers.TypeLayerMap;
import com.norvonix.android.ui.map.menu.BalloonHolder;
import com.norvonix.android.ui.map.menu.BottomMenu;
import com.norvonix.android.ui.map.menu.interfaces.OnExpandOrCollapseClickListener;
import com.norvonix.android.ui.map.menu.interfaces.OnFooterRightButtonClick;
import com.norvonix.android.ui.map.menu.interfaces.OnNavigateToMapPlaceClickListener;
import com.norvonix.android.util.AnalyticsUtil;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.android.util.BaseConstants;
import com.norvonix.android.util.MetricHelper;
import com.norvonix.android.util.PrefsHelper;
import com.norvonix.common.model.FastHeatMap;
import com.norvonix.common.model.FastHeatMapSegment;
import com.norvonix.common.model.GeoLocation;
import com.norvonix.common.model.HeatMap;
import com.norvonix.common.model.HeatMapSegment;
import com.norvonix.common.model.SmartLocation;
import com.renvinor.core.MapPos;
import com.renvinor.ui.MapClickInfo;
import com.renvinor.ui.VectorElementClickInfo;
import com.renvinor.ui.VectorElementsClickInfo;
import com.renvinor.vectorelements.Line;
import com.renvinor.vectorelements.Marker;
import com.renvinor.vectorelements.VectorElement;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import static com.norvonix.android.ui.map.layers.TypeLayerMap.HEAT_MAP;

/**
 * Receives FastHeatMap results from the provider and the bottom menu callbacks; initBottomMenu
 * registers this instance on the bottom menu for those callbacks.
 */
public class HeatMapLogic extends MapLogic implements ProviderListener<FastHeatMap>,
        OnFooterRightButtonClick, OnExpandOrCollapseClickListener, OnNavigateToMapPlaceClickListener,
        BalloonHolder.LoadHeatmapListener {

    private static final String TAG = HeatMapLogic.class.getSimpleName();

    /**
     * Set by loadState and cleared on detach.
     */
    private Bundle mSavedState;

    /**
     * Created once in initComponents and set to null on detach; while it is null, getHeatMap and
     * restoreMapLayout send nothing to it.
     */
    private FastHeatMapProvider mProvider;

    /**
     * The same reference must be kept so that onDetach can remove the exact listener that
     * initMapListener added to the fragment.
     */
    private ParkNavMapListener mParkNavMapListener;

    private View mCenterLocationButton;
    /**
     * Location of the most recent request. The reload timer measures distance from it, and
     * onResponse uses it for the service-area check and the timing report.
     */
    private SmartLocation mLastHeatMapRequestLocation;

    /**
     * Set when a request is sent; onResponse subtracts it from the current time, so with
     * overlapping requests the timing runs from the latest one.
     */
    private long startTime;

    /**
     * Inflated once and reused across attaches; it is added to the main layout on attach and
     * removed from its parent on detach.
     */
    private ViewGroup mLayout;
    private ImageView mIconView;

    boolean mIsAimVisible;
    /**
     * Recomputed on every location change; a switch from outside to inside the service area resets
     * the panel messages.
     */
    boolean mIsInServiceArea;
    /**
     * Replaced by the fragment's filter on attach; its parking type goes into every request.
     */
    private ParkingFilter mFilter = new ParkingFilter();

    /**
     * At most one reload is pending; each scheduleTask call cancels the previous timer.
     */
    private Timer mReloadTimer;

    /**
     * Searches the Google garages layer first and then the ParkWhiz layer; returns null when
     * neither has the id.
     */
    public Place getGarageById(String id){

        Place place = getMapLayerManager().getPlaceById(TypeLayerMap.GARAGES_GOOGLE,id);
        if (place == null) {
            place = getMapLayerManager().getPlaceById(TypeLayerMap.GARAGES_PARK_WHIZ, id);
        }
        return place;
    }

    /**
     * Returns without doing anything outside the service area or when no fragment is set. It
     * records the start time and the request location before sending, so onResponse can use both.
     * The location is also stored as the fragment's last updated location, which
     * setHeatMapVisibility reads later.
     */
    public void getHeatMap(SmartLocation location){
        if (!ParkNavApp.getCoverageCollection().checkServiceArea(AndroidUtil.toLocation(location))){
            return;
        }
        if (getFragment()!=null){
            startTime = System.currentTimeMillis();
            mLastHeatMapRequestLocation = location;
            if(mProvider!=null){
                mProvider.makeRequest(getHeatmapInstruction(getCurrLocation(), location));
            }
            AnalyticsUtil.getInstance(getContext(),getFragment().getUserId()).trackEvent(TAG,"/heatmapLoad",null, 0);
            getFragment().setLastUpdatedLocation(location);
        }

    }

    /**
     * The user id must be a valid UUID string, because UUID.fromString throws
     * IllegalArgumentException otherwise. When the device location is unknown, the request
     * location also serves as the current location.
     */
    private AInstructionsRequest getHeatmapInstruction(Location currentLocation,
                                                       SmartLocation requestLocation) {
        UUID userId = UUID.fromString(getFragment().getUserId());
        AInstructionsRequest request = new AInstructionsRequest(requestLocation,userId);
        request.setClientInfo(AndroidUtil.buildClientInfo(getContext().getApplicationContext()));
        request.setSpotType(mFilter.getParkingType());
        if (currentLocation == null){
            request.setCurrentLocation(AndroidUtil.toGeoLocation(requestLocation));
        }else {
            request.setCurrentLocation(AndroidUtil.toGeoLocation(currentLocation));
        }
       return  request;
    }

    /**
     * Order matters: initComponents creates the layer, the overlay and the icon view, which
     * addLayout, showAim and setHeatMapVisibility then use. setHeatMapVisibility goes last because
     * it throws if the layer is missing and it sends the first request.
     */
    @Override
    public void onAttach(MapFragment fragment) {
        super.onAttach(fragment);
        Log.d(TAG, "onAttach mHeatLayer = " + getMapLayerManager().getMapLayer(HEAT_MAP));
        mFilter = fragment.getFilter();

        mIsInServiceArea = ParkNavApp.getCoverageCollection().checkServiceArea(fragment.getCurrLocation());

        initMapListener();
        initComponents();
        initBottomMenu();
        addLayout();
        showAim();
        setLocButtonVisibility(true);
        setHeatMapVisibility(mFilter);
    }

    @Override
    public boolean onBackPressed() {
        getFragment().getBottomMenu().hideDetailsContainer();
        return !getFragment().getBottomMenu().isDetailsContainerVisible();
    }

    @Override
    public void restoreMapLayout() {
        if(mProvider!=null){
            mProvider.restoreState();
        }
    }

    /**
     * Also called after map clicks and errors to reset the panel to its default text. Outside the
     * service area the top message is red.
     */
    private void initBottomMenu(){
        BottomMenu bottomMenu = getFragment().getBottomMenu();
        if (mIsInServiceArea) {
            bottomMenu.setPanelTopMsg(getStringFromRes(R.string.textbox_heat_map_def_top), Color.BLACK);
            bottomMenu.setPanelBottomMsg(getStringFromRes(R.string.textbox_heat_map_def_bottom), Color.BLACK);
        } else {

            bottomMenu.setPanelBottomMsg(getStringFromRes(R.string.textbox_heat_map_not_in_service_bottom), Color.BLACK);
            bottomMenu.setPanelTopMsg(getStringFromRes(R.string.textbox_heat_map_not_in_service_top), Color.RED);
        }
        getFragment().getBottomMenu().setRightListener(this);
        getFragment().getBottomMenu().setExpandCollapseListener(this);
        getFragment().getBottomMenu().setOnNavigateToMapPlaceClickListener(this);

    }

    /**
     * Posts to the UI thread. The price goes into the top message and the filter's time range in
     * hours goes into the bottom message.
     */
    private void setPriceBottomMenu(final double price) {
        getFragment().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BottomMenu bottomMenu = getFragment().getBottomMenu();
                bottomMenu.setPanelTopMsg(String.format(getStringFromRes(R.string.textbox_heat_map_price_top), price), Color.BLACK);
                int timeRange = getFragment().getFilter().getRange().getTimeRangeInHours();
                bottomMenu.setPanelBottomMsg(String.format(getStringFromRes(R.string.textbox_heat_map_price_bottom), timeRange), Color.BLACK);
            }
        });

    }

    /**
     * Unlike setPriceBottomMenu, this runs on the calling thread.
     */
    private void setOpenSpotBottomMenu(String time) {
        BottomMenu bottomMenu = getFragment().getBottomMenu();
        bottomMenu.setPanelTopMsg(getStringFromRes(R.string.textbox_heat_map_open_spot_top), Color.BLACK);
        bottomMenu.setPanelBottomMsg(String.format(getStringFromRes(R.string.textbox_heat_map_open_spot_bottom), time), Color.BLACK);
    }


    /**
     * Stores the filter and makes the heat-map layer visible; this throws IllegalStateException if
     * the layer does not exist yet.
     */
    public void setFilter(ParkingFilter filter) {
        mFilter = filter;
        checkHeatMapVisibility();
    }

    @Override
    public void loadState(Bundle savedState) {
        super.loadState(savedState);
        mSavedState = savedState;
    }

    /**
     * Falls back from the fragment's last updated location to the device location; when neither is
     * known, no request is made.
     */
    public void setHeatMapVisibility(ParkingFilter filter) {
        setFilter(filter);
        Log.d(TAG, "setHeatMapVisibility");
        SmartLocation updatedLoc =  getFragment().getLastUpdatedLocation();
        if (updatedLoc == null){
           Location loc = getFragment().getCurrLocation();
            if (loc!=null){
                updatedLoc = AndroidUtil.toSmartLocation(loc);
            }
        }
        if(updatedLoc != null) {
            getHeatMap(updatedLoc);
        }
    }

    private void checkHeatMapVisibility() {
        if(getMapLayerManager().getMapLayer(HEAT_MAP) == null) {
            throw new IllegalStateException();
        }
        getMapLayerManager().getMapLayer(HEAT_MAP).setVisible(true);
    }

    // Reloads the heat map for the map center one second after the last map move
    private void scheduleTask(){
        // Cancelling first merges rapid moves into one reload one second after the last move.
        if (mReloadTimer!=null){
            mReloadTimer.cancel();
        }
        // A new Timer is needed each time because a cancelled java.util.Timer cannot schedule
        // again.
        mReloadTimer = new Timer();
        mReloadTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer's thread, so it checks that the fragment is still
                // added before touching the map and views on the UI thread.
                if (getFragment()!=null&&getFragment().isAdded()
                        &&getFragment().getActivity()!=null){
                    getFragment().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Location centerLocation = AndroidUtil.toLocation(getMap().getMapCenter());
                            if (ParkNavApp.getCoverageCollection().checkServiceArea(centerLocation)){
                                // The first reload always fetches. After that, a fetch happens
                                // only when the center is more than 550 from the last request
                                // point: a move of 300 keeps the current heat map, while a move of
                                // 600 reloads it.
                                if (mLastHeatMapRequestLocation==null) {
                                    onGetHeatMap();
                                }else{
                                    if (MetricHelper.isDistanceGreaterThat(AndroidUtil.toLocation(mLastHeatMapRequestLocation),
                                            centerLocation,550)){
                                        onGetHeatMap();
                                    }
                                }
                                getFragment().getCoverageAreaAlert().setVisibility(View.GONE);
                            }else {
                                // Outside coverage, the nearest coverage city becomes the title
                                // and the move target when one is found, and the alert is shown in
                                // either case.
                                CoverageCity location = ParkNavApp.getCoverageCollection().getNearArea(centerLocation);
                                if (location!=null){
                                    getFragment().setCityTitle(location.getLabel());
                                    getFragment().setMoveLocation(location);
                                }
                                getFragment().getCoverageAreaAlert().setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }

            }
        },1000);
    }

    /**
     * Setting the field to null lets the next scheduleTask call start without a timer to cancel.
     */
    public void cancelUpdateHeatMap(){
        if (mReloadTimer!=null){
            mReloadTimer.cancel();
            mReloadTimer = null;
        }

    }

    public void setLocButtonVisibility(boolean isVisible){
        // The button stays null when the fragment had no view during initialization.
        if (mCenterLocationButton!=null){
            mCenterLocationButton.setVisibility(isVisible? View.VISIBLE:View.INVISIBLE);
        }
    }

    /**
     * mIconView must already be set by initUI, so this and showAim can only be used after attach.
     */
    public void hideAim(){
        mIsAimVisible = false;
        mIconView.setVisibility(View.INVISIBLE);
    }

    public void showAim(){
        mIsAimVisible = true;
        mIconView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the details only for places inside the service area, with Google navigation turned
     * off.
     */
    public void updateBalloon(Place place) {
        if (ParkNavApp.getCoverageCollection().checkServiceArea(AndroidUtil.toLocation(AndroidUtil.toSmartLocation(place.getLocation())))){
            getFragment().getBottomMenu().showDetailsPlace(place);
            getFragment().getBottomMenu().getHolder().setNeedGoogleNavigation(false);
            getFragment().getBottomMenu().getHolder().setNavigationListener(getFragment().getBalloonListener());
        }
    }

    /**
     * Android throws if a view that already has a parent is added again, so onDetach must remove
     * the overlay before any later attach.
     */
    private void addLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        getMainLayout().addView(mLayout, params);
    }

    /**
     * The provider and the overlay survive detach and are reused. initUI runs on every attach to
     * look up the views again.
     */
    private void initComponents() {
        if (mProvider == null) {
            mProvider = new FastHeatMapProvider(getFragment(), this);
        }
        // Creates the layer, in the manager and on the map, only when the manager has none.
        if (getMapLayerManager().getMapLayer(HEAT_MAP) == null) {
            getMap().addLayer(HEAT_MAP, getMapLayerManager().createVectorLayer());
        }
        if (mLayout == null) {
            mLayout = (ViewGroup) getInflater().inflate(R.layout.map_logic_heat_map, null, false);
            // Returning false means the overlay does not consume touches.
            mLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
        initUI();
    }

    private void initUI(){
        mIconView = (ImageView) mLayout.findViewById(R.id.car_icon_view);
        initCentLocButton();
    }


    @Override
    public void onDetach(MapFragment fragment){
        super.onDetach(fragment);
        Log.d(TAG,"onDetach");
        getMapLayerManager().getMapLayer(HEAT_MAP).setVisible(false);
        setLocButtonVisibility(false);
        getFragment().removeMapClickListener(mParkNavMapListener);
        ((ViewGroup) mLayout.getParent()).removeView(mLayout);
        cancelUpdateHeatMap();
        mSavedState = null;
        mProvider = null;
    }

    @Override
    public void onChangeLocation(Location location) {
        super.onChangeLocation(location);
        // Only a switch into the service area resets the panel; leaving the area keeps the current
        // text.
        if (!getCurState().equals(MapLogicState.DETACHED)) {
            boolean wasInServiceArea = mIsInServiceArea;
            mIsInServiceArea = ParkNavApp.getCoverageCollection().checkServiceArea(location);
            if (mIsInServiceArea && !wasInServiceArea) {
                initBottomMenu();
            }
            if (getFragment().isShouldFollowLocation()){
                // Hides the icon directly, without updating mIsAimVisible.
                mIconView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onResponse(FastHeatMap response, ProviderAction action) {
        Log.d(TAG, "on response action = " + action.toString());
        // The progress bar is hidden before the detached check, so it clears even when the result
        // is discarded.
        getMap().hideProgressBar();
        if (getCurState() == MapLogicState.DETACHED) {
            Log.d(TAG ,"logic detached that return");
            return;
        }
        if (!isValid(response)) {
            onError(new VolleyError("invalid response!"));
            return;
        }
        // The result is drawn only if the last request location is still inside coverage.
        // getHeatMap sets that location before any request, so it is not null here.
        if (ParkNavApp.getCoverageCollection()
                .checkServiceArea(AndroidUtil.toLocation(mLastHeatMapRequestLocation))) {
           long  endTime = System.currentTimeMillis();
            AnalyticsUtil.getInstance(getContext(), null).sendTiming(TAG, endTime - startTime, mLastHeatMapRequestLocation.getLocation(), null);
            addFastHeatMap(response);
        }
    }

    /**
     * A heat map is valid only with at least two segments: one segment or none gives false, as
     * does a null map or a null list.
     */
    private boolean isValid(final HeatMap heatMap) {

        if (heatMap == null) {
            Log.d(TAG, "Parking instructions is null!");
            return false;
        }

        final List<HeatMapSegment> segments = heatMap.getSegments();
        if (segments == null) {
            Log.d(TAG, "List of wayPoints is null!");
            return false;
        } else if (segments.size() < 2) {
            Log.d(TAG, "Size of wayPoints is illegal");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same rules as the HeatMap overload, applied to FastHeatMap segments.
     */
    private boolean isValid(final FastHeatMap heatMap) {

        if (heatMap == null) {
            Log.d(TAG, "Parking instructions is null!");
            return false;
        }

        final List<FastHeatMapSegment> segments = heatMap.getSegments();
        if (segments == null) {
            Log.d(TAG, "List of wayPoints is null!");
            return false;
        } else if (segments.size() < 2) {
            Log.d(TAG, "Size of wayPoints is illegal");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Posts to the UI thread; when this follows setType in the marker handler, it is queued after
     * that call.
     */
    private void showDetailsPlace(final Place place) {
        getFragment().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getFragment().getBottomMenu().showDetailsPlace(place);
            }
        });
    }

    private void initMapListener(){
        mParkNavMapListener = new ParkNavMapListener() {
            @Override
            public void onClick(double x, double y, boolean isLong) {
                // Any plain click resets the panel to its default text.
                initBottomMenu();
            }

            @Override
            public void onVectorElementClicked(VectorElementsClickInfo vectorElementsClickInfo) {
                // Only the first clicked element is used; the call throws if the list is empty.
                VectorElementClickInfo clickInfo = vectorElementsClickInfo.getVectorElementClickInfos().get(0);
                VectorElement element = clickInfo.getVectorElement();
               if (element instanceof Marker){
                    Marker marker = (Marker) element;
                    Place place = getMapLayerManager().getPlaceById(marker.getMetaDataElement("id"));
                    final BalloonHolder holder = getFragment().getBottomMenu().getHolder();
                    final BalloonHolder.BalloonType type;
                    // The parked-car marker is recognized by its id string and gets CAR_PARKING
                    // directly; every other marker takes its type from its place.
                    if (marker.getMetaDataElement("id")
                            .equals(String.valueOf(SpecPlacesType.CURR_LOCATION_CAR_PARKED.getMarkerId()))) {
                        type = BalloonHolder.BalloonType.CAR_PARKING;
                    }else{
                        type = holder.updateType(place);
                    }
                    getFragment().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.setType(type);
                        }
                    });
                    holder.setFavoriteListener(getFragment().getBalloonListener());
                   Log.d(TAG, "onVectorElementClicked by type = " + type.toString());
                   showDetailsPlace(place);
                   // Garages get Google navigation. ParkWhiz garages show their price and a
                   // reserve action, while other garages offer a heat-map load. Places, streets,
                   // open spots and the parked car get no Google navigation, a heat-map load and
                   // the footer button.
                   switch (type){
                       case GARAGE:
                       case PARK_WHIZ_GARAGE:
                           // The cast throws ClassCastException if the looked-up place is not a
                           // Garage.
                           Garage garage = (Garage)getGarageById(marker.getMetaDataElement("id"));
                           if(garage!=null) {
                               if (garage.getType() == BaseConstants.ServiceTypes.PARK_WHIZ) {
                                   setPriceBottomMenu(garage.totalPrice);
                                   holder.setReserveListener(getFragment().getBalloonListener());
                               }else{
                                   holder.setLoadHeatmapListener(HeatMapLogic.this);
                               }
                               holder.setNeedGoogleNavigation(true);
                               holder.setNavigationListener(getFragment().getBalloonListener());
                               holder.setCloseBalloonListener(getFragment().getBalloonListener());
                           }
                           break;
                       case PLACE:
                       case STREET:
                       case OPEN_SPOTS:
                       case CAR_PARKING:
                           holder.setNeedGoogleNavigation(false);
                           holder.setLoadHeatmapListener(HeatMapLogic.this);
                           holder.setNavigationListener(getFragment().getBalloonListener());
                           holder.setOnFooterRightButtonClick(HeatMapLogic.this);
                           holder.setCloseBalloonListener(getFragment().getBalloonListener());
                           break;
                       default:
                           break;
                   }
                    // Centers the map on the tapped marker over 0.2 of a time unit.
                    getMap().goTo(marker.getRootGeometry().getCenterPos(), 0.2f);
                }
                else if (element instanceof Line){
                }
            }

            @Override
            public void onMapClicked(MapClickInfo mapClickInfo) {
                Log.d(TAG, "onMapClicked");
            }

            @Override
            public double getMinDistance() {
                return 0;
            }

            @Override
            public void onMapMoved(double x, double y) {
                if (!getFragment().getBottomMenu().isExpandedMenuButton()){
                    getFragment().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAim();
                        }
                    });
                }
                scheduleTask();
            }

            @Override
            public void onZoomChanged(float distance, float time) {
            }
        };
        getFragment().addOnMapClickListener(mParkNavMapListener);
    }

    @Override
    public void onError(VolleyError error) {
        if (getCurState() == MapLogicState.DETACHED) {
            return;
        }
        getMap().hideProgressBar();
        initBottomMenu();
        Log.e(TAG, "volley error");
    }

    /**
     * Clears the layer before adding, so no segments from the previous map remain.
     */
    private void addHeatMap(HeatMap map) {
        List<VectorElement> geometries = MapGeometryElements.from(map).toLinesAt(getMap());
        getMapLayerManager().getLayerDataSource(HEAT_MAP).removeAll();
        for (VectorElement geometry: geometries) {
            getMapLayerManager().getLayerDataSource(HEAT_MAP).add(geometry);
        }
        checkHeatMapVisibility();
    }

    /**
     * Same replace-all drawing as addHeatMap, applied to FastHeatMap data.
     */
    private void addFastHeatMap(FastHeatMap map) {
        List<VectorElement> geometries = MapGeometryElements.from(map).toLinesAt(getMap());
        getMapLayerManager().getLayerDataSource(HEAT_MAP).removeAll();
        for (VectorElement geometry: geometries) {
            getMapLayerManager().getLayerDataSource(HEAT_MAP).add(geometry);
        }
        checkHeatMapVisibility();
    }

    @Override
    public void onRightButtonClick() {
        switch (getFragment().getParkingState()) {
            case PARKING:
                centerCarLocation();
                break;
            case LEAVING:
            case STOP_NAVIGATION:
                if(PrefsHelper.carIsParked()) {
                    getFragment().changeParkingState(navigateToCar() ? ParkingState.FINDING_CAR : ParkingState.PARKING);
                } else {
                    centerCarLocation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when there is no car marker; otherwise it jumps to the car and zooms to
     * AndroidUtil.getZoom().
     */
    private void centerCarLocation() {
        Marker marker = getFragment().getSpecPlaceMarker(SpecPlacesType.CURR_LOCATION_CAR);
        if (marker != null) {
            MapPos pos = marker.getGeometry().getCenterPos();
            getMap().goTo(pos, 0f);
            getMap().zoom(AndroidUtil.getZoom(), 1f);
        }
    }

    /**
     * The mode must change first; this assumes the new mode's logic is a NavigationMapLogic, and
     * the cast throws otherwise.
     */
    private boolean navigateToCar() {
        getFragment().changeMode(MapMode.NAVIGATION);
        return ((NavigationMapLogic)getFragment().getMode().getLogic()).navigateToCar(true);
    }

    /**
     * Switches to navigation mode and calls navigateToCar(true), the same steps as navigateToCar.
     */
    private boolean navigateToMapPlace() {
        getFragment().changeMode(MapMode.NAVIGATION);
        return ((NavigationMapLogic)getFragment().getMode().getLogic()).navigateToCar(true);
    }

    @Override
    public void onGetHeatMap() {
        GeoLocation location = getMap().getMapCenter();
        updatePlacesGaragesNearLocation(location, false);
        getHeatMap(AndroidUtil.toSmartLocation(location));
    }

    @Override
    public void onGetHeatMap(GeoLocation location) {
        updatePlacesGaragesNearLocation(location);
        getHeatMap(AndroidUtil.toSmartLocation(location));
    }

    /**
     * onResponse and onError hide the progress bar that is shown here.
     */
    private void updatePlacesGaragesNearLocation(final GeoLocation location, boolean showProgress) {
        if (showProgress) {
            getMap().showProgressBar();
        }
        getFragment().fetchGarages(location);
        getFragment().fetchOpenSpots(location);
    }

    private void updatePlacesGaragesNearLocation(final GeoLocation location) {
        updatePlacesGaragesNearLocation(location, true);
    }

    /**
     * Needs the fragment's view. A click goes to the current location and then zooms to level 16;
     * with no location, nothing happens.
     */
    private void initCentLocButton() {
        if(mFragment!=null && mFragment.getView()!=null) {
            mCenterLocationButton = mFragment.getView().findViewById(R.id.center_loc_button);
            mCenterLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getFragment().getCurrLocation() != null) {
                        getMap().goTo(getFragment().getCurrLocation(), 0.2f, 0);
                        getMap().zoom(16, 0.3f);
                    }
                }
            });
        }
    }

    @Override
    public void onOptionMenuCreated(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void onExpandCollapseClick(boolean isExpand) {
        if (isExpand){
            hideAim();
        }else{
            showAim();
        }
    }

    @Override
    public void onNavigateToMapPlaceClick() {
        BalloonHolder.NavigationRequestListener navigationRequestListener =
                getFragment().getBalloonListener();
        Place place = new Place("destination","",
                AndroidUtil.toGPoint(AndroidUtil.toSmartLocation(getMap().getMapCenter())));
        navigationRequestListener.onNavigation(place,false);
    }
}
