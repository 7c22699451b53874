/*
 * Lets the user place and name a favorite parking spot, either new or loaded for editing. The
 * point icon is fixed on screen, so positioning means moving the map beneath it. setPointTo shifts
 * the map by the offset between the icon and the map center, and saveFavorite turns the icon's
 * screen center back into world and then WGS84 coordinates. The radio group records a parking type
 * on a ParkingFilter that the saved favorite copies. Saving creates or updates depending on
 * whether an id was loaded, then returns to the favorites screen. onDetach drops the layout, so
 * each attach inflates fresh views.
 */
package com.norvonix.android.ui.map.logic;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.norvonix.android.R;
import com.norvonix.android.network.model.ParkingFilter;
import com.norvonix.android.ui.faves.Favorite;
import com.norvonix.android.ui.fragment.MapFragment;
import com.norvonix.android.ui.map.dispatcher.ParkNavMapListener;
import com.norvonix.android.ui.map.layers.SpecPlacesType;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.common.model.GeoLocation;
import com.norvonix.common.model.ParkingType;
import com.norvonix.common.model.SmartLocation;
import com.renvinor.core.MapPos;
import com.renvinor.ui.MapClickInfo;
import com.renvinor.ui.VectorElementsClickInfo;
import com.renvinor.vectorelements.Marker;

public class FavoritesMapLogic extends MapLogic implements ParkNavMapListener {
    private static final String TAG = FavoritesMapLogic.class.getSimpleName();
    private ViewGroup mViewsLayout;
    private EditText mFavName;
    private ImageView mPoint;
    /**
     * Holds only the chosen parking type; recreated on every attach and nulled on detach.
     */
    private ParkingFilter mFilter;
    private RadioGroup mRadioGroupParkingType;
    /**
     * Id of the favorite being edited; when null or empty, saveFavorite creates a new favorite
     * instead.
     */
    private String mLoadedId;
    private Button mCenterLocationButton;

    @Override
    public void onAttach(MapFragment fragment) {
        super.onAttach(fragment);

        initComponents();
        getMainLayout().addView(mViewsLayout);


        getFragment().addOnMapClickListener(this);
        loadFavorite(fragment);
        setLocButtonVisibility(true);
    }

    /**
     * Center of the view in its parent's pixels: a view at (100, 200) sized 40x60 gives (120,
     * 230). Width and height are halved in integer arithmetic, so a width of 41 adds 20.
     */
    private MapPos getViewCenter(View view) {
        double iconX = view.getX() + (view.getWidth() / 2);
        double iconY = view.getY() + (view.getHeight() / 2);

        return new MapPos(iconX, iconY);
    }

    /**
     * Projects the icon's on-screen center into map world coordinates.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private MapPos getPoint() {

        MapPos center = getViewCenter(mPoint);

        return getMap().screenToWorld(center.getX(), center.getY());
    }

    public void setPointTo(MapPos coords) {


        Log.d(TAG, "setPointTo coords = " + coords);

        MapPos center = getMap().getMapCenterPos();

        MapPos point = getPoint();

        Log.d(TAG, "setPointTo center = " + center);

        Log.d(TAG, "setPointTo point = " + point);


        // A world position of exactly (0, 0) for the icon falls back to centering the map itself
        // on coords.
        if (point.getX() == 0 && point.getY() == 0) {

            getMap().goTo(coords, 0f);

        } else {

            // Shift the map so that the point icon, not the map center, lands on the coordinates
            double x = center.getX() - point.getX();
            double y = center.getY() - point.getY();

            MapPos result = new MapPos(coords.getX() + x, coords.getY() + y);

            getMap().goTo(result, 0F);
        }

    }

    /**
     * Fills in the name and moves the map under the icon; the parking type radio is left as it is.
     */
    public void setFavorite(Favorite favorite) {


        mFavName.setText(favorite.getName());

        SmartLocation smartLocation = favorite.getLocation();

        GeoLocation location = AndroidUtil.toGeoLocation(smartLocation);

        setPointTo(location);

    }

    /**
     * fromWgs84 takes longitude as x and latitude as y, hence the argument order.
     */
    private void setPointTo(GeoLocation geoLocation) {
        MapPos location = getMap().getBaseProjection().fromWgs84(new MapPos(geoLocation.getLongitude(), geoLocation.getLatitude()));

        setPointTo(location);
    }

    /**
     * Without fragment arguments nothing happens. With arguments but no id, a new favorite starts
     * at the car marker if one exists. The icon offset is applied again after invokeAfterDim and
     * again 200 ms later, so it is recomputed from the icon's later position. With an id, the
     * details loader is started under the same key.
     */
    private void loadFavorite(MapFragment fragment) {
        Bundle args = fragment.getArguments();
        if (args != null) {
            String id = args.getString("com.parknav.ui.map.FavoriteToEdit");

            if (id == null) {
                Marker marker = getFragment().getSpecPlaceMarker(SpecPlacesType.CURR_LOCATION_CAR);
                if (marker != null) {
                    final MapPos pos = marker.getRootGeometry().getCenterPos();
                    getMap().goTo(
                            pos
                            , 0F);

                    getMap().invokeAfterDim(new Runnable() {
                        @Override
                        public void run() {
                            setPointTo(pos);
                        }
                    });

                    mPoint.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setPointTo(pos);
                        }
                    }, 200);

                }
            } else {
                mLoadedId = id;
                Bundle loaderArgs = new Bundle();
                loaderArgs.putString("com.parknav.ui.map.FavoriteToEdit", mLoadedId);
                getFragment().startLoader(MapFragment.FAVORITE_DETAILS_LOADER_ID, loaderArgs);
            }
        }
    }

    /**
     * The filter is recreated on every attach; since onDetach nulls mViewsLayout, inflation also
     * happens on every attach.
     */
    private void initComponents() {
        mFilter = new ParkingFilter();

        if (mViewsLayout == null) {

            mViewsLayout = (ViewGroup) getInflater().inflate(R.layout.map_logic_favorites, null);
            initUI();

        }
    }

    private void initUI() {
        mFavName = (EditText) mViewsLayout.findViewById(R.id.new_fave_name);

        mFavName.setText("");

        mFavName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });


        mPoint = (ImageView) mViewsLayout.findViewById(R.id.point_icon_view);


        View addFavorite = mViewsLayout.findViewById(R.id.add_as_favorite);

        addFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkState()) {
                    saveFavorite();
                }
            }
        });

        mRadioGroupParkingType = (RadioGroup) mViewsLayout.findViewById(R.id.radioGroup_park_type);

        // The garage option maps to ParkingType.ALL.
        mRadioGroupParkingType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int id = mRadioGroupParkingType.getCheckedRadioButtonId();
                switch (id) {
                    case R.id.radio_park_type_garage:
                        mFilter.setType(ParkingType.ALL);
                        break;
                    case R.id.radio_park_type_free:
                        mFilter.setType(ParkingType.FREE);
                        break;
                    case R.id.radio_park_type_metered:
                        mFilter.setType(ParkingType.PAID);
                        break;
                    case R.id.radio_park_type_permit:
                        mFilter.setType(ParkingType.PERMIT);
                        break;
                }
            }
        });
        initCentLocButton();
    }

    /**
     * Guarded by a null check; called from initUI after inflation.
     */
    private void initCentLocButton() {
        if (mViewsLayout != null) {

            mCenterLocationButton = (Button) mViewsLayout.findViewById(R.id.center_loc_fav_button);
            mCenterLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getCurrLocation() != null) {


                        setPointTo(AndroidUtil.toGeoLocation(getCurrLocation()));

                    }
                }
            });
        }
    }

    @Override
    public void onDetach(MapFragment fragment) {
        // Restores location following, unregisters the click listener and removes the layout;
        // nulling mViewsLayout makes the next attach inflate anew.
        super.onDetach(fragment);

        mFilter = null;
        mLoadedId = null;
        getFragment().setShouldFollowLocation(true);
        getFragment().removeMapClickListener(this);
        ((ViewGroup) mViewsLayout.getParent()).removeView(mViewsLayout);
        mViewsLayout = null;
        setLocButtonVisibility(true);
    }

    @Override
    public void onOptionMenuCreated(Menu menu, MenuInflater inflater) {

    }

    @Override
    public void restoreMapLayout() {

    }

    /**
     * Saving is allowed only once the position client has received a location; otherwise a toast
     * is shown and false is returned.
     */
    private boolean checkState() {
        boolean isOk = true;

        if (!getActivity().getPositionClient().isLocationReceived()) {
            Toast.makeText(getContext(), getContext().getString(R.string.textbox_top_loc_disabled),
                    Toast.LENGTH_LONG).show();
            isOk = false;
        }

        return isOk;
    }


    /**
     * The favorite is built from the name text, the filter's type and the icon position. toWgs84
     * returns x as longitude and y as latitude, so GeoLocation gets (y, x), then stored in short
     * string form. The returned object is not used by the click handler.
     */
    private Favorite saveFavorite() {
        Favorite result = new Favorite();
        result.setFave(true);
        result.setName(mFavName.getText().toString());
        result.setSpotType(mFilter.getParkingType());

        final MapPos pointWor = getPoint();

        MapPos wsg = getMap().getBaseProjection().toWgs84(new MapPos(pointWor.getX(), pointWor.getY()));

        GeoLocation location = new GeoLocation(wsg.getY(), wsg.getX());

        result.setLocation(new SmartLocation(location.toShortString()));

        if (TextUtils.isEmpty(mLoadedId)) {
            getFragment().saveNewFavorite(result);
        } else {
            getFragment().updateFavorite(result, mLoadedId);
        }

        getActivity().getValet().returnToFavorites();

        return result;
    }

    @Override
    public void onClick(double mapGX, double mapGY, boolean bUIEvent) {

    }

    @Override
    public void onVectorElementClicked(VectorElementsClickInfo vectorElementsClickInfo) {
        Log.d(TAG, "On Vector element clicked");

    }

    @Override
    public void onMapClicked(MapClickInfo mapClickInfo) {

    }

    @Override
    public double getMinDistance() {
        // Fixed value reported to the map dispatcher through ParkNavMapListener.
        return 5.0;
    }

    @Override
    public void onMapMoved(double lat, double lon) {

    }

    @Override
    public void onZoomChanged(float oldValue, float newValue) {
        Log.d(TAG, "on Zoom changed");

    }

    /**
     * Hides the soft keyboard using the view's window token; called when the name field loses
     * focus.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void setLocButtonVisibility(boolean isVisible) {
        if (mCenterLocationButton != null) {
            mCenterLocationButton.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
