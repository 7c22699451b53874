/*
 * Runs the parking map screen by handing control to the logic object of the current map mode, and
 * swaps that logic on each mode change. Lifecycle callbacks attach and detach the logic and
 * register it for back presses and location updates. They also restore the mode, parking state and
 * last location from the saved bundle or shared preferences. Providers for garages, open spots,
 * coverage and place details call back into onResponse and onDetailsResponse, which draw markers
 * into typed layers through the layer manager. A special place such as the car, the user on foot,
 * the parked car or the destination has one marker, keyed by its type's marker id, so adding it
 * again replaces the old one. While the fragment is started, a handler reposts an open-spot
 * refresh, and two cursor loaders feed it favourites.
 */
package com.norvonix.android.ui.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norvonix.android.R;
import com.norvonix.android.base.BaseFragment;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.navigation.LocationListener;
import com.norvonix.android.network.VolleyInterface;
import com.norvonix.android.network.base.PlaceDetailsListener;
import com.norvonix.android.network.base.ProviderAction;
import com.norvonix.android.network.base.ProviderListener;
import com.norvonix.android.network.model.AInstructionsRequest;
import com.norvonix.android.network.model.CoverageCity;
import com.norvonix.android.network.model.GPoint;
import com.norvonix.android.network.model.GarageCollection;
import com.norvonix.android.network.model.ParkingFilter;
import com.norvonix.android.network.model.Place;
import com.norvonix.android.network.model.garages.Garage;
import com.norvonix.android.network.providers.CoverageProvider;
import com.norvonix.android.network.providers.GarageProvider;
import com.norvonix.android.network.providers.OpenSpotsProvider;
import com.norvonix.android.network.providers.PlaceDetailsProvider;
import com.norvonix.android.network.request.ParkingActionSenderRequest;
import com.norvonix.android.network.services.FetchAddressIntentService;
import com.norvonix.android.provider.FavoritesContentProvider;
import com.norvonix.android.ui.abstracts.ParkNavActivityWithMenu;
import com.norvonix.android.ui.faves.Favorite;
import com.norvonix.android.ui.map.MapInterface;
import com.norvonix.android.ui.map.MapMode;
import com.norvonix.android.ui.map.OpenSpotPlace;
import com.norvonix.android.ui.map.ParkNavMap;
import com.norvonix.android.ui.map.ParkingState;
import com.norvonix.android.ui.map.dispatcher.ParkNavMapDispatcher;
import com.norvonix.android.ui.map.dispatcher.ParkNavMapListener;
import com.norvonix.android.ui.map.layers.MapLayerManager;
import com.norvonix.android.ui.map.layers.SpecPlacesType;
import com.norvonix.android.ui.map.layers.TypeLayerMap;
import com.norvonix.android.ui.map.logic.FavoritesMapLogic;
import com.norvonix.android.ui.map.logic.HeatMapLogic;
import com.norvonix.android.ui.map.logic.NavigationMapLogic;
import com.norvonix.android.ui.map.menu.BalloonHolder;
import com.norvonix.android.ui.map.menu.BottomMenu;
import com.norvonix.android.ui.map.menu.interfaces.OnFooterLeftButtonClick;
import com.norvonix.android.ui.searchView.AutoCompleteAdapter;
import com.norvonix.android.ui.searchView.AutoCompleteSearchView;
import com.norvonix.android.ui.searchView.PlaceDescription;
import com.norvonix.android.util.AnalyticsUtil;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.android.util.BaseConstants;
import com.norvonix.android.util.BitmapUtils;
import com.norvonix.android.util.PrefsHelper;
import com.norvonix.common.model.GeoLocation;
import com.norvonix.common.model.OpenSpot;
import com.norvonix.common.model.OpenSpotCollection;
import com.norvonix.common.model.SmartLocation;
import com.renvinor.core.MapPos;
import com.renvinor.layers.VectorLayer;
import com.renvinor.styles.MarkerStyle;
import com.renvinor.styles.MarkerStyleBuilder;
import com.renvinor.vectorelements.Marker;
import com.renvinor.wrappedcommons.StringMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements every listener the providers, location tracking, loader manager, filter drawer and
 * bottom menu call, so all of those callbacks land on this one instance and share its fields.
 */
public class MapFragment extends BaseFragment implements VolleyInterface,
        LocationListener, ProviderListener, PlaceDetailsListener,
        LoaderManager.LoaderCallbacks<Cursor>, RightMenuFragment.OnFilterMenuSelectedListener,
        OnFooterLeftButtonClick {
	/**
	 * Used both as the log tag and as the analytics category in trackEvent calls.
	 */
	public static final String TAG = MapFragment.class.getSimpleName();

	/**
	 * The only ids startLoader accepts; any other id throws, and onCreateLoader and onLoadFinished
	 * switch on these same two values.
	 */
	public static final int FAVORITE_DETAILS_LOADER_ID = 433133;
	public static final int NEAR_FAVORITES_LOADER_ID = 1166443;

	/**
	 * Bundle key for the MapMode name, read back through MapMode.fromString in restoreLogic.
	 */
	private static final String CURR_MODE_KEY = "com.parknav.ui.map.logic.CurrMapModeKey";
	/**
	 * Action of the local broadcast handled by ChangeModeReceiver; its KEY_MAP_MODE extra names
	 * the new mode, and the same key is read from the fragment arguments in setModeFromArguments.
	 */
	public static final String ACTION_CHANGE_MAP_MODE = "com.parknav.ui.map.logic.ChangeMode";
	public static final String KEY_MAP_MODE = "com.parknav.ui.map.logic.NewModeKey";
	/**
	 * Argument key for a favourite id; loadPlaceFromArgs copies the id into the loader bundle
	 * under KEY_FAVORITE_ID for the details loader.
	 */
	public static final String KEY_NAV_POINT_ID = "com.parknav.ui.map.NavigationPointId";
	public static final String KEY_FAVORITE_ID = "com.parknav.ui.map.FavoriteToEdit";
	/**
	 * Bundle key for mLastUpdatedLocation, stored as a Parcelable.
	 */
	private static final String LAST_UPD_LOCATION_KEY = "com.parknav.ui.map.logic.LastUpdatedLocationKey";

	/**
	 * Created in onCreateView; provider callbacks check it for null because responses can arrive
	 * before the view exists.
	 */
	private ParkNavMap mMap;
	/**
	 * Latest known position, set by onChangeLocation, restoreLocation and the change-area button;
	 * onDestroyView writes it to preferences for the next restore.
	 */
	private Location mCurrLocation;
	/**
	 * Point the periodic open-spot refresh and the filter-triggered garage fetch use; it is set
	 * from outside through setLastUpdatedLocation and restored from the bundle.
	 */
	private Location mLastUpdatedLocation;
	/**
	 * Null until arguments, the saved bundle or the heat-map default set it; many methods
	 * dereference it without a check, so they must run after onActivityCreated.
	 */
	private MapMode mMode;
	private AutoCompleteAdapter mAutoCompleteAdapter;
	/**
	 * When true, each location fix recentres the map; opening the screen from a link clears it.
	 */
	private boolean mShouldFollowLocation = false;
	/**
	 * Overwritten with the activity's filter by each fetchGarages call, so it does not keep a
	 * value passed in onChangeParkingFilter past the next fetch.
	 */
	private ParkingFilter mFilter = new ParkingFilter();
	private BalloonListener mBalloonListener;
	/**
	 * Stays null until the NEAR_FAVORITES load finishes; until then isFavorite returns false and
	 * getFavorite returns null.
	 */
	private List<Favorite> mFavPlaces;
	private BottomMenu mBottomMenu;
	/**
	 * Created in onCreateView; addOnMapClickListener and removeMapClickListener throw while it is
	 * null.
	 */
	public ParkNavMapDispatcher mDispatcher;
	private ChangeModeReceiver mReceiver;
	/**
	 * Set once a DESTINATION details response is handled; after that, loadPlaceFromArgs no longer
	 * loads the favourite from the arguments.
	 */
	private boolean mIsSearchStreet = false;
	private PlaceDetailsProvider mPlaceDetailsProvider;
	private GarageProvider mGarageProvider;
	private OpenSpotsProvider mOpenSpotsProvider;
	private CoverageProvider mCoverageProvider;
	private View mCoverageAreaAlert;
	/**
	 * Coverage city whose bounding box centre the change-area button jumps to; the button does
	 * nothing until setMoveLocation supplies one.
	 */
	private CoverageCity mMoveLocation;
	private TextView mCityTitle;
	private View mMyView;
	/**
	 * Handler bound to the looper of the thread that constructs the fragment; it runs the
	 * repeating open-spot refresh.
	 */
	public Handler mHandler = new Handler();
	/**
	 * Current parking state; null until restoreState sets it, and getPositionMarker returns null
	 * while it is null.
	 */
	private ParkingState mState;

	public static MapFragment newInstance() {
		return new MapFragment();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mCoverageAreaAlert = view.findViewById(R.id.coverage_area_container);
		mCityTitle = (TextView) view.findViewById(R.id.cityTitle);
		View buttonChangeArea = view.findViewById(R.id.action_navigate_coverage_area);
		buttonChangeArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMoveLocation != null) {
					// Centre of the city box, e.g. top 40.9 and bottom 40.5 give 40.9 + (40.5 -
					// 40.9) / 2 = 40.7, and left -74.1 and right -73.7 give -73.9.
					Location locationGoTo = new Location("nearest_provider");
					locationGoTo
							.setLatitude(mMoveLocation.getTop() + (mMoveLocation.getBottom() - mMoveLocation.getTop()) / 2.0);
					locationGoTo.setLongitude(mMoveLocation.getLeft()
							+ (mMoveLocation.getRight() - mMoveLocation.getLeft()) / 2.0);
					// mCurrLocation is updated before the map moves, so later fetches and labels
					// use the new centre instead of the last GPS fix.
					setCurrLocation(locationGoTo);
					mMap.goTo(locationGoTo, 0.3f, 0);
				}
			}
		});
	}

	public void setMoveLocation(CoverageCity moveLocation) {
		mMoveLocation = moveLocation;
	}

	public View getCoverageAreaAlert() {
		return mCoverageAreaAlert;
	}

	/**
	 * A null or empty title shows the default area title instead.
	 */
	public void setCityTitle(String title) {
		if (TextUtils.isEmpty(title)) {
			mCityTitle.setText(getString(R.string.neareast_default_area_title));
		} else {
			mCityTitle.setText(title);
		}
	}

	/**
	 * Differs from updateFavorite only in passing no id to the saver, which updateFavorite fills
	 * with the existing favourite's id.
	 */
	public void saveNewFavorite(Favorite fav) {
		getParkNavActivity().getFavoriteSaver().saveFavorite(fav, null);
	}

	public void updateFavorite(Favorite fav, String id) {
		getParkNavActivity().getFavoriteSaver().saveFavorite(fav, id);
	}

	public void removeFavorite(String id) {
		getParkNavActivity().getFavoriteSaver().removeFavorite(id);
	}

	/**
	 * Garages are shown during navigation only when it is not normal navigation, and hidden while
	 * confirming a location; in other modes they follow the filter's garages flag, and a null
	 * filter hides them.
	 */
	private void changeGarageVisible() {
		if (getMode().getLogic() instanceof NavigationMapLogic) {
			boolean isNormal = ((NavigationMapLogic) getMode().getLogic()).isNormalNavigaion();
			changeGarageVisible(!isNormal);
		} else if (getMode() == MapMode.CONFIRM_LOCATION) {
			changeGarageVisible(false);
		} else {
			changeGarageVisible(mFilter != null && mFilter.isGarages());
		}

	}

	/**
	 * Nothing happens until the layer manager reports a garages layer; both garage layers always
	 * get the same visibility.
	 */
	private void changeGarageVisible(boolean visible) {
		if (getMapHelper().isHasGaragesLayer()) {
			getMapHelper().changeVisibility(TypeLayerMap.GARAGES_GOOGLE, visible);
			getMapHelper().changeVisibility(TypeLayerMap.GARAGES_PARK_WHIZ, visible);
		}
	}

	private void addMarkerLayerToMap(TypeLayerMap type) {
		VectorLayer garagesLayer = getMapHelper().getMapLayer(type);
		if (!getMap().containsLayer(garagesLayer)) {
		}
	}

	public void changeOpenSpotsVisible(boolean visible) {
		getMapHelper().changeVisibility(TypeLayerMap.OPEN_SPOTS, visible);
	}

	public void setLastUpdatedLocation(SmartLocation loc) {
		// Stored as an Android Location; getLastUpdatedLocation converts it back and returns null
		// while it is unset.
		mLastUpdatedLocation = AndroidUtil.toLocation(loc);
	}

	public SmartLocation getLastUpdatedLocation() {
		return mLastUpdatedLocation == null ? null : AndroidUtil
				.toSmartLocation(mLastUpdatedLocation);
	}

	public BalloonListener getBalloonListener() {
		// Created lazily and then reused, so every balloon shares one listener instance.
		if (mBalloonListener == null) {
			mBalloonListener = new BalloonListener();
		}
		return mBalloonListener;
	}

	@Override
	public void onChangeParkingFilter(ParkingFilter filter) {
		// The cast to HeatMapLogic below only holds in heat-map mode, so any other mode throws
		// IllegalStateException.
		if (mMode != MapMode.HEAT_MAP) {
			throw new IllegalStateException();
		}
		mFilter = filter;
		HeatMapLogic heatmap = (HeatMapLogic) getMode().getLogic();
		heatmap.setHeatMapVisibility(filter);
		// Visibility is decided from the filter just passed in; fetchGarages then replaces mFilter
		// with the activity's filter before requesting garages near mLastUpdatedLocation.
		changeGarageVisible();
		fetchGarages(mLastUpdatedLocation);
	}

	@Override
	public void restoreParkingFilter(ParkingFilter filter) {
		// Only stores the filter; no layer or request is refreshed here.
		mFilter = filter;
	}

	/**
	 * mState still holds the old state until the last line because getPositionMarker picks its
	 * marker from it. For example, going from LEAVING to FINDING_CAR takes the car marker as the
	 * position marker, draws an on-foot marker at the car's place, then removes the car marker.
	 */
	public void changeParkingState(ParkingState state) {
		boolean carIsParked = PrefsHelper.carIsParked();
		BottomMenu menu = getBottomMenu();
		if (menu != null) {
			menu.changeParkingState(state, carIsParked);
		}
		Marker marker = getPositionMarker();
		// Leaving FINDING_CAR drops the on-foot marker, then either creates a car marker from its
		// place or moves the existing car marker to the on-foot marker's centre and re-adds it to
		// the special places layer.
		if (mState == ParkingState.FINDING_CAR) {
			removeMarker(marker);
			Marker car = getMapHelper().getMarkerById("" + SpecPlacesType.CURR_LOCATION_CAR.getMarkerId());
			if (marker != null) {
				Place place = getMapHelper().getPlaceById(marker.getMetaDataElement("id"));
				if (car == null) {
					addSpecPlace(place, SpecPlacesType.CURR_LOCATION_CAR);
				} else {
					removeMarker(car);
					car.setPos(marker.getBounds().getCenter());
					getMapHelper().getLayerDataSource(TypeLayerMap.SPECIAL_PLACES_LAYER)
							.add(car);
				}
			}
		} else if (state == ParkingState.FINDING_CAR) {
			createFootMarker();
			removeMarker(marker);
		}
		// Whatever the transition, the parked-car marker is removed once preferences say the car
		// is not parked.
		if (!carIsParked) {
			removeMarker(
					getSpecPlaceMarker(SpecPlacesType.CURR_LOCATION_CAR_PARKED));
		}
		mState = state;
	}

	public ParkingState getParkingState() {
		return mState;
	}

	private void removeMarker(Marker marker) {
		getMapHelper().removeMarker(marker);
	}

	/**
	 * Puts the on-foot marker at the place registered for the car marker; nothing is drawn when
	 * there is no car marker.
	 */
	private void createFootMarker() {
		Marker carMarker = getSpecPlaceMarker(SpecPlacesType.CURR_LOCATION_CAR);
		if (carMarker != null) {
			Place curPlace = getMapHelper().getPlaceById(carMarker.getMetaDataElement("id"));
			addSpecPlace(curPlace, SpecPlacesType.CURR_LOCATION_AFOOT);
		}
	}

	/**
	 * Reads the activity's current filter, not mFilter.
	 */
	public ParkingFilter getFilter() {
		return getParkNavActivity().getCurrentFilter();
	}

	@Override
	public void onLeftButtonClick(View view) {
		// Nothing happens unless the location tracker has a current fix.
		if (!checkAvailableLocation()) {
			return;
		}
		if (view.getId() == R.id.action_leave_car) {
			// The parked flag is cleared before the departed report is sent, and the state returns
			// to PARKING in heat-map mode.
			PrefsHelper.setCarParkedState(false);
			makeDepartedRequest();
			changeParkingState(ParkingState.PARKING);
			changeMode(MapMode.HEAT_MAP);
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.message_thanks_for_helping), Toast.LENGTH_LONG)
					.show();
		}
		if (view.getId() == R.id.action_save_car_location) {
			changeMode(MapMode.CONFIRM_LOCATION);
			mMap.goTo(mCurrLocation, 0, 0);
		}
		// Set for every click that passes the location check, whichever button was pressed.
		NavigationMapLogic.sIsManualDisableNavigation = true;
	}

	private void makeDepartedRequest() {
		// Preferences gate the report; when they refuse it, no request is sent.
		if (!PrefsHelper.isAvailableDepartedRequest()) {
			return;
		}
		// The parked location is both the origin and the destination of the instruction. On
		// success the departure time is stored; an error is only logged.
		ParkingActionSenderRequest request = new ParkingActionSenderRequest(
				AndroidUtil.createInstruction(AndroidUtil.toGeoLocation(getParkedLocation()),
						getParkedLocation(), getActivity()), ParkingActionSenderRequest.PARKING_URL.DEPARTED_SERVER_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						PrefsHelper.setTimeForLastDeparted();
						Log.d("Volley", "onDeparted Response with code= " + response);
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d("Volley", "onDeparted Error Response" + error);
			}
		}
		);
		addRequest(request);
	}

	/**
	 * Uses the saved parked-car location string, or the current location when none is saved.
	 */
	private SmartLocation getParkedLocation() {
		String stringLoc = PrefsHelper.getLocationOfParkedCar();
		return stringLoc == null ? AndroidUtil.toSmartLocation(mCurrLocation)
				: new SmartLocation(stringLoc);
	}

	/**
	 * The result comes back through mResultReceiver. The address type travels as its ordinal, so
	 * the service must read it against the same enum order.
	 */
	protected void startIntentService(PlaceDescription placeDescription,
									  FetchAddressIntentService.AddressType name) {
		Intent intent = new Intent(getActivity(), FetchAddressIntentService.class);
		intent.putExtra("com.norvonix.android.RECEIVER", mResultReceiver);
		intent.putExtra("com.norvonix.android.PLACE_DATA_EXTRA", placeDescription);
		intent.putExtra("com.norvonix.android.PLACE_ADDRESS_TYPE", name.ordinal());
		getActivity().startService(intent);
	}

	private void restoreParkingState(Bundle savedState) {
		// The bundle must carry the state written by onSaveInstanceState; if it is missing, this
		// throws.
		String value = savedState.getString("com.norvonix.KeyParkingState");
		if (value == null) {
			throw new IllegalStateException("Can't restore parking state from bundle");
		}
		restoreState(value);
	}

	private void restoreState(String value) {
		Log.d(TAG, "restoreState = " + value);
		ParkingState state;
		// An empty string means PARKING; any other value must be an exact ParkingState name, or
		// valueOf throws IllegalArgumentException.
		if (value.equals("")) {
			state = ParkingState.PARKING;
		} else {
			state = ParkingState.valueOf(value);
		}
		// Only states other than PARKING need a saved car location, and restoring it also draws
		// the parked-car marker. Without it the state falls back to PARKING, so "LEAVING" with
		// nothing saved becomes PARKING.
		if ((state != ParkingState.PARKING && !restoreParkingLocation())) {
			state = ParkingState.PARKING;
		}
		mState = state;
	}

	private void restoreParkingStateFromSp() {
		restoreState(PrefsHelper.getParkingStateFromSp());
	}

	/**
	 * Returns false and draws nothing when no parked location is saved. Otherwise it adds a
	 * parked-car marker at that point, labelled with the you_parked_here string formatted with
	 * AndroidUtil.getFormattedTime.
	 */
	private boolean restoreParkingLocation() {
		boolean result = false;
		String value = PrefsHelper.getLocationOfParkedCar();
		Log.d(TAG, "restoreParkingLocation = " + value);
		if (value == null) {
			Log.e(TAG, "Can't restore parking location");
		} else {
			GeoLocation loc = AndroidUtil.toGeoLocation(new SmartLocation(value));
			GPoint point = new GPoint(loc.getLatitude(), loc.getLongitude());
			Place place = new Place(String.format(getString(R.string.you_parked_here),
					AndroidUtil.getFormattedTime(getActivity())), "",
					point);
			addSpecPlace(place, SpecPlacesType.CURR_LOCATION_CAR_PARKED);
			result = true;
		}
		return result;
	}

	private void saveParkingState() {
		// FINDING_CAR is persisted as LEAVING, so restoring from preferences yields LEAVING and
		// shows the car marker, not the on-foot one.
		PrefsHelper.saveParkingState(mState == ParkingState.FINDING_CAR ? ParkingState.LEAVING.name() : mState.name());
	}


	private void restoreCurrLocationState() {
		// Reads the persisted location back and recentres the map on it through restoreLocation.
		restoreLocation(AndroidUtil.toLocation(PrefsHelper
				.getRestoreCurrLocationState()));
	}

	private void showStreetPlaceDialog(Place place) {
		// Only heat-map mode has a balloon to update; in other modes the place is dropped.
		if (mMode == MapMode.HEAT_MAP) {
			((HeatMapLogic) mMode.getLogic()).updateBalloon(place);
		}
	}

	@Override
	public void onDetailsResponse(Place response, ProviderAction action,
								  SpecPlacesType type) {
		Log.d(TAG, "onResponse with action= " + action + " and type= "
				+ type);
		// Responses that arrive before the map exists are ignored.
		if (mMap == null) {
			return;
		}
		switch (type) {
			case AIM_PLACE:
				showStreetPlaceDialog(response);
				return;
			case DESTINATION:
				// While choosing a favourite, the result only sets the logic's target point. In
				// navigation it starts street navigation from the current location, and control
				// then falls out of the inner switch, which has no default.
				switch (mMode) {
					case CHOOSE_FAVORITE:
						((FavoritesMapLogic) mMode.getLogic()).setPointTo(response
								.getMapPosAt(mMap));
						return;
					case NAVIGATION:
						((NavigationMapLogic) mMode.getLogic())
								.performStreetNavigation(AndroidUtil.createInstruction(
										AndroidUtil.toGeoLocation(mCurrLocation),
										AndroidUtil.toSmartLocation(response.getLocation()), getActivity()));
				}
				// The flag is set for every mode except CHOOSE_FAVORITE; in navigation no
				// destination marker is drawn and the map does not move.
				mIsSearchStreet = true;
				if (mMode != MapMode.NAVIGATION) {
					double lat = response.getLocation().getDLat();
					double lng = response.getLocation().getDLon();
					addSpecPlace(response, type);
					mMap.goTo((float) lat, (float) lng, 0);
				}
				return;
			// Both types rebuild the position marker at the current location, with the response's
			// name as its address.
			case CURR_LOCATION_CAR:
			case CURR_LOCATION_AFOOT:
				initDefaultCarLabel(response);
				return;
			case CURR_LOCATION_CAR_PARKED:
				// The returned location is replaced by the saved parked-car location before the
				// marker is drawn below.
				response.setLocation(AndroidUtil.toGPoint(new SmartLocation(PrefsHelper
						.getLocationOfParkedCar())));
		}
		// Types not returned above, including the parked car, get their marker drawn here.
		addSpecPlace(response, type);
	}

	public void setSpecPlacesVisible(boolean visible) {
	}

	@Override
	public void onDetailsError(VolleyError error) {
		if (getView() != null && isAdded()) {
			new Place(getString(R.string.searching), "", AndroidUtil
					.toGPoint(AndroidUtil.toSmartLocation(getMap().getMapCenter())));
		}
		AndroidUtil.logVolleyError("Could not get details", error);
	}

	@Override
	public synchronized <T extends Request> void addRequest(T request) {
		addRequestInQueue(request);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");

		mMyView = inflater.inflate(R.layout.fragment_map_layout, container,
				false);
		// The map must exist before the dispatcher attaches to it and before any loader result
		// tries to draw markers.
		mMap = new ParkNavMap(mMyView);
		initDispatcher();
		// Favourites are loaded before the arguments' favourite, so isFavorite can match balloons
		// once the cursor arrives.
		startLoader(NEAR_FAVORITES_LOADER_ID, null);
		loadPlaceFromArgs();
		return mMyView;
	}

	@Override
	public View getView() {
		return mMyView;
	}

	private void initBottomMenu() {
		// Reads mState and mMode, so it must run after both are restored; onActivityCreated calls
		// it through initUI for that reason.
		mBottomMenu = new BottomMenu(new Handler(),
				(ViewGroup) mMyView.findViewById(R.id.controls_container));
		mBottomMenu.changeParkingState(mState, PrefsHelper.carIsParked());
		mBottomMenu.changeMapMode(mMode);
		mBottomMenu.setLeftButtonListener(this);
		mBottomMenu.setRightListener(mMode.getLogic());
	}

	public void setShouldFollowLocation(boolean follow) {
		mShouldFollowLocation = follow;
	}

	public boolean isShouldFollowLocation() {
		return mShouldFollowLocation;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		mAutoCompleteAdapter = new AutoCompleteAdapter(getActivity(),
				R.layout.auto_complete_item, this);
		// A mode from the arguments is set first; onActivityCreated only falls back to the bundle
		// or heat map when this leaves mMode null.
		setModeFromArguments();
		// The coverage request starts here, before the view and the map exist.
		initCoverageCheckLocationLogic();
		mResultReceiver = new AddressResultReceiver(new Handler());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The map state and last updated location come from the bundle only when the arguments
		// gave no mode.
		if (mMode == null) {
			if (savedInstanceState != null) {
				restoreState(savedInstanceState);
			} else {
				mMode = MapMode.HEAT_MAP;
			}
		}
		mMode.getLogic().loadState(savedInstanceState);
		// Garage and open-spot providers are created only in heat-map and navigation modes;
		// changeMode creates them on entering those modes later.
		if (mMode == MapMode.HEAT_MAP || mMode == MapMode.NAVIGATION) {
			initGarageLogic();
			initOpenSpotsLogic();
		}
		initSpecLocations();
		// A saved bundle wins over preferences for the parking state; both paths can draw the
		// parked-car marker.
		if (savedInstanceState != null) {
			restoreParkingState(savedInstanceState);
		} else {
			restoreParkingStateFromSp();
		}
		// The bottom menu is built after mode and parking state are known. The map is then centred
		// on the restored location, and a link destination can move it again afterwards.
		initUI();
		restoreCurrLocationState();
		goToDestinationFromParseUri();
	}

	private void initUI() {
		initBottomMenu();
	}

	private void restoreFindedPlace() {
		if (mIsSearchStreet) {
			Marker place = getSpecPlaceMarker(SpecPlacesType.DESTINATION);
		}
	}

	private void goToDestinationFromParseUri() {
		Uri uri = getActivity().getIntent().getData();
		// A geo link ("geo:0,0?q=...") is opaque: only its query is read. "sll" carries
		// coordinates. If it is absent, the "q" text is geocoded through the address service instead.
		if (uri != null && uri.isOpaque()) {
			uri = new Uri.Builder().encodedQuery(uri.getEncodedQuery()).build();
		}
		// Any hierarchical URI that reaches this point turns off location following, so the next
		// fix does not pull the map away from the link's target.
		if (uri == null || uri.toString() == null || !uri.isHierarchical()) {
			return;
		} else {
			setShouldFollowLocation(false);
		}
		String adress = uri.getQueryParameter("q");
		String location = uri.getQueryParameter("sll");
		// Example: "geo:0,0?q=Main+St" is rebuilt as "?q=Main+St", giving q "Main St" and no sll,
		// so the address is looked up by name.
		if (location == null) {
			if (!TextUtils.isEmpty(adress)) {
				PlaceDescription description = new PlaceDescription();
				description.setDescription(adress);
				startIntentService(description, FetchAddressIntentService.AddressType.BY_NAME);
			}
		} else {
			SmartLocation destinationLocation = new SmartLocation(location);
			// Coordinates that are not geographic, or that denote the current location, add no
			// marker and do not move the map.
			if (destinationLocation.isGeo() && !destinationLocation.isCurrentLocation()) {
				addSpecPlace(
						new Place(adress, "", AndroidUtil
								.toGPoint(destinationLocation)),
						SpecPlacesType.DESTINATION);
				mMap.goTo(AndroidUtil.toLocation(destinationLocation), 0.2f);
			}
		}
	}

	private void loadPlaceFromArgs() {
		Bundle args = getArguments();
		// Skipped once a street search has produced a destination; otherwise the favourite id from
		// the arguments goes to the details loader.
		if (!mIsSearchStreet && args != null) {
			String id = args.getString(KEY_NAV_POINT_ID);
			if (id != null) {
				Bundle loaderArgs = new Bundle();
				loaderArgs.putString(MapFragment.KEY_FAVORITE_ID, id);
				startLoader(MapFragment.FAVORITE_DETAILS_LOADER_ID, loaderArgs);
			}
		}
	}

	/**
	 * Answers synchronously and makes no request: a place with empty name and address at the given
	 * point goes straight into onDetailsResponse as NEW_DATA.
	 */
	public void getPlaceDetails(GeoLocation location, SpecPlacesType type) {
		Log.d(TAG, "getPlaceDetails");
		PlaceDescription description = new PlaceDescription(location, type);
		Place place = new Place("", "", AndroidUtil.toGPoint(AndroidUtil
				.toSmartLocation(location)));
		onDetailsResponse(place, ProviderAction.NEW_DATA, type);
	}

	public void getPlaceDetails(Location location, SpecPlacesType type) {
		// Only latitude and longitude are kept when converting.
		GeoLocation geoLoc = new GeoLocation(location.getLatitude(),
				location.getLongitude());
		getPlaceDetails(geoLoc, type);
	}

	public void getPlaceDetails(SmartLocation location, SpecPlacesType type) {
		getPlaceDetails(AndroidUtil.toLocation(location), type);
	}

	/**
	 * Needs a current location; without one, nothing is drawn.
	 */
	private void initDefaultCarLabel(Place place) {
		if (mCurrLocation != null) {
			GPoint gPoint = new GPoint(mCurrLocation.getLatitude(),
					mCurrLocation.getLongitude());
			Place carPlace = new Place(getString(R.string.currentLocation),
					getString(R.string.searching), gPoint);
			SpecPlacesType type = (mState == ParkingState.FINDING_CAR) ? SpecPlacesType.CURR_LOCATION_AFOOT
					: SpecPlacesType.CURR_LOCATION_CAR;
			// With a place, its name becomes the address. Without one, and outside navigation,
			// getPlaceDetails re-enters this method with a non-null place, which stops the
			// recursion, and then this call draws its own marker.
			if (place != null) {
				carPlace.setAdress(place.getName());
			} else if (mMode != MapMode.NAVIGATION) {
				getPlaceDetails(new GeoLocation(gPoint.getDLat(), gPoint.getDLon()), type);
			}
			// The marker type follows the parking state: on foot while FINDING_CAR, car otherwise.
			addSpecPlace(carPlace, type);
		}
	}

	/**
	 * Returns the marker that tracks the user: the on-foot marker while FINDING_CAR, the car
	 * marker otherwise. It returns null when the state is unset or the marker is missing, and a
	 * ParkingState not listed here throws.
	 */
	private Marker getPositionMarker() {
		Marker car;
		if (mState == null) {
			car = null;
		} else {
			switch (mState) {
				case LEAVING:
					car = getMapHelper().getMarkerById(String.valueOf(SpecPlacesType.CURR_LOCATION_CAR.getMarkerId()));
					break;
				case FINDING_CAR:
					car = getMapHelper().getMarkerById(String.valueOf(SpecPlacesType.CURR_LOCATION_AFOOT.getMarkerId()));
					break;
				case PARKING:
				case STOP_NAVIGATION:
					car = getMapHelper().getMarkerById(String.valueOf(SpecPlacesType.CURR_LOCATION_CAR.getMarkerId()));
					break;
				default:
					throw new IllegalStateException("Invalid ParkingState");
			}
		}
		return car;
	}

	public MapMode getMode() {
		return mMode;
	}

	/**
	 * A null place is ignored. The place's id is replaced by the type's marker id, which allows
	 * one marker per type, and the marker is drawn as the type's icon overlaid on the red
	 * indicator at size 30.
	 */
	public void addSpecPlace(Place place, SpecPlacesType type) {
		if (place != null) {
			Bitmap notFramedMarker = getMap().getMarkerBitmap(
					R.drawable.indicator_red);
			Bitmap iconBitmap = getMap().getMarkerBitmap(type.getMarkerId());
			Bitmap bitmap = BitmapUtils.overlay(notFramedMarker, iconBitmap);
			com.renvinor.graphics.Bitmap markerBitmap = com.renvinor.utils.BitmapUtils
					.createBitmapFromAndroidBitmap(bitmap);
			MarkerStyleBuilder markerStyleBuilder = new MarkerStyleBuilder();
			markerStyleBuilder.setBitmap(markerBitmap);
			markerStyleBuilder.setSize(30f);
			MarkerStyle sharedMarkerStyle = markerStyleBuilder.buildStyle();
			// fromWgs84 takes longitude first, then latitude, and converts into the map's base
			// projection.
			MapPos markerPos = mMap.getBaseProjection().fromWgs84(
					new MapPos(place.getLocation().getDLon(), place
							.getLocation().getDLat()));
			Marker marker = new Marker(markerPos, sharedMarkerStyle);
			StringMap stringMap = new StringMap();
			place.setId(type.getMarkerId());
			stringMap.set("id", String.valueOf(place.getId()));
			marker.setMetaData(stringMap);
			Marker prevMarker = getMapHelper().getMarkerById(String.valueOf(type.getMarkerId()));
			// The old marker of the same type is removed before the new one is added, so repeated
			// calls replace it instead of stacking.
			if (prevMarker != null) {
				removeMarker(prevMarker);
			}
			getMapHelper().getLayerDataSource(TypeLayerMap.SPECIAL_PLACES_LAYER).add(
					marker);
			// The place is also registered with the layer manager so getPlaceById can find it
			// later from the marker's "id" metadata.
			getMapHelper().addPlace(TypeLayerMap.SPECIAL_PLACES_LAYER, place);
		}
	}

	private void restoreState(Bundle savedInstanceState) {
		// Restores the map state, the last updated location and the mode; the mode stays unchanged
		// when the bundle has no mode name.
		mMap.restoreState(savedInstanceState);
		mLastUpdatedLocation = savedInstanceState
				.getParcelable(LAST_UPD_LOCATION_KEY);
		restoreLogic(savedInstanceState);
	}

	private void registerReceiver() {
		// Registered in onStart and removed in onStop, so mode-change broadcasts are handled only
		// while the fragment is started.
		IntentFilter intentFilter = new IntentFilter(ACTION_CHANGE_MAP_MODE);
		mReceiver = new ChangeModeReceiver();
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
	}

	private void unregisterReceiver() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
	}

	private void restoreLogic(Bundle savedInstanceState) {
		String currModeName = savedInstanceState.getString(CURR_MODE_KEY);
		if (currModeName != null) {
			mMode = MapMode.fromString(currModeName);
		}
	}

	public ParkNavMapDispatcher getDispatcher() {
		return mDispatcher;
	}

	public void addOnMapClickListener(ParkNavMapListener listener) {
		// Throws when called before onCreateView has created the dispatcher.
		if (mDispatcher == null) {
			throw new IllegalStateException();
		}
		mDispatcher.addMapListener(listener);
	}

	public void removeMapClickListener(ParkNavMapListener listener) {
		if (mDispatcher == null) {
			throw new IllegalStateException();
		}
		mDispatcher.removeMapListener(listener);
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
		// Logic is detached before the map pauses, and onResume attaches it after the map resumes,
		// so logic never runs against a paused map.
		detachLogic();
		mMap.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");
		mMap.onResume();
		attachLogic();
	}

	private void setModeFromArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			String mode = bundle.getString(KEY_MAP_MODE);
			// A missing mode key leaves mMode as it was.
			if (mode != null) {
				mMode = MapMode.fromString(mode);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(TAG, "onStart");
		registerReceiver();
		// Garages are fetched right away when a location is already known, and the position label
		// is redrawn.
		if (mCurrLocation != null) {
			fetchGarages(mCurrLocation);
		}
		initDefaultCarLabel(null);
		// The first open-spot refresh runs after 2 seconds; onStop removes any pending run.
		useUpdateFetshSpotsHandler();
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d(TAG, "onStop");
		mHandler.removeCallbacks(mRunnableUpdateOpenSpots);
		unregisterReceiver();
	}

	@Override
	public void onDestroyView() {
		Log.d(TAG, "onDestroyView");
		super.onDestroyView();
		// The current location and parking state are written to preferences here, where
		// restoreCurrLocationState and restoreParkingStateFromSp read them on the next start.
		PrefsHelper.saveCurrLocationState(mCurrLocation);
		saveParkingState();
		mDispatcher.detachFromMap(mMap);
		removeLayers();
	}

	private void removeLayers() {
	}

	public Marker getSpecPlaceMarker(SpecPlacesType type) {
		// Looks the marker up by the type's marker id as a string, the same key addSpecPlace
		// stores in the "id" metadata.
		return getMapHelper().getMarkerById("" + type.getMarkerId());
	}

	private void initSpecLocations() {
		// Created once and then reused.
		if (mPlaceDetailsProvider == null) {
			mPlaceDetailsProvider = new PlaceDetailsProvider(this, this);
		}
	}

	private void initGarageLogic() {
		// Unlike the other providers, a new garage provider is created on every call.
		mGarageProvider = new GarageProvider(this, this);
	}

	private void initOpenSpotsLogic() {
		if (mOpenSpotsProvider == null) {
			mOpenSpotsProvider = new OpenSpotsProvider(this, this);
		}
		// Open spots are hidden during normal navigation and shown otherwise.
		changeOpenSpotsVisible(!isNormalNavigation());
	}

	private void initCoverageCheckLocationLogic() {
		if (mCoverageProvider == null) {
			mCoverageProvider = new CoverageProvider(this, this);
		}
		fetchCoverageLocationArea();
	}

	/**
	 * The refresh reposts itself every 45 seconds whether or not a location is known, and skips
	 * only the fetch while mLastUpdatedLocation is null.
	 */
	private Runnable mRunnableUpdateOpenSpots = new Runnable() {
		@Override
		public void run() {
			if (mLastUpdatedLocation != null) {
				fetchOpenSpots(mLastUpdatedLocation);
			}
			mHandler.postDelayed(mRunnableUpdateOpenSpots, 45000);
		}
	};

	private void attachLogic() {
		if (mMode != null) {
			// While attached, the mode's logic receives back presses and location updates; the
			// options menu is rebuilt so the logic can add its items.
			mMode.getLogic().onAttach(this);
			getParkNavActivity().setOnBackPressedListener(mMode.getLogic());
			getParkNavActivity().registerLocationListener(mMode.getLogic());
			getParkNavActivity().checkLocationServices();
			// Activity stuff
			getActivity().supportInvalidateOptionsMenu();

		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The mode logic adds its items before the main menu is inflated.
		if (mMode != null) {
			mMode.getLogic().onOptionMenuCreated(menu, inflater);
		}
		inflater.inflate(R.menu.main, menu);

		MenuItem searchItem = menu.findItem(R.id.search);
		final AutoCompleteSearchView searchView = (AutoCompleteSearchView) MenuItemCompat
				.getActionView(searchItem);
		if (mAutoCompleteAdapter != null) {
			searchView.setAdapter(mAutoCompleteAdapter);
		}
		searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The chosen suggestion goes to the place details provider, and the search view
				// collapses at once.
				mPlaceDetailsProvider.makeRequest(mAutoCompleteAdapter
						.getItem(position));
				searchView.onActionViewCollapsed();
				AnalyticsUtil.getInstance(getApplication(),
						getUserId()).trackEvent(
						TAG,
						"/clickToFoundAddress", "", 1);
			}
		});
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Search and the filter menu are shown, and the right drawer is unlocked, only in heat-map
		// mode.
		boolean isHeatMapMode = mMode == MapMode.HEAT_MAP;
		menu.findItem(R.id.search).setVisible(isHeatMapMode);
		menu.findItem(R.id.rightMenu).setVisible(isHeatMapMode);
		if (getActivity() instanceof ParkNavActivityWithMenu) {
			ParkNavActivityWithMenu navActivity = (ParkNavActivityWithMenu) getActivity();
			navActivity.setRightDrawerLockMode(!isHeatMapMode);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			super.onSaveInstanceState(outState);
			mMap.saveState(outState);
			// Mode, last location and logic state are saved only when a mode is set. The parking
			// state is saved unconditionally, so mState must be non-null by then.
			if (mMode != null) {
				String mode = mMode.name();
				outState.putString(CURR_MODE_KEY, mode);
				outState.putParcelable(LAST_UPD_LOCATION_KEY,
						mLastUpdatedLocation);
				mMode.getLogic().saveState(outState);
			}
			outState.putString("com.norvonix.KeyParkingState", mState.name());
		}
	}

	/**
	 * Mirrors attachLogic: it removes the logic as back-press listener and as location listener.
	 */
	private void detachLogic() {
		if (mMode != null) {
			mMode.getLogic().onDetach(this);
			getParkNavActivity().setOnBackPressedListener(null);
			getParkNavActivity().unregisterLocationListener(mMode.getLogic());
		}
	}

	public MapInterface getMap() {
		return mMap;
	}

	public void changeMode(MapMode mode) {
		// mMode must already be set, because it is logged before the comparison; asking for the
		// current mode does nothing.
		Log.d(TAG, "attachLogic OldMode = " + mMode.toString() + " newMode = "
				+ mode.toString());
		if (mMode != mode) {
			getActivity().supportInvalidateOptionsMenu();
			detachLogic();
			mMode = mode;
			// The destination marker survives only a switch into navigation.
			if (mMode != MapMode.NAVIGATION) {
				removeMarker(getSpecPlaceMarker(SpecPlacesType.DESTINATION));
			}
			// Other modes show garages and open spots unless the new mode is CONFIRM_LOCATION. For
			// example, HEAT_MAP to CONFIRM_LOCATION hides both, and HEAT_MAP to CHOOSE_FAVORITE
			// shows both.
			if (mMode != MapMode.NAVIGATION && mMode != MapMode.HEAT_MAP) {
				changeGarageVisible(MapMode.CONFIRM_LOCATION != mode);
				changeOpenSpotsVisible(MapMode.CONFIRM_LOCATION != mode);
			} else {
				// Heat map and navigation get fresh providers and fetch immediately when a
				// location is known.
				initGarageLogic();
				initOpenSpotsLogic();

				if (mCurrLocation != null) {
					fetchGarages(mCurrLocation);
					fetchOpenSpots(mCurrLocation);
				}
			}
			// The bottom menu switches before the new logic attaches, so it is already wired to
			// that logic as its right-button listener.
			mBottomMenu.changeMapMode(mMode);
			mBottomMenu.setRightListener(mMode.getLogic());
			attachLogic();
		}
	}

	public void fetchGarages(GeoLocation location) {
		// Without a provider or a location, nothing is fetched; the filter comes from the
		// activity, and a null filter also stops the request.
		if (mGarageProvider == null || location == null) {
			return;
		}
		mFilter = getFilter();
		if (mFilter == null) {
			return;
		}
		mFilter.setLocation(location);
		mGarageProvider.makeRequest(mFilter);
	}

	private void fetchGarages(Location loc) {
		if (loc != null) {
			fetchGarages(new GeoLocation(loc.getLatitude(), loc.getLongitude()));
		}
	}

	public void fetchOpenSpots(Location loc) {
		// Normal navigation never fetches open spots.
		if (isNormalNavigation() || loc == null) {
			return;
		}
		fetchOpenSpots(new GeoLocation(loc.getLatitude(), loc.getLongitude()));
	}

	public void fetchOpenSpots(GeoLocation loc) {
		if (mOpenSpotsProvider != null) {
			// The instruction runs from the current location to the given point.
			mOpenSpotsProvider.makeRequest(AndroidUtil.createInstruction(AndroidUtil.toGeoLocation(getCurrLocation()),
					loc, getActivity().getApplicationContext()));
		}
	}

	private void fetchCoverageLocationArea() {
		// Asks for the coverage areas; the request is built from the application context only,
		// with no location.
		if (mCoverageProvider != null) {
			mCoverageProvider
					.makeRequest(AndroidUtil.createInstruction(getApplication().getApplicationContext(), false));
		}
	}

	@Override
	public void onChangeLocation(Location loc) {
		// loc and mMode must be non-null; both are dereferenced for logging before any check.
		Log.d(TAG, "onChangeLocation location = " + loc.toString()
				+ " mode = " + mMode.toString());
		setCurrLocation(loc);
		if (isAdded()) {
			// Outside navigation the position label is refreshed through getPlaceDetails, which
			// redraws it at the current location.
			if (mMode != MapMode.NAVIGATION) {
				getPlaceDetails(loc, mState == ParkingState.FINDING_CAR ? SpecPlacesType.CURR_LOCATION_AFOOT
						: SpecPlacesType.CURR_LOCATION_CAR);
			}
			if (isShouldFollowLocation() && mMap != null) {
				mMap.goTo(loc, 0.2f);
			}
			// Choosing a favourite leaves the position marker where it is; otherwise the marker
			// moves to the new fix once it exists.
			if (mMode != MapMode.CHOOSE_FAVORITE) {
				Marker marker = getPositionMarker();
				if (marker == null || mCurrLocation == null) {
					return;
				}
				initDefaultCarLabel(null);
				if (getMap() != null) {
					MapPos pos = getMap().getBaseProjection().fromWgs84(
							new MapPos(mCurrLocation.getLongitude(), mCurrLocation.getLatitude()));
					marker.setPos(pos);
				}
			}
		}
	}

	public void useUpdateFetshSpotsHandler() {
		mHandler.postDelayed(mRunnableUpdateOpenSpots, 2000);
	}

	@Override
	public void locationDisabled(boolean isGpsDisabled) {/* ignore */
	}

	public Location getCurrLocation() {
		return mCurrLocation;
	}

	@Override
	public void restoreLocation(Location loc) {
		setCurrLocation(loc);
		// The location is stored even when the map does not exist yet; the map only moves when it
		// does.
		if (mMap != null) {
			mMap.goTo(getCurrLocation(), 0);
		}
	}

	@Override
	public void onResponse(Object response, ProviderAction action) {
		// Responses that arrive before the map exists or after the fragment is detached are
		// dropped.
		if (mMap == null || !isAdded()) {
			Log.d(TAG, "Map reference is null");
			return;
		}
		if (response instanceof GarageCollection) {
			onGarageResponse((GarageCollection) response, action);
		} else if (response instanceof OpenSpotCollection) {
			onOpenSpotsResponse((OpenSpotCollection) response, action);
		}
		Log.d(TAG, "onResponse " + response);
		changeGarageVisible();
	}

	private MapLayerManager getMapHelper() {
		return getMap().getMapLayerManager();
	}

	private void onGarageResponse(GarageCollection response, ProviderAction action) {
		// An empty or null garage list leaves the garages already on the map in place.
		if (response.getGarages() == null || response.getGarages().isEmpty()) {
			Log.e(TAG, "Response of garages is null or empty");
			return;
		}
		addGarages(response.getGarages());
	}

	private void onOpenSpotsResponse(OpenSpotCollection response, ProviderAction action) {
		Log.d(TAG, "on openspot response = " + response + " actoin = "
				+ action.toString());
		// Each response replaces every open spot, rather than adding to the old ones.
		removeOldSpots();
		for (OpenSpot spot : response.getOpenSpots()) {
			addOpenSpot(spot);
		}
		changeOpenSpotsVisible(!isNormalNavigation());
	}

	private void removeOldSpots() {
		getMapHelper().removeDataSources(TypeLayerMap.OPEN_SPOTS);
	}

	private void addOpenSpot(OpenSpot spot) {
		OpenSpotPlace osp = new OpenSpotPlace(spot, spot.getAddress());
		// The marker is tagged with the place's id, which links it back to the place registered
		// with the layer manager.
		com.renvinor.vectorelements.Marker marker = osp.asMarketAt(getMap(), false);
		getMapHelper().addPlace(TypeLayerMap.OPEN_SPOTS, osp);
		StringMap stringMap = new StringMap();
		stringMap.set("id", "" + osp.getId());
		marker.setMetaData(stringMap);
		getMapHelper().getLayerDataSource(TypeLayerMap.OPEN_SPOTS).add(marker);
	}

	@Override
	public void onError(VolleyError error) {
		AndroidUtil.logVolleyError("Could not read data from server", error);
	}

	private void removeOldGarages(BaseConstants.ServiceTypes type) {
		// Only the layer of the given service type is cleared; the other type's garages stay.
		switch (type) {
			case PARK_WHIZ:
				getMapHelper().removeDataSources(TypeLayerMap.GARAGES_PARK_WHIZ);
				break;
			case GOOGLE_PLACES:
				getMapHelper().removeDataSources(TypeLayerMap.GARAGES_GOOGLE);
				break;
		}
	}

	public BottomMenu getBottomMenu() {
		return mBottomMenu;
	}

	private void addGarages(List<Garage> garages) {
		if (garages == null || garages.isEmpty()) {
			return;
		}
		// The first garage's service type decides which layer is cleared and whose place list is
		// replaced, while each marker goes to the layer of its own garage's type.
		BaseConstants.ServiceTypes type = garages.get(0).getType();
		removeOldGarages(type);
		switch (type) {
			case PARK_WHIZ:
				getMapHelper().addListPlaces(TypeLayerMap.GARAGES_PARK_WHIZ, new ArrayList<Place>(garages));
				break;
			case GOOGLE_PLACES:
				getMapHelper().addListPlaces(TypeLayerMap.GARAGES_GOOGLE, new ArrayList<Place>(garages));
				break;
		}
		for (Garage garage : garages) {
			addGarageToMap(garage);
		}
	}

	private void addGarageToMap(Garage garage) {
		// The id metadata links the marker back to the garage registered through addListPlaces; a
		// type other than the two listed adds no marker.
		Marker gMarker = garage.asMarkerAt(mMap, false, getActivity().getApplicationContext());
		StringMap stringMap = new StringMap();
		stringMap.set("id", "" + garage.getId());
		gMarker.setMetaData(stringMap);
		switch (garage.getType()) {
			case PARK_WHIZ:
				getMapHelper().getLayerDataSource(TypeLayerMap.GARAGES_PARK_WHIZ)
						.add(gMarker);
				break;
			case GOOGLE_PLACES:
				getMapHelper().getLayerDataSource(TypeLayerMap.GARAGES_GOOGLE)
						.add(gMarker);
				break;
		}
	}

	private void initDispatcher() {
		// The dispatcher is attached here and detached in onDestroyView.
		mDispatcher = new ParkNavMapDispatcher(mMap);
		mDispatcher.attachToMap(mMap);
	}

	/**
	 * Switches the map mode on a local broadcast from within the app. A missing mode name is
	 * logged and ignored.
	 */
	private class ChangeModeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String modeName = intent.getStringExtra(KEY_MAP_MODE);
			if (modeName == null) {
				Log.e(TAG, "mode name is null!");
			} else {
				changeMode(MapMode.fromString(modeName));
			}
		}

	}

	/**
	 * Handles the actions on a place balloon: favourites, navigation, reservation and closing.
	 */
	private class BalloonListener implements BalloonHolder.FavoriteActionsListener,
			BalloonHolder.NavigationRequestListener, BalloonHolder.ReserveRequestListener,
			BalloonHolder.CloseBalloonListener {

		@Override
		public void onMakeFavorite(Place place) {
			saveNewFavorite(new Favorite(place));
			// The place is marked as a favourite immediately, without waiting for the saver.
			place.setAsFavorite(true);
		}

		@Override
		public void onRemoveFavorite(Favorite fav) {
			if (fav != null) {
				removeFavorite(fav.getId());
			}
		}

		/**
		 * Matches a favourite by equal location strings: the place's short string against the
		 * favourite's stored location. The first match copies its flag onto the place and returns
		 * true, even when that flag is false.
		 */
		@Override
		public boolean isFavorite(Place place) {
			boolean result = false;
			if (place != null && mFavPlaces != null) {
				for (Favorite fav : mFavPlaces) {
					if (place.getLocation().getShortString()
							.equals(fav.getLocation().getLocation())) {
						place.setAsFavorite(fav.isFave());
						result = true;
						break;
					}
				}
			}
			return result;
		}

		@Override
		public Favorite getFavorite(Place place) {
			if (place != null && mFavPlaces != null) {
				for (Favorite fav : mFavPlaces) {
					if (place.getLocation().getShortString()
							.equals(fav.getLocation().getLocation())) {
						place.setAsFavorite(fav.isFave());
						return fav;
					}
				}
			}
			return null;
		}


		/**
		 * mCurrLocation must be set. Example: current 52.1,4.3 to 52.3,4.9 gives
		 * saddr=52.1,4.3&daddr=52.3,4.9. The intent targets the external maps app's activity by
		 * class name, and a toast appears when nothing resolves.
		 */
		private void googleMapNavigate(GPoint gPoint) {
			StringBuilder destination = new StringBuilder();
			destination.append(gPoint.getDLat()).append(',')
					.append(gPoint.getDLon());

			StringBuilder source = new StringBuilder();
			source.append(mCurrLocation.getLatitude()).append(',')
					.append(mCurrLocation.getLongitude());

			Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("http://maps.google.com/maps?saddr=" + source
							+ "&daddr=" + destination));
			intent.setClassName("com.google.android.apps.maps",
					"com.google.android.maps.MapsActivity");
			if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), R.string.message_no_google_maps,
						Toast.LENGTH_SHORT).show();
			}
		}

		private boolean checkServiceArea(GeoLocation destination) {
			// Checks the destination against the app-wide coverage collection; a point outside it
			// shows a toast and returns false.
			boolean isServiceArea = ParkNavApp.getCoverageCollection()
					.checkServiceArea(AndroidUtil.toLocation(destination));
			if (!isServiceArea) {
				Toast.makeText(getActivity().getApplicationContext(),
						R.string.message_unable_navigate_from_location,
						Toast.LENGTH_LONG).show();
			}
			return isServiceArea;
		}

		@Override
		public void onNavigation(final Place place, boolean isGoogleNavigation) {
			{
				final GPoint point = place.getLocation();
				AnalyticsUtil.getInstance(getActivity(), getUserId()).trackEvent(
						TAG, "navigationStart", null, 0);
				// The external route asks for confirmation before leaving the app.
				if (isGoogleNavigation) {
					AlertDialog.Builder alertDialog = AndroidUtil.alertDialog(
							getActivity(),
							getString(R.string.baloon_button_navigate_to_garage),
							getString(R.string.reserver_park_leaving_app));
					alertDialog.setNegativeButton(R.string.reserver_park_go_back, null);
					alertDialog.setPositiveButton(R.string.reserver_park_continue,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface paramDialogInterface,
													int paramInt) {
									googleMapNavigate(point);
								}
							});
					alertDialog.create().show();
				} else {
					GeoLocation destination = AndroidUtil.toGeoLocation(point);
					// The in-app route needs a destination inside the coverage area. The mode must
					// switch to navigation before the logic is cast to NavigationMapLogic below.
					if (checkServiceArea(destination)) {
						addSpecPlace(place, SpecPlacesType.DESTINATION);
						changeMode(MapMode.NAVIGATION);
						AInstructionsRequest request = AndroidUtil.createInstruction(AndroidUtil
										.toGeoLocation(mCurrLocation),
								AndroidUtil.toSmartLocation(destination), getActivity()
						);
						((NavigationMapLogic) mMode.getLogic())
								.performStreetNavigation(request);
					}
				}
			}

		}

		@Override
		public void onStopNavigation() {

		}

		@Override
		public void onReserve(final Garage garage) {
			// After confirmation, the garage's reserve URL opens in whatever app handles a VIEW
			// intent for it.
			AlertDialog.Builder builder = AndroidUtil.alertDialog(getActivity(),
					getString(R.string.baloon_button_reserve_a_parking_lot),
					getString(R.string.reserver_park_leaving_app));
			builder.setNegativeButton(R.string.reserver_park_go_back, null);
			builder.setPositiveButton(R.string.reserver_park_continue,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							String url = garage.getReserveUrl();
							AnalyticsUtil.getInstance(getActivity(),
									getUserId()).trackEvent(TAG,
									"garagesReserve", url, 0);
							Log.d(TAG, "onReserve url = " + url);
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							getActivity().startActivity(intent);
						}
					});
			builder.create().show();

		}

		@Override
		public void onClose() {
			// Hides the bottom menu's details container.
			getBottomMenu().hideDetailsContainer();
		}

	}

	public void startLoader(int id, Bundle args) {
		if (id == FAVORITE_DETAILS_LOADER_ID || id == NEAR_FAVORITES_LOADER_ID) {
			// initLoader reuses an existing loader with the same id, so the args of a later call
			// are ignored while that loader exists.
			getLoaderManager().initLoader(id, args, this);
		} else {
			throw new UnsupportedOperationException("invalid loader id");
		}
	}

	@Override
	public Loader onCreateLoader(int id, Bundle bundle) {
		CursorLoader loader;
		switch (id) {
			case FAVORITE_DETAILS_LOADER_ID:
				// The details loader selects the one favourite row by id using a bound argument;
				// the other loader reads every row of the favourites provider.
				String favId = bundle.getString(KEY_FAVORITE_ID);
				String selection = FavoritesContentProvider.Column.KEY_ID.getTag()
						+ "=?";
				loader = new CursorLoader(getActivity(),
						FavoritesContentProvider.FAVES_CONTENT_URI,
						FavoritesContentProvider.Column.getFullProjection(), selection,
						new String[]{favId}, null);
				break;
			case NEAR_FAVORITES_LOADER_ID:
				loader = new CursorLoader(getActivity(),
						FavoritesContentProvider.FAVES_CONTENT_URI,
						FavoritesContentProvider.Column.getFullProjection(), null, null,
						null);
				break;
			default:
				throw new UnsupportedOperationException("invalid loader id");
		}
		return loader;
	}

	/**
	 * FAVORITE_DETAILS ignores a cursor with no row, as when the favourite has been removed.
	 * NEAR_FAVORITES replaces mFavPlaces with the rows of each load.
	 */
	@Override
	public void onLoadFinished(Loader loader, Cursor cursor) {
		switch (loader.getId()) {
			case FAVORITE_DETAILS_LOADER_ID:
				if (!cursor.moveToFirst()) {
					break;
				}
				Favorite fav = new Favorite(cursor);
				synchronized (mMode) {
					switch (mMode) {
						case CHOOSE_FAVORITE:
							((FavoritesMapLogic) mMode.getLogic()).setFavorite(fav);
							break;
						default:
							Place place = new Place(getString(R.string.searching), "",
									AndroidUtil.toGPoint(fav.getLocation()));
							addSpecPlace(place, SpecPlacesType.DESTINATION);
							mMap.goTo(AndroidUtil.toLocation(fav.getLocation()), 0);
							// The "searching" marker is drawn first, then getPlaceDetails redraws
							// the destination through onDetailsResponse. That sets mIsSearchStreet
							// and, in navigation, starts street navigation instead of redrawing.
							getPlaceDetails(fav.getLocation(), SpecPlacesType.DESTINATION);
							break;
					}
				}
				break;
			case NEAR_FAVORITES_LOADER_ID:
				// A new list is built on each load, so deleted favourites disappear from balloon
				// matching.
				mFavPlaces = new ArrayList<>();
				while (cursor.moveToNext()) {
					mFavPlaces.add(new Favorite(cursor));
				}
				break;
			default:
				break;
		}

	}

	@Override
	public void onLoaderReset(Loader loader) {
		Log.d(TAG, "onLoaderReset");
	}

	private boolean checkAvailableLocation() {
		// Checks the location tracker's current fix, not mCurrLocation.
		return pullLastLocation() != null;
	}

	private Location pullLastLocation() {
		return getStateHandler().getLocationTracker().getCurrentLocation();
	}

	private void setCurrLocation(Location loc) {
		mCurrLocation = loc;
	}


	/**
	 * Receives address lookups from FetchAddressIntentService on the handler given in onCreate.
	 */
	public class AddressResultReceiver extends ResultReceiver {
		public AddressResultReceiver(Handler handler) {
			super(handler);
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			Place place = resultData.getParcelable("com.norvonix.android.RESULT_DATA_KEY");
			// The result is used only on success, with a non-null place, while the fragment is
			// attached.
			if (resultCode == FetchAddressIntentService.SUCCESS_RESULT && place != null && isAdded()) {
				Log.d(TAG, "Address found = " + place.getAddress());
				// The type arrives as an ordinal index into SpecPlacesType, so sender and receiver
				// must share the enum order; an index out of range throws.
				SpecPlacesType type = SpecPlacesType.values()[resultData.getInt("com.norvonix.android.PLACE_TYPE_DATA_EXTRA")];
				MapFragment.this.onDetailsResponse(place, ProviderAction.NEW_DATA, type);
			}
		}
	}

	/**
	 * Created in onCreate and passed to each address lookup started by startIntentService.
	 */
	private AddressResultReceiver mResultReceiver;
	private boolean isNormalNavigation() {
		// True only when the mode's logic is navigation logic reporting normal navigation; mMode
		// must be non-null.
		return mMode.getLogic() instanceof NavigationMapLogic
				&& ((NavigationMapLogic) mMode.getLogic())
				.isNormalNavigaion();
	}

	@Override
	protected String getPageName() {
		// Page name reported to analytics for this screen.
		return getString(R.string.analytic_map_page_name);
	}
}
