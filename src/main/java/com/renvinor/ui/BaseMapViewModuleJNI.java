/*
 * Declares the native functions behind BaseMapView, one per Java method plus construction and
 * destruction. Each is static. Instance calls take the view handle as jarg1 and the wrapper as
 * jarg1_, and each object argument likewise arrives as a long handle followed by its wrapper.
 * Overloaded Java methods map to distinct names ending __SWIG_0 and __SWIG_1. Functions returning
 * long give a native pointer that BaseMapView wraps, with 0 meaning no object.
 */
package com.renvinor.ui;

import com.renvinor.components.LicenseManagerListener;
import com.renvinor.core.MapBounds;
import com.renvinor.core.MapPos;
import com.renvinor.core.MapVec;
import com.renvinor.core.ScreenBounds;
import com.renvinor.core.ScreenPos;

public class BaseMapViewModuleJNI {
  /**
   * jarg2 is the listener handle, which is 0 when BaseMapView passes null.
   */
  public final static native boolean BaseMapView_registerLicense(String jarg1, long jarg2, LicenseManagerListener jarg2_);
  public final static native String BaseMapView_getSDKVersion();
  /**
   * Returns the handle for a newly created view, which BaseMapView's no-argument constructor takes
   * ownership of.
   */
  public final static native long new_BaseMapView();
  public final static native void BaseMapView_onSurfaceCreated(long jarg1, BaseMapView jarg1_);
  public final static native void BaseMapView_onSurfaceChanged(long jarg1, BaseMapView jarg1_, int jarg2, int jarg3);
  public final static native void BaseMapView_onDrawFrame(long jarg1, BaseMapView jarg1_);
  public final static native void BaseMapView_onSurfaceDestroyed(long jarg1, BaseMapView jarg1_);
  /**
   * jarg2 carries the event type as a plain int, and jarg3 to jarg6 carry the x and y of the first
   * and then the second screen point.
   */
  public final static native void BaseMapView_onInputEvent(long jarg1, BaseMapView jarg1_, int jarg2, float jarg3, float jarg4, float jarg5, float jarg6);
  /**
   * getLayers and getOptions results may be 0, which BaseMapView turns into null; getFocusPos
   * results are wrapped without that check.
   */
  public final static native long BaseMapView_getLayers(long jarg1, BaseMapView jarg1_);
  public final static native long BaseMapView_getOptions(long jarg1, BaseMapView jarg1_);
  public final static native long BaseMapView_getFocusPos(long jarg1, BaseMapView jarg1_);
  public final static native float BaseMapView_getRotation(long jarg1, BaseMapView jarg1_);
  public final static native float BaseMapView_getTilt(long jarg1, BaseMapView jarg1_);
  public final static native float BaseMapView_getZoom(long jarg1, BaseMapView jarg1_);
  public final static native void BaseMapView_pan(long jarg1, BaseMapView jarg1_, long jarg2, MapVec jarg2_, float jarg3);
  public final static native void BaseMapView_setFocusPos(long jarg1, BaseMapView jarg1_, long jarg2, MapPos jarg2_, float jarg3);
  /**
   * The __SWIG_1 variant adds a target position as jarg3 and jarg3_ before the duration, which
   * moves the duration to jarg4.
   */
  public final static native void BaseMapView_rotate__SWIG_0(long jarg1, BaseMapView jarg1_, float jarg2, float jarg3);
  public final static native void BaseMapView_rotate__SWIG_1(long jarg1, BaseMapView jarg1_, float jarg2, long jarg3, MapPos jarg3_, float jarg4);
  public final static native void BaseMapView_setRotation__SWIG_0(long jarg1, BaseMapView jarg1_, float jarg2, float jarg3);
  public final static native void BaseMapView_setRotation__SWIG_1(long jarg1, BaseMapView jarg1_, float jarg2, long jarg3, MapPos jarg3_, float jarg4);
  public final static native void BaseMapView_tilt(long jarg1, BaseMapView jarg1_, float jarg2, float jarg3);
  public final static native void BaseMapView_setTilt(long jarg1, BaseMapView jarg1_, float jarg2, float jarg3);
  public final static native void BaseMapView_zoom__SWIG_0(long jarg1, BaseMapView jarg1_, float jarg2, float jarg3);
  public final static native void BaseMapView_zoom__SWIG_1(long jarg1, BaseMapView jarg1_, float jarg2, long jarg3, MapPos jarg3_, float jarg4);
  public final static native void BaseMapView_setZoom__SWIG_0(long jarg1, BaseMapView jarg1_, float jarg2, float jarg3);
  public final static native void BaseMapView_setZoom__SWIG_1(long jarg1, BaseMapView jarg1_, float jarg2, long jarg3, MapPos jarg3_, float jarg4);
  /**
   * jarg4 is integerZoom; the __SWIG_1 form adds preserveTilt and preserveRotation as jarg5 and
   * jarg6 and puts the duration in jarg7.
   */
  public final static native void BaseMapView_moveToFitBounds__SWIG_0(long jarg1, BaseMapView jarg1_, long jarg2, MapBounds jarg2_, long jarg3, ScreenBounds jarg3_, boolean jarg4, float jarg5);
  public final static native void BaseMapView_moveToFitBounds__SWIG_1(long jarg1, BaseMapView jarg1_, long jarg2, MapBounds jarg2_, long jarg3, ScreenBounds jarg3_, boolean jarg4, boolean jarg5, boolean jarg6, float jarg7);
  /**
   * The returned pointer is turned into a Java listener by
   * MapEventListener.swigCreatePolymorphicInstance, and the redraw listener getter's result
   * likewise by RedrawRequestListener's.
   */
  public final static native long BaseMapView_getMapEventListener(long jarg1, BaseMapView jarg1_);
  public final static native void BaseMapView_setMapEventListener(long jarg1, BaseMapView jarg1_, long jarg2, MapEventListener jarg2_);
  public final static native long BaseMapView_getRedrawRequestListener(long jarg1, BaseMapView jarg1_);
  public final static native void BaseMapView_setRedrawRequestListener(long jarg1, BaseMapView jarg1_, long jarg2, RedrawRequestListener jarg2_);
  /**
   * screenToMap and mapToScreen return pointers that BaseMapView wraps in new owning MapPos and
   * ScreenPos objects.
   */
  public final static native long BaseMapView_screenToMap(long jarg1, BaseMapView jarg1_, long jarg2, ScreenPos jarg2_);
  public final static native long BaseMapView_mapToScreen(long jarg1, BaseMapView jarg1_, long jarg2, MapPos jarg2_);
  public final static native void BaseMapView_cancelAllTasks(long jarg1, BaseMapView jarg1_);
  public final static native void BaseMapView_clearPreloadingCaches(long jarg1, BaseMapView jarg1_);
  public final static native void BaseMapView_clearAllCaches(long jarg1, BaseMapView jarg1_);
  public final static native void BaseMapView_captureRendering(long jarg1, BaseMapView jarg1_, long jarg2, MapRenderListener jarg2_, boolean jarg3);
  /**
   * Takes only the handle, with no wrapper; BaseMapView.delete calls it once, and only while it
   * owns the object.
   */
  public final static native void delete_BaseMapView(long jarg1);
}
