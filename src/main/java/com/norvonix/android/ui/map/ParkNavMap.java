/*
 * Wraps the map view from a layout so the app can drive the map through MapInterface. The
 * constructor finds the views, runs initMap and then builds the MapLayerManager. initMap sets the
 * projection and zoom limits, builds a vector-tile base layer from a style bundle in the assets
 * over a cached online tile source, and sets the default camera. Every goTo that takes latitude
 * and longitude converts WGS84 degrees into the base projection before moving the focus. saveState
 * and restoreState carry focus, zoom, rotation and tilt through a Bundle under shared keys.
 */
package com.norvonix.android.ui.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import com.norvonix.android.R;
import com.norvonix.android.base.ParkNavApp;
import com.norvonix.android.ui.map.layers.MapLayerManager;
import com.norvonix.android.ui.map.layers.TypeLayerMap;
import com.norvonix.common.model.GeoLocation;
import com.renvinor.core.MapPos;
import com.renvinor.core.MapRange;
import com.renvinor.core.MapTile;
import com.renvinor.core.ScreenPos;
import com.renvinor.datasources.CompressedCacheTileDataSource;
import com.renvinor.datasources.RenvinorOnlineTileDataSource;
import com.renvinor.datasources.PersistentCacheTileDataSource;
import com.renvinor.datasources.TileDataSource;
import com.renvinor.graphics.ColorFormat;
import com.renvinor.layers.Layer;
import com.renvinor.layers.TileLayer;
import com.renvinor.layers.VectorLayer;
import com.renvinor.layers.VectorTileLayer;
import com.renvinor.projections.EPSG3857;
import com.renvinor.projections.Projection;
import com.renvinor.ui.MapEventListener;
import com.renvinor.ui.MapView;
import com.renvinor.utils.AssetUtils;
import com.renvinor.utils.BitmapUtils;
import com.renvinor.utils.Log;
import com.renvinor.vectorelements.Marker;
import com.renvinor.vectorelements.VectorElement;
import com.renvinor.vectortiles.MBVectorTileDecoder;
import com.renvinor.vectortiles.MBVectorTileStyleSet;
import com.renvinor.wrappedcommons.UnsignedCharVector;

public class ParkNavMap implements MapInterface {
    public static final int LAYOUT_GARAGE = R.layout.balloon_parkwhiz;
    public static final int LAYOUT_PLACE = R.layout.balloon_place;
    public static final int LAYOUT_STREET = R.layout.balloon_street;

    /**
     * Passed to MapView.registerLicense in initMap before any map option is set.
     */
    public static final String RENVINOR_LICENSE_KEY = "YOUR_RENVINOR_LICENSE_KEY";

    private static final String TAG = ParkNavMap.class.getSimpleName();

    private MapView mMap;
    private Handler mHandler;

    private View mProgressBar;

    private MapLayerManager mMapLayerManager;

    // configuration:
    protected boolean persistentTileCache = false;
    /**
     * Loaded as the asset "<name>.zip" by updateBaseLayer; the name "nutibright3d" has no bundle
     * of its own and instead selects the v2a bundle with its 3D parameters on.
     */
    protected String vectorStyleName = "nutibright-v2a";
    protected String vectorStyleLang = "en";

    /**
     * Set in initMap and read back through getBaseProjection, which asks the map options rather
     * than this field.
     */
    protected Projection baseProjection;
    /**
     * Created by updateBaseLayer and kept at layer index 0; getTile and loadBitmap read tiles
     * through it.
     */
    protected TileLayer baseLayer;
    protected MBVectorTileDecoder vectorTileDecoder;
    protected TileDataSource vectorTileDataSource;

    /**
     * initMap runs before the MapLayerManager is built, so the manager receives a map that already
     * has its options and base layer.
     */
    public ParkNavMap(View root) {
        mMap = (MapView) root.findViewById(R.id.map_view);
        mProgressBar = root.findViewById(R.id.progressContainer);
        initMap();
        mMapLayerManager = new MapLayerManager(this);
    }

    /**
     * Expects the keys written by saveState; a missing key reads as 0 from the Bundle. Each value
     * is applied with duration 0, so the camera jumps with no animation.
     */
    public void restoreState(Bundle savedState) {
        MapPos focusPos = new MapPos(
                savedState.getDouble("focusX"),
                savedState.getDouble("focusY")
        );
        mMap.setFocusPos(focusPos, 0);
        mMap.setZoom(savedState.getFloat("zoom"), 0);
        mMap.setMapRotation(savedState.getFloat("rotation"), 0);
        mMap.setTilt(savedState.getFloat("tilt"), 0);
    }

    public void saveState(Bundle outState) {
        MapPos focusPos = mMap.getFocusPos();
        outState.putDouble("focusX", focusPos.getX());
        outState.putDouble("focusY", focusPos.getY());
        outState.putFloat("zoom", mMap.getZoom());
        outState.putFloat("rotation", mMap.getMapRotation());
        outState.putFloat("tilt", mMap.getTilt());
    }

    @Override
    public MapPos screenToWorld(double x, double y) {
        return mMap.screenToMap(new ScreenPos((float)x, (float)y));
    }

    @Override
    public ScreenPos worldToScreen(double x, double y) {
        return mMap.mapToScreen(new MapPos(x, y));
    }

    @Override
    public VectorLayer getLocationLayer() {
        return null;
    }

    @Override
    public MapLayerManager getMapLayerManager() {
        return mMapLayerManager;
    }

    @Override
    public GeoLocation getMapCenter() {
        // toWgs84 returns longitude as x and latitude as y, so the two are swapped into
        // GeoLocation's latitude-first order.
        MapPos mapCenter = getMapCenterPos();
        mapCenter = getBaseProjection().toWgs84(mapCenter);
        return new GeoLocation(mapCenter.getY(), mapCenter.getX());
    }

    @Override
    public MapPos getMapCenterPos() {
        return mMap.getFocusPos();
    }

    public void setMapListener(MapEventListener listener) {
        mMap.setMapEventListener(listener);
    }

    public void onPause() {
        mMap.onPause();
    }

    public void onResume() {
        mMap.onResume();
    }

    /**
     * Called from the constructor; the license is registered first, then the projection is set
     * before any layer is made.
     */
    public void initMap() {
        Log.setShowDebug(true);
        Log.setShowInfo(true);

        // license key and map setup
        MapView.registerLicense(RENVINOR_LICENSE_KEY, getContext());
        baseProjection = new EPSG3857();
        mMap.getOptions().setBaseProjection(baseProjection);

        // native tile render size
        mMap.getOptions().setTileDrawSize(256);

        mMap.getOptions().setRotatable(true);
        // zoom limits
        mMap.getOptions().setZoomRange(new MapRange(0, 18));

        android.util.Log.d(TAG, "autoconfigured DPI=" + mMap.getOptions().getDPI());

        // allow overzooming up to level 20
        mMap.getOptions().setZoomRange(new MapRange(0, 20));
        // Needs the base projection set above, because the new layer is added to a map that
        // already has its options.
        updateBaseLayer();

        applyDefaultMapConfs();
    }

    /**
     * Builds or rebuilds the base layer. If the style asset can't be loaded, only an error is
     * logged, and any earlier base layer stays in place.
     */
    private void updateBaseLayer() {

        // style must be in project assets:
        String bundleName = vectorStyleName + ".zip"; // map style
        boolean tiltStyle = false;
        if (vectorStyleName.equals("nutibright3d")) {
            bundleName = "nutibright-v2a.zip";
            tiltStyle = true;
        }

        UnsignedCharVector bundleZip = AssetUtils.loadBytes(bundleName);
        if (bundleZip != null) {
            MBVectorTileStyleSet mbvtStyles = new MBVectorTileStyleSet(
                    bundleZip);
            vectorTileDecoder = new MBVectorTileDecoder(mbvtStyles);
            // label language
            vectorTileDecoder.setStyleParameter("lang", vectorStyleLang);
            // The 3D parameters go only to the v2a bundle; for "nutibright3d" they are set to on,
            // and for the plain v2a name to off.
            if (bundleName.equals("nutibright-v2a.zip")) {
                vectorTileDecoder.setStyleParameter("buildings3d",
                        tiltStyle ? true : false);
                vectorTileDecoder.setStyleParameter("markers3d",
                        tiltStyle ? "1" : "0");
                vectorTileDecoder.setStyleParameter("texts3d",
                        tiltStyle ? "1" : "0");
            }
            // The data source is created only once and reused on later rebuilds, so a change of
            // style keeps the same tile cache.
            if (vectorTileDataSource == null) {
                vectorTileDataSource = createTileDataSource();
            }
            // update existing if created
            if (baseLayer != null) {
                // The old layer is removed first so that there is only ever one base layer.
                mMap.getLayers().remove(baseLayer);
            }
            baseLayer = new VectorTileLayer(vectorTileDataSource,
                    vectorTileDecoder);
            // Inserting at index 0 draws the base map beneath the layers that addLayer appends.
            mMap.getLayers().insert(0, baseLayer);
        } else {
            android.util.Log.e(TAG, "map style file must be in project assets: " + vectorStyleName);
        }
    }

    /**
     * The online source is always wrapped in a cache. With persistentTileCache set, the cache is a
     * database file in the app's external files directory; otherwise a compressed cache source is
     * used.
     */
    protected TileDataSource createTileDataSource() {
        // Renvinor hosted vector tiles
        TileDataSource vectorTileDataSource = new RenvinorOnlineTileDataSource(
                "renvinor.osm");

        TileDataSource cacheDataSource;
        if (persistentTileCache) {
            String cacheFile = getContext().getExternalFilesDir(null)
                    + "/mapcache.db";
            android.util.Log.i(TAG, "cacheFile = " + cacheFile);
            cacheDataSource = new PersistentCacheTileDataSource(
                    vectorTileDataSource, cacheFile);
        } else {
            cacheDataSource = new CompressedCacheTileDataSource(
                    vectorTileDataSource);
        }
        return cacheDataSource;
    }

    /**
     * Every camera step uses duration 0. goTo moves the focus to the start point and then performs
     * a click on the view.
     */
    private void applyDefaultMapConfs() {

        mMap.setMapRotation(0f, 0);
        mMap.setZoom(16f, 0);

        mMap.getOptions().setTileThreadPoolSize(2);

        // tilt the map for a 3D effect
        mMap.setTilt(60, 0);

        // Set initial focus point (center of the map).
        goTo(41.878113f, -87.629800f, 0);
    }


    @Override
    public void invokeAfterDim(final Runnable runnable) {
        // The runnable runs at the next pre-draw, when the view has its real size. The listener
        // removes itself, so the runnable runs only once, and returning true lets that frame draw.
        getView().getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        android.util.Log.d("STWB", "DrawListener time =" + System.currentTimeMillis());
                        runnable.run();
                        getView().getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
    }

    @Override
    public Rect getMapRect() {
        // Before layout the view reports 0; each 0 side falls back to the display size. For
        // example, an unlaid view on a 1080×1920 screen gives Rect(0,0,1080,1920).
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int viewW = getView().getWidth();
        if (viewW == 0) {
            viewW = metrics.widthPixels;
        }
        int viewH = getView().getHeight();
        if (viewH == 0) {
            viewH = metrics.heightPixels;
        }

        return new Rect(0, 0, viewW, viewH);
    }

    @Override
    public boolean containsLayer(Layer layer) {
        // A linear scan that compares each layer with equals.
        for (int i = 0; i < mMap.getLayers().count(); i++) {
            if (mMap.getLayers().get(i).equals(layer)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void rotateMap(float rotation, float duration) {
        // The rotation snaps to 0 first, so the animation always starts from north. From 90 to 45,
        // the map jumps to 0 and then turns 0→45 over the duration.
        mMap.setMapRotation(0, 0);
        mMap.setMapRotation(rotation, duration);
    }

    @Override
    public float getMapRotation() {
        return mMap.getMapRotation();
    }

    @Override
	public void goTo(float latitude, float longitude, float duration) {
		// fromWgs84 takes longitude as x and latitude as y.
		MapPos mapPos = getBaseProjection()
				.fromWgs84(new MapPos(longitude, latitude));
		mMap.setFocusPos(mapPos, duration);
		// simulate a click on the map view
		mMap.performClick();
	}

    @Override
    public void hideBalloon() {
        android.util.Log.d(TAG, "hideBalloon");
    }

    @Override
    public void addInfoMarker(Marker marker) {
    }

    @Override
    public void removeInfoMarker(Marker currentMarker) {
    }

    @Override
    public void changeCurrLocation(Location loc) {
    }

    @Override
    public void changeCurrLocationType() {
    }

    @Override
    public void selectVectorElement(VectorElement currentMarkerVector) {
    }

    @Override
    public void goTo(Location loc, float duration, int finalAngle) {
        // The position and the rotation animate over the same duration. With a null loc, only the
        // rotation is applied.
        goTo(loc, duration);
        mMap.setMapRotation(finalAngle, duration);
    }

    @Override
    public void goTo(Location loc, float duration) {
        // A null location is ignored; the coordinates are narrowed from double to float before the
        // projection step.
        if (loc != null) {
            float latitude = (float) loc.getLatitude();
            float longitude = (float) loc.getLongitude();
            goTo(latitude, longitude, duration);
        }
    }

    @Override
    public void goTo(MapPos mapPos, float duration) {
        mMap.setFocusPos(mapPos, duration);
    }

    public MapView getView() {
        return mMap;
    }

    /**
     * Returns the application context, not the context of the view.
     */
    public Context getContext() {
        return ParkNavApp.getAppContext();
    }

    @Override
    public View getBalloonView(int layout) {
        return null;
    }

    @Override
    public Projection getBaseProjection() {
        return mMap.getOptions().getBaseProjection();
    }

    @Override
    public Bitmap getMarkerBitmap(int resId) {
        return BitmapFactory.decodeResource(getContext().getResources(), resId);
    }

    @Override
    public float getZoom() {
        return mMap.getZoom();
    }

    @Override
    public void setZoom(float zoom) {
        mMap.setZoom(zoom, 0);
    }

    @Override
    public void zoom(float zoom, float duration) {
        // Turns an absolute zoom target into a change: at zoom 14, a target of 16 gives dif 2,
        // which goes to mMap.zoom.
        float dif = zoom - getZoom();
        mMap.zoom(dif, duration);
    }

    @Override
    public MapTile getTile(MapPos position) {
        mMap.getZoom();
        // The tile is computed at zoom level 10.
        return baseLayer.calculateMapTile(position, 10);
    }

    @Override
    public void removeLayer(Layer layer) {
        // A null map, layer list or layer makes this a no-op.
        if (mMap != null && mMap.getLayers() != null && layer != null) {
            mMap.getLayers().remove(layer);
        }
    }

    @Override
    public void addLayer(Layer layer) {
        // Appends the layer, so it draws above the base layer at index 0.
        mMap.getLayers().add(layer);
    }

    @Override
    public void addLayer(TypeLayerMap typeLayerMap, Layer layer) {
        mMapLayerManager.addMapLayer(typeLayerMap, layer);
    }

    @Override
    public void removeLayer(TypeLayerMap typeLayerMap, Layer layer) {
        // Only the type is passed on; the manager works out which layer to remove.
        mMapLayerManager.removeMapLayer(typeLayerMap);
    }

    @Override
    public Bitmap loadBitmap(MapTile mapTile) {
        // Returns null when the base layer's data source has no tile for mapTile.
        if (baseLayer.getDataSource().loadTile(mapTile) == null) {
            return null;
        }
        // The raw tile bytes are wrapped in an SDK bitmap with the given size and RGB format, then
        // converted to an Android Bitmap.
        com.renvinor.graphics.Bitmap nBitmap = new com.renvinor.graphics.Bitmap(
                baseLayer.getDataSource().loadTile(mapTile).getData(), 320, 320,
                ColorFormat.COLOR_FORMAT_RGB, 1000, true);

        return BitmapUtils.createAndroidBitmapFromBitmap(nBitmap);
    }

    @Override
    public Handler getEventHandler() {
        // Made on first use; the no-argument Handler binds to the Looper of the thread that first
        // calls this method.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }
}
