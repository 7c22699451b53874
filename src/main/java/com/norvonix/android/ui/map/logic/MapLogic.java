/*
 * Abstract base for the map behaviours that plug into a MapFragment. onAttach stores the fragment
 * and marks the state ATTACHED, and onDetach marks it DETACHED. The protected accessors reach the
 * map, layer manager, context, activity, state handler and position client through that stored
 * fragment. The location callbacks cache the latest Location for subclasses to read. Subclasses
 * must implement restoreMapLayout and may override the back, footer and save/load hooks, whose
 * defaults only log or do nothing.
 */
package com.norvonix.android.ui.map.logic;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.norvonix.android.StateHandler;
import com.norvonix.android.navigation.LocationListener;
import com.norvonix.android.navigation.PositionServiceClient;
import com.norvonix.android.ui.activity.MainActivity;
import com.norvonix.android.ui.activity.OnBackPressedListener;
import com.norvonix.android.ui.activity.ParkNavActivityInterface;
import com.norvonix.android.ui.fragment.MapFragment;
import com.norvonix.android.ui.map.MapInterface;
import com.norvonix.android.ui.map.layers.MapLayerManager;
import com.norvonix.android.ui.map.menu.interfaces.OnFooterRightButtonClick;

public abstract class MapLogic implements LocationListener, OptionMenuChanger, OnBackPressedListener,
        OnFooterRightButtonClick {

  /**
   * Set in onAttach and not cleared by onDetach; getMap, getContext and the other fragment-based
   * accessors dereference it, so they need onAttach to have run first.
   */
  protected MapFragment mFragment;
  protected Location mLocation; // current location
  private MapLogicState mCurState;

  protected MapFragment getFragment() {
    return mFragment;
  }

  public void onAttach(MapFragment f) {
    mCurState = MapLogicState.ATTACHED;
    mFragment = f;
  }

  public void onDetach(MapFragment f) {
    mCurState = MapLogicState.DETACHED;
    // mFragment is still set at this point, so getMap can reach the fragment's map to hide its
    // progress bar.
    getMap().hideProgressBar();
  }

  protected MapLayerManager getMapLayerManager() {
    return getMap().getMapLayerManager();
  }

  /**
   * Restores the map layout for this logic.
   */
  public abstract void restoreMapLayout();

  public boolean onBackPressed() {
    Log.d("Base Map Logic", "onBackPressed");
    // The default answer is true for every back press; subclasses override this for other
    // behaviour.
    return true;
  }

  public void onRightButtonClick() {
    Log.d("Base Map Logic", "footer: onRight button clicked");
  }

  protected RelativeLayout getMainLayout() {
    return (RelativeLayout) mFragment.getView();
  }

  protected MapInterface getMap() {
    return mFragment.getMap();
  }

  protected MapLogicState getCurState() {
    return mCurState;
  }

  public void saveState(Bundle outState) {}

  public void loadState(Bundle savedInstanceState) {}

  protected Context getContext() {
    return getFragment().getActivity();
  }

  protected LayoutInflater getInflater() {
    return (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  protected StateHandler getStateHandler() {
    return getFragment().getApplication().getState();
  }

  protected ParkNavActivityInterface getActivity() {
    return (MainActivity) getFragment().getActivity();
  }

  protected PositionServiceClient getPositionClient() {
    return getFragment().getParkNavActivity().getPositionClient();
  }

  protected String getStringFromRes(int id) {
    // Returns an empty string instead of looking up the resource when there is no fragment, the
    // fragment is not added, or it has no resources, as after detach.
    return getFragment() != null && getFragment().isAdded() && getFragment().getResources() != null ? getFragment().getResources().getString(id) : "";
  }

  protected Location getCurrLocation() {
    return mLocation;
  }

  // start ================== LocationListener
  public void restoreLocation(Location lastLocation) {
    // Both restoreLocation and onChangeLocation just replace the cached location read by
    // getCurrLocation; no history is kept.
    mLocation = lastLocation;
  }

  public void onChangeLocation(Location lastLocation) {
    mLocation = lastLocation;
  }

  public void locationDisabled(boolean value) {

  }
  // finish ================== LocationListener

  protected void sendMessageChangeModeAb(int resId, boolean lock) {
    // Receivers registered for this action with the local broadcast manager get the string
    // resource id and the lock flag as extras, and delivery stays inside the app process.
    Intent intent = new Intent("navigation_mode_action_bar");
    intent.putExtra("resource_string", resId);
    intent.putExtra("lock_mode", lock);
    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
  }
}
