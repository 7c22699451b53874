/*
 * Lists the native functions behind RedrawRequestListener, plus a static callback through which
 * native code reaches a Java listener's onRedrawRequested.
 */
package com.renvinor.ui;

public class RedrawRequestListenerModuleJNI {
  public final static native long new_RedrawRequestListener();
  public final static native String RedrawRequestListener_swigGetClassName(long jarg1, RedrawRequestListener jarg1_);
  public final static native Object RedrawRequestListener_swigGetDirectorObject(long jarg1, RedrawRequestListener jarg1_);
  public final static native void RedrawRequestListener_onRedrawRequested(long jarg1, RedrawRequestListener jarg1_);
  public final static native void RedrawRequestListener_onRedrawRequestedSwigExplicitRedrawRequestListener(long jarg1, RedrawRequestListener jarg1_);
  public final static native void RedrawRequestListener_director_connect(RedrawRequestListener obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void RedrawRequestListener_change_ownership(RedrawRequestListener obj, long cptr, boolean take_or_release);
  public final static native void delete_RedrawRequestListener(long jarg1);
  static {
    // Class initialization runs this once, so native module setup happens before the first call to
    // any method here.
    swig_module_init();
  }

  public static void SwigDirector_RedrawRequestListener_onRedrawRequested(RedrawRequestListener objarg) {
    
    // Virtual dispatch runs a subclass override when objarg is one, otherwise the base method.
    objarg.onRedrawRequested();
    
  }

  private final static native void swig_module_init();
}
