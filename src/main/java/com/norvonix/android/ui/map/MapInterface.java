/*
 * Declares the map operations that helpers call. These cover conversion between screen, projected
 * and geographic positions, camera moves, zoom and rotation, info markers and balloons, progress
 * display, and tile and bitmap access. It extends MapLayerInterface, so implementers also provide
 * the layer operations. In the shown code, DirectionArrow and OpenSpotPlace use it only to turn
 * drawable resource ids into marker bitmaps.
 */
package com.norvonix.android.ui.map;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.os.Handler;
import android.view.View;

import com.norvonix.android.ui.map.layers.MapLayerInterface;
import com.norvonix.android.ui.map.layers.MapLayerManager;
import com.norvonix.common.model.GeoLocation;
import com.renvinor.core.MapPos;
import com.renvinor.core.MapTile;
import com.renvinor.core.ScreenPos;
import com.renvinor.projections.Projection;
import com.renvinor.vectorelements.Marker;
import com.renvinor.vectorelements.VectorElement;

public interface MapInterface extends MapLayerInterface {
    Rect getMapRect();

    Projection getBaseProjection();

    MapPos getMapCenterPos();

    GeoLocation getMapCenter();

    float getMapRotation();

    void setZoom(float zoom);

    float getZoom();

    MapPos screenToWorld(double x, double y);

    ScreenPos worldToScreen(double x, double y);

    /**
     * These goTo overloads accept a position as latitude and longitude, as a projected MapPos, or
     * as a Location. One of them also takes a rotation.
     */
    void goTo(float latitude, float longitude, float duration);

    void goTo(MapPos position, float duration);

    void goTo(Location location, float duration);

    void goTo(Location location, float duration, int rotation);

    void addInfoMarker(Marker marker);

    void removeInfoMarker(Marker marker);

    void selectVectorElement(VectorElement element);

    void zoom(float zoom, float duration);

    void rotateMap(float angle, float duration);

    void showProgressBar();

    void hideProgressBar();

    MapLayerManager getMapLayerManager();

    View getBalloonView(int balloonLayoutId);

    void hideBalloon();

    Handler getEventHandler();

    void invokeAfterDim(Runnable runnable);

    void changeCurrLocation(Location currLocation);

    /**
     * DirectionArrow and OpenSpotPlace call this with drawable ids such as the arrow icon or a
     * DeparturePeriods label id.
     */
    Bitmap getMarkerBitmap(int resId);

    void changeCurrLocationType();

    /**
     * getTile returns a MapTile, which loadBitmap accepts, so the two can be chained to get the
     * bitmap for a position.
     */
    MapTile getTile(MapPos currentMapPos);

    Bitmap loadBitmap(MapTile mapTile);
}
