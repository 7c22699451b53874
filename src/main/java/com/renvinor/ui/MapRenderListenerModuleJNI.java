/*
 * Declares the native entry points behind MapRenderListener and the static callback that native
 * code uses to reach a Java listener's onMapRendered override.
 */
package com.renvinor.ui;

import com.renvinor.graphics.Bitmap;

public class MapRenderListenerModuleJNI {
  public final static native long new_MapRenderListener();
  public final static native String MapRenderListener_swigGetClassName(long jarg1, MapRenderListener jarg1_);
  public final static native Object MapRenderListener_swigGetDirectorObject(long jarg1, MapRenderListener jarg1_);
  public final static native void MapRenderListener_onMapRendered(long jarg1, MapRenderListener jarg1_, long jarg2, Bitmap jarg2_);
  public final static native void MapRenderListener_onMapRenderedSwigExplicitMapRenderListener(long jarg1, MapRenderListener jarg1_, long jarg2, Bitmap jarg2_);
  public final static native void MapRenderListener_director_connect(MapRenderListener obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void MapRenderListener_change_ownership(MapRenderListener obj, long cptr, boolean take_or_release);
  public final static native void delete_MapRenderListener(long jarg1);
  static {
    // Runs once on class initialization, before any of these native methods is first invoked.
    swig_module_init();
  }

  public static void SwigDirector_MapRenderListener_onMapRendered(MapRenderListener objarg, long jbmparg) {
    
    // Each callback wraps the raw bitmap address in a new Bitmap with the ownership flag true
    // before handing it to the listener.
    objarg.onMapRendered(new Bitmap(jbmparg, true));
    
  }

  private final static native void swig_module_init();
}
