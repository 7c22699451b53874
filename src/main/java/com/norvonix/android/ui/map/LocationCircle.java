/*
 * Animates a ring that grows around a projected location. Each update enlarges the radius by one
 * fiftieth of a zoom-dependent maximum, resets it to zero once it passes that maximum, and
 * rebuilds the list of ring vertices. setLocation supplies the centre and the projection scale
 * that update relies on. Until it runs, the scale is zero, so the ring has no radius.
 */
package com.norvonix.android.ui.map;

import android.location.Location;

import com.renvinor.core.MapPos;
import com.renvinor.layers.Layer;
import com.renvinor.projections.Projection;
import com.renvinor.vectorelements.Line;

import java.util.ArrayList;
import java.util.List;

public class LocationCircle {

    private static final String TAG = LocationCircle.class.getSimpleName();

    private final Layer mLayer;

    private MapPos mCirclePos;

    private float mCircleScale;

    private float mProjectionScale;

    private boolean mVisible;

    private List<MapPos> mVerts;

    private static final int START_COUNT_OF_VERTS = 25;
    private static final float COUNT_OF_ANIM_STEPS = 50.0f;
    private Line mCircle;

    public LocationCircle(Layer layer) {
        mVerts = new ArrayList<>(START_COUNT_OF_VERTS);
        mCirclePos = new MapPos(0, 0);
        mCircleScale = 0.0f;
        mProjectionScale = 0.0f;
        mVisible = false;

        mLayer = layer;
    }

    public void update(float baseZoom) {

        float zoomScale = (float) Math.pow(2.0, baseZoom);
        // The maximum radius halves with each zoom level. For example, at zoom 10 it is 0.2 times
        // the projection scale divided by 1024.
        float maxScale = (1.0f / zoomScale) * 0.2f * mProjectionScale;
        float delta = maxScale / COUNT_OF_ANIM_STEPS;

        // grow the circle each frame, restarting once it reaches the maximum radius
        mCircleScale += delta;

        if (mCircleScale > maxScale) {
            mCircleScale = 0;
        }

        mVerts.clear();

        int vertsCount = getVertsCount(baseZoom);

        // 360 / 25 is integer division, so the step is 14 degrees, not 14.4.
        float step = 360 / vertsCount;

        float angle = 0;
        // With a step of 14 the loop adds angles 0 to 364, giving 27 vertices. The last vertex
        // passes 360 and overlaps the start, which closes the ring.
        while (angle <= 360 + step) {
            double x = mCircleScale * Math.cos(Math.toRadians(angle)) + mCirclePos.getX();
            double y = mCircleScale * Math.sin(Math.toRadians(angle)) + mCirclePos.getY();
            MapPos vertPos = new MapPos(x, y);
            mVerts.add(vertPos);
            angle += step;
        }

        if (mCircle == null) {
        }
        mCircle.setVisible(mVisible);

    }

    /**
     * Returns the fixed 25 whatever baseZoom is.
     */
    private int getVertsCount(float baseZoom) {
        // TODO: реализовать некое зависимости числа вершин от зума карты
        return START_COUNT_OF_VERTS;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void setLocation(Projection proj, Location location) {
        // The location is dereferenced without a null check, so callers must pass a real location.
        mCirclePos = proj.fromWgs84(new MapPos(location.getLongitude(), location.getLatitude()));
        // Stores the x coordinate of the centre of the projection bounds as the scale that update
        // multiplies into the maximum radius.
        mProjectionScale = (float) proj.getBounds().getCenter().getX();
    }

}
