/*
 * Wraps a native map view held as a long handle, sending each instance call to a static native
 * function in BaseMapViewModuleJNI together with that handle and this object. The host feeds in
 * surface lifecycle steps, frame draws and input events. Camera changes take an animation
 * duration, and getters wrap returned native pointers in new owning Java objects. swigCPtr and
 * swigCMemOwn are the shared state: delete frees the native view only when this wrapper owns it
 * and then zeroes the handle, and finalize calls delete on collection.
 */
package com.renvinor.ui;

import com.renvinor.components.LicenseManagerListener;
import com.renvinor.components.Options;
import com.renvinor.core.MapBounds;
import com.renvinor.core.MapPos;
import com.renvinor.core.MapVec;
import com.renvinor.core.ScreenBounds;
import com.renvinor.core.ScreenPos;
import com.renvinor.layers.Layers;

public class BaseMapView {
  /**
   * True while this wrapper is responsible for freeing the native object; delete clears it before
   * freeing.
   */
  protected boolean swigCMemOwn;
  /**
   * Native handle; it is 0 after delete, or when the wrapper was built from a 0 pointer.
   */
  private long swigCPtr;

  public BaseMapView(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, so a null wrapper reaches native code as a 0 handle; the other wrapper
   * types used here offer the same getCPtr.
   */
  public static long getCPtr(BaseMapView obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Lets the collector free an owned native view when delete was never called.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so an explicit call and the finalizer cannot both free the handle. Zeroing
   * swigCPtr makes a second call a no-op, and a non-owning wrapper only drops its handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        BaseMapViewModuleJNI.delete_BaseMapView(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Static, so it works without a view; the listener is sent both as a handle, 0 when null, and as
   * the wrapper.
   */
  public static boolean registerLicense(String licence, LicenseManagerListener onRegistered) {
    return BaseMapViewModuleJNI.BaseMapView_registerLicense(licence, LicenseManagerListener.getCPtr(onRegistered), onRegistered);
  }

  public static String getSDKVersion() {
    return BaseMapViewModuleJNI.BaseMapView_getSDKVersion();
  }

  /**
   * Creates a native view and takes ownership of it, so delete or finalization frees it.
   */
  public BaseMapView() {
    this(BaseMapViewModuleJNI.new_BaseMapView(), true);
  }

  public void onSurfaceCreated() {
    BaseMapViewModuleJNI.BaseMapView_onSurfaceCreated(swigCPtr, this);
  }

  public void onSurfaceChanged(int width, int height) {
    BaseMapViewModuleJNI.BaseMapView_onSurfaceChanged(swigCPtr, this, width, height);
  }

  public void onDrawFrame() {
    BaseMapViewModuleJNI.BaseMapView_onDrawFrame(swigCPtr, this);
  }

  public void onSurfaceDestroyed() {
    BaseMapViewModuleJNI.BaseMapView_onSurfaceDestroyed(swigCPtr, this);
  }

  public void onInputEvent(int eventType, float screenPosX, float screenPosY, float screenPos2X, float screenPos2Y) {
    BaseMapViewModuleJNI.BaseMapView_onInputEvent(swigCPtr, this, eventType, screenPosX, screenPosY, screenPos2X, screenPos2Y);
  }

  /**
   * Each call returns a new owning wrapper, or null when native code returns 0; getOptions works
   * the same way.
   */
  public Layers getLayers() {
    long cPtr = BaseMapViewModuleJNI.BaseMapView_getLayers(swigCPtr, this);
    return (cPtr == 0) ? null : new Layers(cPtr, true);
  }

  public Options getOptions() {
    long cPtr = BaseMapViewModuleJNI.BaseMapView_getOptions(swigCPtr, this);
    return (cPtr == 0) ? null : new Options(cPtr, true);
  }

  /**
   * No zero check here: the result is always wrapped in a new owning MapPos, as in screenToMap and
   * mapToScreen.
   */
  public MapPos getFocusPos() {
    return new MapPos(BaseMapViewModuleJNI.BaseMapView_getFocusPos(swigCPtr, this), true);
  }

  public float getRotation() {
    return BaseMapViewModuleJNI.BaseMapView_getRotation(swigCPtr, this);
  }

  public float getTilt() {
    return BaseMapViewModuleJNI.BaseMapView_getTilt(swigCPtr, this);
  }

  public float getZoom() {
    return BaseMapViewModuleJNI.BaseMapView_getZoom(swigCPtr, this);
  }

  public void pan(MapVec offset, float animationDuration) {
    BaseMapViewModuleJNI.BaseMapView_pan(swigCPtr, this, MapVec.getCPtr(offset), offset, animationDuration);
  }

  public void setFocusPos(MapPos focusPos, float animationDuration) {
    BaseMapViewModuleJNI.BaseMapView_setFocusPos(swigCPtr, this, MapPos.getCPtr(focusPos), focusPos, animationDuration);
  }

  public void rotate(float delta, float animationDuration) {
    BaseMapViewModuleJNI.BaseMapView_rotate__SWIG_0(swigCPtr, this, delta, animationDuration);
  }

  /**
   * Adds targetPos to the two-argument form and calls a separate native entry; the setRotation,
   * zoom and setZoom overloads split the same way.
   */
  public void rotate(float delta, MapPos targetPos, float animationDuration) {
    BaseMapViewModuleJNI.BaseMapView_rotate__SWIG_1(swigCPtr, this, delta, MapPos.getCPtr(targetPos), targetPos, animationDuration);
  }

  public void setRotation(float rotation, float animationDuration) {
    BaseMapViewModuleJNI.BaseMapView_setRotation__SWIG_0(swigCPtr, this, rotation, animationDuration);
  }

  public void setRotation(float rotation, MapPos targetPos, float animationDuration) {
    BaseMapViewModuleJNI.BaseMapView_setRotation__SWIG_1(swigCPtr, this, rotation, MapPos.getCPtr(targetPos), targetPos, animationDuration);
  }

  public void tilt(float delta, float animationDuration) {
    BaseMapViewModuleJNI.BaseMapView_tilt(swigCPtr, this, delta, animationDuration);
  }

  public void setTilt(float tilt, float animationDuration) {
    BaseMapViewModuleJNI.BaseMapView_setTilt(swigCPtr, this, tilt, animationDuration);
  }

  public void zoom(float deltaZoom, float animationDuration) {
    BaseMapViewModuleJNI.BaseMapView_zoom__SWIG_0(swigCPtr, this, deltaZoom, animationDuration);
  }

  public void zoom(float deltaZoom, MapPos targetPos, float animationDuration) {
    BaseMapViewModuleJNI.BaseMapView_zoom__SWIG_1(swigCPtr, this, deltaZoom, MapPos.getCPtr(targetPos), targetPos, animationDuration);
  }

  public void setZoom(float zoom, float animationDuration) {
    BaseMapViewModuleJNI.BaseMapView_setZoom__SWIG_0(swigCPtr, this, zoom, animationDuration);
  }

  public void setZoom(float zoom, MapPos targetPos, float animationDuration) {
    BaseMapViewModuleJNI.BaseMapView_setZoom__SWIG_1(swigCPtr, this, zoom, MapPos.getCPtr(targetPos), targetPos, animationDuration);
  }

  public void moveToFitBounds(MapBounds mapBounds, ScreenBounds screenBounds, boolean integerZoom, float animationDuration) {
    BaseMapViewModuleJNI.BaseMapView_moveToFitBounds__SWIG_0(swigCPtr, this, MapBounds.getCPtr(mapBounds), mapBounds, ScreenBounds.getCPtr(screenBounds), screenBounds, integerZoom, animationDuration);
  }

  public void moveToFitBounds(MapBounds mapBounds, ScreenBounds screenBounds, boolean integerZoom, boolean preserveTilt, boolean preserveRotation, float animationDuration) {
    BaseMapViewModuleJNI.BaseMapView_moveToFitBounds__SWIG_1(swigCPtr, this, MapBounds.getCPtr(mapBounds), mapBounds, ScreenBounds.getCPtr(screenBounds), screenBounds, integerZoom, preserveTilt, preserveRotation, animationDuration);
  }

  /**
   * Gives null when native code returns 0. Otherwise swigCreatePolymorphicInstance returns the
   * Java listener object linked to the native one if there is one, so subclass overrides survive,
   * or else a wrapper of the class that native code reports. The redraw listener getter works the
   * same way.
   */
  public MapEventListener getMapEventListener() {
    long cPtr = BaseMapViewModuleJNI.BaseMapView_getMapEventListener(swigCPtr, this);
    return (cPtr == 0) ? null : MapEventListener.swigCreatePolymorphicInstance(cPtr, true);
  }

  public void setMapEventListener(MapEventListener listener) {
    BaseMapViewModuleJNI.BaseMapView_setMapEventListener(swigCPtr, this, MapEventListener.getCPtr(listener), listener);
  }

  public RedrawRequestListener getRedrawRequestListener() {
    long cPtr = BaseMapViewModuleJNI.BaseMapView_getRedrawRequestListener(swigCPtr, this);
    return (cPtr == 0) ? null : RedrawRequestListener.swigCreatePolymorphicInstance(cPtr, true);
  }

  public void setRedrawRequestListener(RedrawRequestListener listener) {
    BaseMapViewModuleJNI.BaseMapView_setRedrawRequestListener(swigCPtr, this, RedrawRequestListener.getCPtr(listener), listener);
  }

  public MapPos screenToMap(ScreenPos screenPos) {
    return new MapPos(BaseMapViewModuleJNI.BaseMapView_screenToMap(swigCPtr, this, ScreenPos.getCPtr(screenPos), screenPos), true);
  }

  public ScreenPos mapToScreen(MapPos mapPos) {
    return new ScreenPos(BaseMapViewModuleJNI.BaseMapView_mapToScreen(swigCPtr, this, MapPos.getCPtr(mapPos), mapPos), true);
  }

  public void cancelAllTasks() {
    BaseMapViewModuleJNI.BaseMapView_cancelAllTasks(swigCPtr, this);
  }

  public void clearPreloadingCaches() {
    BaseMapViewModuleJNI.BaseMapView_clearPreloadingCaches(swigCPtr, this);
  }

  public void clearAllCaches() {
    BaseMapViewModuleJNI.BaseMapView_clearAllCaches(swigCPtr, this);
  }

  /**
   * renderListener goes to native code as a handle plus its wrapper, and drawHudOnCapture is
   * passed through unchanged.
   */
  public void captureRendering(MapRenderListener renderListener, boolean drawHudOnCapture) {
    BaseMapViewModuleJNI.BaseMapView_captureRendering(swigCPtr, this, MapRenderListener.getCPtr(renderListener), renderListener, drawHudOnCapture);
  }

}
