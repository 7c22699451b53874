/*
 * Callbacks the dispatcher forwards map moves, clicks and vector-element clicks to; getMinDistance
 * sets how far the center must move between onMapMoved calls.
 */
package com.norvonix.android.ui.map.dispatcher;

import com.renvinor.ui.MapClickInfo;
import com.renvinor.ui.VectorElementsClickInfo;

public interface ParkNavMapListener {

    void onMapMoved(double latitude, double longitude);

    void onMapClicked(MapClickInfo mapClickInfo);

    void onZoomChanged(float distance, float time);

    double getMinDistance ();

    void onClick(double latitude, double longitude, boolean b);

    void onVectorElementClicked(VectorElementsClickInfo vectorElementsClickInfo);
}
