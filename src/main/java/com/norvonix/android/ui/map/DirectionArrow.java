/*
 * Draws a single heading arrow marker on a vector layer. setLocation and setVisible only store
 * values, and update applies them. On its first call, update also builds the marker style, creates
 * the marker and adds it to the layer's data source. The arrow's rotation is the bearing minus the
 * map rotation, so it keeps pointing along the bearing while the map turns.
 */
package com.norvonix.android.ui.map;

import android.location.Location;

import com.norvonix.android.R;
import com.renvinor.core.MapPos;
import com.renvinor.datasources.LocalVectorDataSource;
import com.renvinor.graphics.Bitmap;
import com.renvinor.layers.VectorLayer;
import com.renvinor.projections.Projection;
import com.renvinor.styles.BillboardOrientation;
import com.renvinor.styles.MarkerStyle;
import com.renvinor.styles.MarkerStyleBuilder;
import com.renvinor.utils.BitmapUtils;
import com.renvinor.vectorelements.Marker;

public class DirectionArrow {

    private final VectorLayer mLayer;

    private MapInterface mMapInterface;

    private Marker mDirectionMarker;

    private MapPos mMarkerPos;

    private boolean mVisible;

    public DirectionArrow(VectorLayer layer, MapInterface mapInterface) {
        // The marker sits at the origin until setLocation supplies a projected position.
        mMarkerPos = new MapPos(0, 0);
        mVisible = false;

        mLayer = layer;

        mMapInterface = mapInterface;
    }

    public void update(float mapRot, float currBearing) {

        // The marker is built once, and later calls only move, rotate and show or hide it.
        if (mDirectionMarker == null) {
            android.graphics.Bitmap markerBitmap = mMapInterface.getMarkerBitmap(R.drawable.navi_icon_direction);

            final Bitmap renvinorBitmap = BitmapUtils.createBitmapFromAndroidBitmap(markerBitmap);

            final float size = 14;
            final int anchorPointY = 2;
            MarkerStyleBuilder markerStyleBuilder = new MarkerStyleBuilder();
            markerStyleBuilder.setBitmap(renvinorBitmap);
            markerStyleBuilder.setSize(size);
            markerStyleBuilder.setAnchorPointY(anchorPointY);
            markerStyleBuilder.setOrientationMode(BillboardOrientation.BILLBOARD_ORIENTATION_FACE_CAMERA_GROUND);
            MarkerStyle sharedMarkerStyle = markerStyleBuilder.buildStyle();
            mDirectionMarker = new Marker(mMarkerPos, sharedMarkerStyle);

            // The cast requires the layer to hold a LocalVectorDataSource; any other source throws
            // ClassCastException.
            LocalVectorDataSource vectorDataSource = (LocalVectorDataSource) mLayer.getDataSource();
            vectorDataSource.add(mDirectionMarker);
        }

        // For example, a bearing of 90 on a map rotated by 30 gives an arrow rotation of 60.
        float rotation = currBearing - mapRot;
        mDirectionMarker.setPos(mMarkerPos);
        mDirectionMarker.setRotation(rotation);

        mDirectionMarker.setVisible(mVisible);

    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void setLocation(Projection proj, Location location) {
        // A null location leaves the previous position in place.
        if (location != null) {
            mMarkerPos = proj.fromWgs84(new MapPos(location.getLongitude(), location.getLatitude()));
        }
    }

}
