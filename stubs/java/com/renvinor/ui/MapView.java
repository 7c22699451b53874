/* Stand-in for the map engine: the map view. It keeps the camera in plain Java and draws no map. */
package com.renvinor.ui;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.renvinor.components.Options;
import com.renvinor.core.MapPos;
import com.renvinor.core.ScreenPos;
import com.renvinor.graphics.Bitmap;
import com.renvinor.layers.Layer;
import com.renvinor.layers.Layers;
import com.renvinor.layers.VectorLayer;
import com.renvinor.styles.MarkerStyle;
import com.renvinor.utils.AssetUtils;
import com.renvinor.vectorelements.Marker;
import com.renvinor.vectorelements.VectorElement;
import com.renvinor.wrappedcommons.VectorElementVector;

/**
 * The camera looks straight down at the focus position, which sits at the view centre. A pixel
 * spans the web-mercator metres of a 256-pixel tile at the zoom level, and a map rotation turns
 * the map counterclockwise on the screen. Tilt is kept but the map is projected flat. Animation
 * durations are not waited for: every change applies at once, then the listener hears
 * onMapMoved(). A one-finger drag pans the map; a tap is a click, handed to the topmost visible
 * marker under it or else to the map.
 */
public class MapView extends View {
  static {
    System.loadLibrary("renvinor_standin");
  }

  private static final double EARTH_CIRCUMFERENCE = 2 * Math.PI * 6378137;

  private final Options options = new Options();
  private final Layers layers = new Layers();
  private volatile MapEventListener mapEventListener;

  private double focusX;
  private double focusY;
  private float zoom;
  private float rotation;
  private float tilt;

  private float lastX;
  private float lastY;
  private boolean dragging;
  private long lastClickTime = -1;
  private float lastClickX;
  private float lastClickY;

  public MapView(Context context) {
    this(context, null);
  }

  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    AssetUtils.setContext(context.getApplicationContext());
  }

  /**
   * The engine's licence check. The stand-in refuses every key.
   */
  public static boolean registerLicense(String licenseKey, Context context) {
    return false;
  }

  public Options getOptions() {
    return options;
  }

  public Layers getLayers() {
    return layers;
  }

  public void setMapEventListener(MapEventListener listener) {
    mapEventListener = listener;
  }

  /**
   * Nothing renders in the background, so there is nothing to pause or resume.
   */
  public void onPause() {
  }

  public void onResume() {
  }

  public MapPos getFocusPos() {
    return new MapPos(focusX, focusY);
  }

  public void setFocusPos(MapPos focusPos, float durationSeconds) {
    focusX = focusPos.getX();
    focusY = focusPos.getY();
    moved();
  }

  public float getZoom() {
    return zoom;
  }

  public void setZoom(float zoom, float durationSeconds) {
    this.zoom = zoom;
    moved();
  }

  public void zoom(float deltaZoom, float durationSeconds) {
    setZoom(zoom + deltaZoom, durationSeconds);
  }

  public float getMapRotation() {
    return rotation;
  }

  public void setMapRotation(float rotation, float durationSeconds) {
    this.rotation = rotation;
    moved();
  }

  public float getTilt() {
    return tilt;
  }

  public void setTilt(float tilt, float durationSeconds) {
    this.tilt = tilt;
    moved();
  }

  private void moved() {
    MapEventListener listener = mapEventListener;
    if (listener != null) {
      listener.onMapMoved();
    }
  }

  private double metresPerPixel() {
    return EARTH_CIRCUMFERENCE / (256 * Math.pow(2, zoom));
  }

  public MapPos screenToMap(ScreenPos screenPos) {
    double scale = metresPerPixel();
    double dx = (screenPos.getX() - getWidth() / 2.0) * scale;
    double dy = (getHeight() / 2.0 - screenPos.getY()) * scale;
    double cos = Math.cos(Math.toRadians(rotation));
    double sin = Math.sin(Math.toRadians(rotation));
    return new MapPos(focusX + dx * cos + dy * sin, focusY - dx * sin + dy * cos);
  }

  public ScreenPos mapToScreen(MapPos mapPos) {
    double scale = metresPerPixel();
    double mx = mapPos.getX() - focusX;
    double my = mapPos.getY() - focusY;
    double cos = Math.cos(Math.toRadians(rotation));
    double sin = Math.sin(Math.toRadians(rotation));
    return new ScreenPos((float) (getWidth() / 2.0 + (mx * cos - my * sin) / scale),
        (float) (getHeight() / 2.0 - (mx * sin + my * cos) / scale));
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    switch (event.getActionMasked()) {
    case MotionEvent.ACTION_DOWN:
      lastX = x;
      lastY = y;
      dragging = false;
      return true;
    case MotionEvent.ACTION_MOVE:
      if (!dragging && Math.hypot(x - lastX, y - lastY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
        dragging = true;
      }
      if (dragging) {
        // The map point under the finger follows it.
        MapPos from = screenToMap(new ScreenPos(lastX, lastY));
        MapPos to = screenToMap(new ScreenPos(x, y));
        focusX += from.getX() - to.getX();
        focusY += from.getY() - to.getY();
        lastX = x;
        lastY = y;
        moved();
      }
      return true;
    case MotionEvent.ACTION_UP:
      if (!dragging) {
        click(clickType(event), x, y);
      }
      return true;
    default:
      return super.onTouchEvent(event);
    }
  }

  /**
   * A press held for the long-press time is a long click; a tap soon after a single click and near
   * it is a double click.
   */
  private ClickType clickType(MotionEvent up) {
    ClickType type;
    if (up.getEventTime() - up.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
      type = ClickType.CLICK_TYPE_LONG;
    } else if (lastClickTime >= 0 && up.getDownTime() - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()
        && Math.hypot(up.getX() - lastClickX, up.getY() - lastClickY) <= ViewConfiguration.get(getContext()).getScaledDoubleTapSlop()) {
      type = ClickType.CLICK_TYPE_DOUBLE;
    } else {
      type = ClickType.CLICK_TYPE_SINGLE;
    }
    lastClickTime = (type == ClickType.CLICK_TYPE_SINGLE) ? up.getEventTime() : -1;
    lastClickX = up.getX();
    lastClickY = up.getY();
    return type;
  }

  private void click(ClickType type, float x, float y) {
    MapEventListener listener = mapEventListener;
    if (listener == null) {
      return;
    }
    List<VectorElementClickInfo> hits = new ArrayList<VectorElementClickInfo>();
    for (int i = layers.count() - 1; i >= 0; i--) {
      Layer layer = layers.get(i);
      if (layer instanceof VectorLayer && layer.isVisible()) {
        VectorElementVector elements = ((VectorLayer) layer).getDataSource().getAll();
        for (int j = elements.size() - 1; j >= 0; j--) {
          VectorElement element = elements.get(j);
          if (element instanceof Marker && element.isVisible() && isUnder((Marker) element, x, y)) {
            hits.add(new VectorElementClickInfo(element));
          }
        }
      }
    }
    if (hits.isEmpty()) {
      listener.onMapClicked(new MapClickInfo(type, screenToMap(new ScreenPos(x, y))));
    } else {
      listener.onVectorElementClicked(new VectorElementsClickInfo(hits));
    }
  }

  /**
   * True when the point lies on the marker's bitmap, drawn centred on the marker's position with
   * the style's size as its width in density-independent pixels.
   */
  private boolean isUnder(Marker marker, float x, float y) {
    MarkerStyle style = marker.getStyle();
    Bitmap bitmap = style.getBitmap();
    float width = style.getSize() * getResources().getDisplayMetrics().density;
    float height = (bitmap == null) ? width : width * bitmap.getHeight() / bitmap.getWidth();
    ScreenPos pos = mapToScreen(marker.getRootGeometry().getCenterPos());
    return Math.abs(x - pos.getX()) <= width / 2 && Math.abs(y - pos.getY()) <= height / 2;
  }
}
