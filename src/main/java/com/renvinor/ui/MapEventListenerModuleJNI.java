/*
 * Declares the native functions that MapEventListener calls and holds the static methods through
 * which native code calls back into Java. Each event has a plain native entry and a
 * SwigExplicitMapEventListener one, and MapEventListener's runtime class check chooses between
 * them. The SwigDirector_ methods receive the Java listener as self and call its event method, so
 * subclass overrides run. Click events first wrap the raw pointer in a new owning info object.
 */
package com.renvinor.ui;

public class MapEventListenerModuleJNI {
  /**
   * take_or_release true hands ownership to the Java object and false gives it up, as used by
   * swigTakeOwnership and swigReleaseOwnership.
   */
  public final static native void MapEventListener_change_ownership(MapEventListener obj, long cPtr, boolean take_or_release);
  public final static native void MapEventListener_director_connect(MapEventListener obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native String MapEventListener_swigGetClassName(long cPtr, MapEventListener obj);
  /**
   * swigCreatePolymorphicInstance passes a handle and a null obj; a non-null result is the Java
   * object linked to that native listener.
   */
  public final static native Object MapEventListener_swigGetDirectorObject(long cPtr, MapEventListener obj);
  public final static native long new_MapEventListener();
  public final static native void MapEventListener_onMapIdle(long cPtr, MapEventListener obj);
  public final static native void MapEventListener_onMapIdleSwigExplicitMapEventListener(long cPtr, MapEventListener obj);
  public final static native void MapEventListener_onMapMoved(long cPtr, MapEventListener obj);
  public final static native void MapEventListener_onMapMovedSwigExplicitMapEventListener(long cPtr, MapEventListener obj);
  public final static native void MapEventListener_onMapStable(long cPtr, MapEventListener obj);
  public final static native void MapEventListener_onMapStableSwigExplicitMapEventListener(long cPtr, MapEventListener obj);
  public final static native void MapEventListener_onMapClicked(long cPtr, MapEventListener obj, long jarg3, MapClickInfo jarg3_);
  public final static native void MapEventListener_onMapClickedSwigExplicitMapEventListener(long cPtr, MapEventListener obj, long jarg3, MapClickInfo jarg3_);
  public final static native void MapEventListener_onVectorElementClicked(long cPtr, MapEventListener obj, long jarg3, VectorElementsClickInfo jarg3_);
  public final static native void MapEventListener_onVectorElementClickedSwigExplicitMapEventListener(long cPtr, MapEventListener obj, long jarg3, VectorElementsClickInfo jarg3_);
  public final static native void MapEventListener_onBeforeDrawFrame(long cPtr, MapEventListener obj);
  public final static native void MapEventListener_onBeforeDrawFrameSwigExplicitMapEventListener(long cPtr, MapEventListener obj);
  public final static native void MapEventListener_onAfterDrawFrame(long cPtr, MapEventListener obj);
  public final static native void MapEventListener_onAfterDrawFrameSwigExplicitMapEventListener(long cPtr, MapEventListener obj);
  public final static native void delete_MapEventListener(long cPtr);

  static {
    swig_module_init();
  }

  public static void SwigDirector_MapEventListener_onMapIdle(MapEventListener self) {
    self.onMapIdle();
  }
  public static void SwigDirector_MapEventListener_onMapMoved(MapEventListener self) {
    self.onMapMoved();
  }
  public static void SwigDirector_MapEventListener_onMapStable(MapEventListener self) {
    self.onMapStable();
  }
  /**
   * clickInfo is a raw native pointer wrapped with ownership, so the Java MapClickInfo frees the
   * native object when deleted or collected; VectorElementsClickInfo below is handled the same
   * way.
   */
  public static void SwigDirector_MapEventListener_onMapClicked(MapEventListener self, long clickInfo) {
    self.onMapClicked(new MapClickInfo(clickInfo, true));
  }
  public static void SwigDirector_MapEventListener_onVectorElementClicked(MapEventListener self, long clickInfo) {
    self.onVectorElementClicked(new VectorElementsClickInfo(clickInfo, true));
  }
  public static void SwigDirector_MapEventListener_onBeforeDrawFrame(MapEventListener self) {
    self.onBeforeDrawFrame();
  }
  public static void SwigDirector_MapEventListener_onAfterDrawFrame(MapEventListener self) {
    self.onAfterDrawFrame();
  }

  /**
   * Native setup run from the static block; it is private, so only this class triggers it.
   */
  private final static native void swig_module_init();
}
