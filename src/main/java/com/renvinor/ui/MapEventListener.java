/*
 * Lets Java code receive map events from native code, either as a plain wrapper over a native
 * listener or as a subclass whose overrides native code calls. The no-argument constructor creates
 * and owns a native listener and connects this object to it, after which
 * MapEventListenerModuleJNI's static callbacks invoke this object's methods. Each event method
 * calls the plain native function when the object is exactly MapEventListener, and the
 * SwigExplicitMapEventListener variant when it is a subclass. Ownership follows swigCPtr and
 * swigCMemOwn as in BaseMapView, with extra calls to hand ownership to or take it from the native
 * side.
 */
package com.renvinor.ui;

import com.renvinor.utils.Log;

public class MapEventListener {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public MapEventListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(MapEventListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MapEventListenerModuleJNI.delete_MapEventListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clears ownership before delete, so only the handle is dropped and the native object is not
   * freed from here.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Keeps the Java flag and the native side in step; after release, delete and finalize no longer
   * free the native listener.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    MapEventListenerModuleJNI.MapEventListener_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    MapEventListenerModuleJNI.MapEventListener_change_ownership(this, swigCPtr, true);
  }

  /**
   * A zero handle gives null. If the native listener is tied to a Java object, that same object is
   * returned with its overrides. Otherwise the reported class name is resolved in com.renvinor.ui
   * and its (long, boolean) constructor is called, so a name of MapEventListener yields new
   * MapEventListener(cPtr, cMemoryOwn). Any reflection failure is logged and null is returned.
   */
  public static MapEventListener swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    MapEventListener obj = null;
    if (cPtr == 0)
      return null;
    obj = (MapEventListener)MapEventListenerModuleJNI.MapEventListener_swigGetDirectorObject(cPtr, null);
    if (obj != null)
      return obj;
    String className = MapEventListenerModuleJNI.MapEventListener_swigGetClassName(cPtr, null);
    try {
      Class<?> classObj = Class.forName("com.renvinor.ui." + className);
      Class[] constructorParamTypes = new Class[] { long.class, boolean.class };
      Object[] constructorArgs = new Object[] { cPtr, cMemoryOwn };
      obj = (MapEventListener)classObj.getDeclaredConstructor(constructorParamTypes).newInstance(constructorArgs);
    } catch(Exception ex) {
      Log.error("Renvinor SDK: Could not instantiate class: " + className + " error: " + ex.getMessage());
    }
    return obj;
  }

  public void onMapIdle() {
    if (getClass() == MapEventListener.class) MapEventListenerModuleJNI.MapEventListener_onMapIdle(swigCPtr, this); else MapEventListenerModuleJNI.MapEventListener_onMapIdleSwigExplicitMapEventListener(swigCPtr, this);
  }

  public void onMapMoved() {
    if (getClass() == MapEventListener.class) MapEventListenerModuleJNI.MapEventListener_onMapMoved(swigCPtr, this); else MapEventListenerModuleJNI.MapEventListener_onMapMovedSwigExplicitMapEventListener(swigCPtr, this);
  }

  public void onMapStable() {
    if (getClass() == MapEventListener.class) MapEventListenerModuleJNI.MapEventListener_onMapStable(swigCPtr, this); else MapEventListenerModuleJNI.MapEventListener_onMapStableSwigExplicitMapEventListener(swigCPtr, this);
  }

  /**
   * clickInfo goes to native code as a pointer, 0 when null, alongside its wrapper.
   */
  public void onMapClicked(MapClickInfo clickInfo) {
    if (getClass() == MapEventListener.class) MapEventListenerModuleJNI.MapEventListener_onMapClicked(swigCPtr, this, MapClickInfo.getCPtr(clickInfo), clickInfo); else MapEventListenerModuleJNI.MapEventListener_onMapClickedSwigExplicitMapEventListener(swigCPtr, this, MapClickInfo.getCPtr(clickInfo), clickInfo);
  }

  public void onVectorElementClicked(VectorElementsClickInfo clickInfo) {
    if (getClass() == MapEventListener.class) MapEventListenerModuleJNI.MapEventListener_onVectorElementClicked(swigCPtr, this, VectorElementsClickInfo.getCPtr(clickInfo), clickInfo); else MapEventListenerModuleJNI.MapEventListener_onVectorElementClickedSwigExplicitMapEventListener(swigCPtr, this, VectorElementsClickInfo.getCPtr(clickInfo), clickInfo);
  }

  public void onBeforeDrawFrame() {
    if (getClass() == MapEventListener.class) MapEventListenerModuleJNI.MapEventListener_onBeforeDrawFrame(swigCPtr, this); else MapEventListenerModuleJNI.MapEventListener_onBeforeDrawFrameSwigExplicitMapEventListener(swigCPtr, this);
  }

  public void onAfterDrawFrame() {
    if (getClass() == MapEventListener.class) MapEventListenerModuleJNI.MapEventListener_onAfterDrawFrame(swigCPtr, this); else MapEventListenerModuleJNI.MapEventListener_onAfterDrawFrameSwigExplicitMapEventListener(swigCPtr, this);
  }

  public String swigGetClassName() {
    return MapEventListenerModuleJNI.MapEventListener_swigGetClassName(swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return MapEventListenerModuleJNI.MapEventListener_swigGetDirectorObject(swigCPtr, this);
  }

  /**
   * director_connect runs after the handle and ownership flag are set, since it receives both; the
   * last argument is the weak_global flag, passed as true.
   */
  public MapEventListener() {
    this(MapEventListenerModuleJNI.new_MapEventListener(), true);
    MapEventListenerModuleJNI.MapEventListener_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
