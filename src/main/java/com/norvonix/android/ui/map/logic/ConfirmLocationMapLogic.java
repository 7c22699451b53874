/*
 * Drives the screen where the user confirms where the car is parked. onAttach stops location
 * following and hides the bottom menu and special places. It then inflates the confirm layout
 * once, adds it over the map and retitles the action bar. Pressing the lock button takes the map
 * center as the car position, stores it, adds a parked-car marker, switches the fragment to the
 * leaving state and heat-map mode, logs analytics and sends the position to the server. onDetach
 * restores the menu, special places and title, and needs an earlier onAttach because it removes
 * the view that onAttach added.
 */
package com.norvonix.android.ui.map.logic;

import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norvonix.android.R;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.network.model.AInstructionsRequest;
import com.norvonix.android.network.model.Place;
import com.norvonix.android.network.request.ParkingActionSenderRequest;
import com.norvonix.android.ui.fragment.MapFragment;
import com.norvonix.android.ui.map.MapMode;
import com.norvonix.android.ui.map.ParkingState;
import com.norvonix.android.ui.map.layers.SpecPlacesType;
import com.norvonix.android.util.AnalyticsUtil;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.android.util.PrefsHelper;
import com.norvonix.common.model.GeoLocation;

/**
 * Logic for showing flow Where I Parked.
 * <p/>
 * The user confirms the location of the car at the map center; after confirming,
 * the location is saved and sent to the server side.
 */

public class ConfirmLocationMapLogic extends MapLogic {

    /**
     * Used both as the log tag and as the analytics event category in logIParked.
     */
    private static String TAG = ConfirmLocationMapLogic.class.getSimpleName();
    /**
     * Layout to attach.
     */
    private ViewGroup mLayout;

    /**
     * Kept so setLocButtonVisibility can toggle it; it stays null until initUI has run.
     */
    private Button mCenterLocationButton;


    /**
     * Inflates only while mLayout is null, so a re-attached instance reuses the views and
     * listeners it set up before; layout params come from addLayout, not from a root here.
     */
    private void initComponents() {
        if (mLayout == null) {
            mLayout = (ViewGroup) getInflater().inflate(R.layout.map_logic_confirm_loc, null, false);
            initUI();

        }
    }

    /**
     * Must be balanced by the removal in onDetach, because Android rejects adding a view that
     * already has a parent.
     */
    private void addLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getMainLayout().addView(mLayout, params);
    }

    private void initUI() {
        Button lockButton = (Button) mLayout.findViewById(R.id.lock_location);
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PrefsHelper.setCarParkedState(true);

                // The center is read once and reused for the stored location, the marker and the
                // server request, so all three agree.
                GeoLocation mapCenter = getMap().getMapCenter();

                saveLocationInPrefs(mapCenter);

                // The marker title is the you_parked_here format filled with the current time; the
                // second argument is left empty.
                Place place = new Place(String.format(getStringFromRes(R.string.you_parked_here), AndroidUtil.getFormattedTime(getContext())),
                        "",AndroidUtil.toGPoint(AndroidUtil.toSmartLocation(mapCenter)));
                getFragment().addSpecPlace(place, SpecPlacesType.CURR_LOCATION_CAR_PARKED);
                getFragment().changeParkingState(ParkingState.LEAVING);
                getFragment().changeMode(MapMode.HEAT_MAP);
                logIParked();

                sendParkingLocation(mapCenter);
            }
        });

        mCenterLocationButton = (Button) mLayout.findViewById(R.id.center_loc_button);
        mCenterLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recentering happens only once the mLocation field is set; the target then comes
                // from getCurrLocation().
                if (mLocation != null) {
                    getMap().goTo(getCurrLocation(), 0.5f,
                            0);
                }
            }
        });


    }

    /**
     * Called with true on attach and false on detach; before initUI assigns the button it does
     * nothing.
     */
    public void setLocButtonVisibility(boolean isVisible) {
        if (mCenterLocationButton != null) {
            mCenterLocationButton.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void sendParkingLocation(GeoLocation mapCenter) {

        // The request runs from the fragment's current device location to the confirmed map
        // center.
        AInstructionsRequest request = AndroidUtil.createInstruction(
                AndroidUtil.toGeoLocation(getFragment().getCurrLocation()), //from
                AndroidUtil.toSmartLocation(mapCenter), getFragment().getActivity()); //to

        getFragment()
                .addRequest(new ParkingActionSenderRequest(request,
                        ParkingActionSenderRequest.PARKING_URL.PARKED_SERVER_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Parking progress is cleared only on a successful response, and only if a
                        // state handler exists; the error path only logs.
                        if (getStateHandler() != null) {
                            getStateHandler().clearParkingProgress();
                        }
                        Log.d(TAG, "onParked Response with code= " + response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "onParked Error Response" + error);
                    }
                }));
    }

    @Override
    public void onOptionMenuCreated(Menu menu, MenuInflater inflater) {

    }

    @Override
    public void restoreMapLayout() {

    }

    @Override
    public void onAttach(MapFragment fragment) {
        super.onAttach(fragment);
        // With following off, location updates do not move the map center that the lock button
        // reads.
        getFragment().setShouldFollowLocation(false);
        getFragment().getBottomMenu().setVisible(View.INVISIBLE);
        getFragment().setSpecPlacesVisible(false);

        initComponents();
        addLayout();
        setLocButtonVisibility(true);
        sendMessageChangeModeAb(R.string.logic_title_confirm_loc_of_car, true);

    }

    /**
     * Uses the application context, so the toast does not depend on the fragment's activity.
     */
    private void saveLocationInPrefs(GeoLocation location) {

        PrefsHelper.saveLocationOfParkedCar(location);
        Toast.makeText(ParkNavApp.getAppContext(), ParkNavApp.getAppContext().getString(R.string.car_location_saved), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDetach(MapFragment fragment) {
        // Needs an earlier onAttach: mLayout and its parent must both be non-null here.
        super.onDetach(fragment);
        ((ViewGroup) mLayout.getParent()).removeView(mLayout);
        getFragment().getBottomMenu().setVisible(View.VISIBLE);
        getFragment().setSpecPlacesVisible(true);
        setLocButtonVisibility(false);
        sendMessageChangeModeAb(R.string.app_name, false);
    }

    @Override
    public boolean onBackPressed() {
        // Switches back to heat-map mode and returns false, leaving further back handling to the
        // caller.
        getFragment().changeMode(MapMode.HEAT_MAP);
        return false;
    }

    /**
     * Reads the map center again and sends an "/iparked" event labelled with its simplified form,
     * or with a null label when the map has no center.
     */
    private void logIParked() {
        GeoLocation loc = getMap().getMapCenter();
        if (loc != null) {
            String simple = AndroidUtil.simplify(loc);
            AnalyticsUtil.getInstance(getFragment().getActivity(), getFragment().getUserId())
                    .trackEvent(TAG, "/iparked", simple, 0);
        } else {
            AnalyticsUtil.getInstance(getFragment().getActivity(), getFragment().getUserId())
                    .trackEvent(TAG, "/iparked", null, 0);
        }
    }
}
