/*
 * Receives the map library's events once attachToMap registers it, and passes them on to the
 * ParkNavMapListener objects added to it. Clicks are logged, a double click also zooms and
 * recenters the map, and then each non-null listener gets the click. Moves report the map center
 * to a listener only once the center has moved at least that listener's minimum distance since its
 * last report. Move and vector-element events are dropped until attachToMap runs and after
 * detachFromMap.
 */
package com.norvonix.android.ui.map.dispatcher;

import android.util.Log;

import com.norvonix.android.ui.map.ParkNavMap;
import com.norvonix.android.util.AndroidUtil;
import com.norvonix.common.model.GeoLocation;
import com.renvinor.ui.ClickType;
import com.renvinor.ui.MapClickInfo;
import com.renvinor.ui.MapEventListener;
import com.renvinor.ui.VectorElementClickInfo;
import com.renvinor.ui.VectorElementsClickInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParkNavMapDispatcher extends MapEventListener {

    private static final String TAG = ParkNavMapDispatcher.class.getSimpleName();

    /**
     * Created on the first addMapListener call and null until then, which is why every dispatch
     * method checks for null.
     */
    private List<ParkNavMapListener> mMapListeners;
    private ParkNavMap mMap;

    /**
     * Center each listener was last notified with. A listener with no entry is notified on the
     * next move whatever the distance.
     */
    private Map<ParkNavMapListener, GeoLocation> mPrevLocations = new HashMap<>();
    /**
     * Set by attachToMap and cleared by detachFromMap. Moves and vector-element clicks are ignored
     * while it is false, but map clicks are not.
     */
    private volatile boolean isAttached;

    public ParkNavMapDispatcher(ParkNavMap map) {
        this.mMap = map;
    }

    public void addMapListener(ParkNavMapListener listener) {
        if (mMapListeners == null) {
            mMapListeners = new ArrayList<>();
        }
        mMapListeners.add(listener);
    }

    public void removeMapListener(ParkNavMapListener listener) {
        if (mMapListeners == null) {
            // Removing before any listener was ever added throws, while removing an unknown
            // listener from an existing list only logs.
            throw new IllegalStateException();
        }
        if (!mMapListeners.remove(listener)) {
            Log.e(TAG,"can't remove map listener");
        }
    }

    @Override
    public void onMapClicked(MapClickInfo mapClickInfo) {
        String clickMsg = null;
        if (mapClickInfo.getClickType() == ClickType.CLICK_TYPE_SINGLE) {
            clickMsg = "Single map click!";
        } else if (mapClickInfo.getClickType() == ClickType.CLICK_TYPE_LONG) {
            clickMsg = "Long map click!";
        } else if (mapClickInfo.getClickType() == ClickType.CLICK_TYPE_DOUBLE) {
            clickMsg = "Double map click!";
            // Zooms in by half a level and centers on the clicked point, passing 0.2 as the second
            // argument of both calls.
            mMap.zoom(mMap.getZoom() + 0.5f,0.2f);
            mMap.goTo(mapClickInfo.getClickPos(),0.2f);
        } else if (mapClickInfo.getClickType() == ClickType.CLICK_TYPE_DUAL) {
            clickMsg = "Dual map click!";
        }
        Log.d(TAG, "Map click! " + clickMsg);

        // Logging and the double-click zoom have already happened, so they apply even with no
        // listeners.
        if (mMapListeners == null || mMapListeners.isEmpty()){
            return;
        }

        for (ParkNavMapListener listener : mMapListeners){
            if (listener != null) {
                listener.onMapClicked(mapClickInfo);
            }
        }
    }

    public void attachToMap(ParkNavMap map) {
        // Registers with the map passed in, while onMapMoved reads its center from the map given
        // to the constructor.
        map.setMapListener(this);
        isAttached = true;
    }

    public void detachFromMap(ParkNavMap map) {
        // The flag is cleared before unregistering, so events arriving in between are ignored.
        isAttached = false;
        map.setMapListener(null);
    }

    @Override
    public void onMapMoved() {
        // Move events before attachment or with no listeners are dropped without updating the
        // previous locations.
        if (!isAttached || mMapListeners == null) {
            return;
        }
        GeoLocation location = mMap.getMapCenter();
        for (ParkNavMapListener listener : mMapListeners) {
            // Skip listeners whose minimum distance hasn't been covered since their last notice
            GeoLocation prevLocation = mPrevLocations.get(listener);
            if (prevLocation != null) {
                float distance = AndroidUtil.distance(location, prevLocation);
                // With a minimum of 50 and 30 covered, the listener is skipped. Its stored
                // location stays, so distance keeps being measured from the last reported center
                // until 50 is reached.
                if (listener.getMinDistance() > distance) {
                    continue;
                }
            }
            listener.onMapMoved(location.getLatitude(), location.getLongitude());
            // Stored only after notifying, so skipped moves never reset the reference point.
            mPrevLocations.put(listener, location);
        }
    }

    @Override
    public void onVectorElementClicked(VectorElementsClickInfo vectorElementsClickInfo){

        Log.d(TAG, "onVectorElementClicked");
        if (!isAttached)
            return;
        // get(0) assumes at least one clicked element in the list.
        VectorElementClickInfo vectorElementClickInfo = vectorElementsClickInfo.getVectorElementClickInfos().get(0);

        vectorElementClickInfo.getVectorElement();
        if (mMapListeners == null) {
            return;
        }
        for (ParkNavMapListener listener : mMapListeners) {
                listener.onVectorElementClicked(vectorElementsClickInfo);
        }
    }

}
