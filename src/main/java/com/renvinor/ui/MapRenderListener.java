/*
 * Wraps a native map-render listener in a Java object holding its native address and an ownership
 * flag. The no-argument constructor creates an owned native instance and connects this object to
 * it, so native code can call onMapRendered on a Java subclass. delete frees the native object
 * only while this wrapper owns it.
 */
package com.renvinor.ui;

import com.renvinor.graphics.Bitmap;
import com.renvinor.utils.Log;

public class MapRenderListener {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public MapRenderListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(MapRenderListener obj) {
    // Null maps to address 0, so a missing listener can be passed straight to native calls.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Clearing the flag before the native free and zeroing the address afterwards makes repeated
    // delete or finalize calls do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MapRenderListenerModuleJNI.delete_MapRenderListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    // Dropping ownership first makes delete only zero the address and leave the native object
    // alive.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    MapRenderListenerModuleJNI.MapRenderListener_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    MapRenderListenerModuleJNI.MapRenderListener_change_ownership(this, swigCPtr, true);
  }

  /**
   * Returns the existing Java director if one is attached; otherwise builds a proxy of the native
   * class name found in com.renvinor.ui, or null if that fails.
   */
  public static MapRenderListener swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    }
    else {
      MapRenderListener obj = (MapRenderListener)MapRenderListenerModuleJNI.MapRenderListener_swigGetDirectorObject(cPtr, null);
      if (obj != null) {
        return obj;
      }
      String name = MapRenderListenerModuleJNI.MapRenderListener_swigGetClassName(cPtr, null);
      try {
        // The name must match a class in com.renvinor.ui that has a (long, boolean) constructor, or
        // the catch below returns null.
        Class clazz = Class.forName("com.renvinor.ui." + name);
        // Example: a native name of "Foo" looks up com.renvinor.ui.Foo and calls its (long,
        // boolean) constructor with cPtr and cMemoryOwn.
        Class[] paramTypes = new Class[2];
        paramTypes[0] = Long.TYPE;
        paramTypes[1] = Boolean.TYPE;
        Object[] params = new Object[2];
        params[0] = new Long(cPtr);
        params[1] = new Boolean(cMemoryOwn);
        obj = (MapRenderListener)clazz.getDeclaredConstructor(paramTypes).newInstance(params);
      }
      catch (Exception exc) {
        Log.error("Renvinor SDK: " + "Could not instantiate class: " + name + " error: " + exc.getMessage());
        obj = null;
      }
      return obj;
    }
  }

  public void onMapRendered(Bitmap renderedBitmap) {
    // Only exact instances of this class use the plain native entry; subclasses use the Explicit
    // entry, so their super calls reach the native base method by name.
    if (getClass() == MapRenderListener.class) MapRenderListenerModuleJNI.MapRenderListener_onMapRendered(swigCPtr, this, Bitmap.getCPtr(renderedBitmap), renderedBitmap); else MapRenderListenerModuleJNI.MapRenderListener_onMapRenderedSwigExplicitMapRenderListener(swigCPtr, this, Bitmap.getCPtr(renderedBitmap), renderedBitmap);;
  }

  public String swigGetClassName() {
    return MapRenderListenerModuleJNI.MapRenderListener_swigGetClassName(swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return MapRenderListenerModuleJNI.MapRenderListener_swigGetDirectorObject(swigCPtr, this);
  }

  public MapRenderListener() {
    this(MapRenderListenerModuleJNI.new_MapRenderListener(), true);
    // This must follow this(...) so swigCPtr already holds the new native address; the final true
    // asks for a weak global reference.
    MapRenderListenerModuleJNI.MapRenderListener_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
