/*
 * Wraps a native redraw-request listener in a Java object holding its native address and an
 * ownership flag. Creating it with no arguments builds an owned native instance and links this
 * object to it, letting native code call onRedrawRequested on a Java subclass. Freeing happens in
 * delete, called directly or from finalize.
 */
package com.renvinor.ui;

import com.renvinor.utils.Log;

public class RedrawRequestListener {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public RedrawRequestListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RedrawRequestListener obj) {
    // Returns 0 for null, the value native code receives for a missing listener.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // A zero address means already deleted; the flag is cleared before the native free, and the
    // method is synchronized, so repeated or concurrent calls cannot free twice.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RedrawRequestListenerModuleJNI.delete_RedrawRequestListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    // Only the ownership flag changes, here and on the native side; swigCPtr stays set, so later
    // calls still reach the native object.
    swigCMemOwn = false;
    RedrawRequestListenerModuleJNI.RedrawRequestListener_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    RedrawRequestListenerModuleJNI.RedrawRequestListener_change_ownership(this, swigCPtr, true);
  }

  /**
   * Returns the existing Java director if one is attached; otherwise builds a proxy of the native
   * class name found in com.renvinor.ui, or null if that fails.
   */
  public static RedrawRequestListener swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    }
    else {
      RedrawRequestListener obj = (RedrawRequestListener)RedrawRequestListenerModuleJNI.RedrawRequestListener_swigGetDirectorObject(cPtr, null);
      if (obj != null) {
        return obj;
      }
      String name = RedrawRequestListenerModuleJNI.RedrawRequestListener_swigGetClassName(cPtr, null);
      try {
        Class clazz = Class.forName("com.renvinor.ui." + name);
        // Reflection needs the primitive long and boolean types, hence Long.TYPE and Boolean.TYPE
        // rather than the wrapper classes.
        Class[] paramTypes = new Class[2];
        paramTypes[0] = Long.TYPE;
        paramTypes[1] = Boolean.TYPE;
        Object[] params = new Object[2];
        params[0] = new Long(cPtr);
        params[1] = new Boolean(cMemoryOwn);
        obj = (RedrawRequestListener)clazz.getDeclaredConstructor(paramTypes).newInstance(params);
      }
      catch (Exception exc) {
        Log.error("Renvinor SDK: " + "Could not instantiate class: " + name + " error: " + exc.getMessage());
        obj = null;
      }
      return obj;
    }
  }

  public void onRedrawRequested() {
    // Checking the exact class rather than instanceof sends only plain RedrawRequestListener
    // objects to the plain native entry; any subclass goes through the Explicit one.
    if (getClass() == RedrawRequestListener.class) RedrawRequestListenerModuleJNI.RedrawRequestListener_onRedrawRequested(swigCPtr, this); else RedrawRequestListenerModuleJNI.RedrawRequestListener_onRedrawRequestedSwigExplicitRedrawRequestListener(swigCPtr, this);;
  }

  public String swigGetClassName() {
    return RedrawRequestListenerModuleJNI.RedrawRequestListener_swigGetClassName(swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return RedrawRequestListenerModuleJNI.RedrawRequestListener_swigGetDirectorObject(swigCPtr, this);
  }

  public RedrawRequestListener() {
    this(RedrawRequestListenerModuleJNI.new_RedrawRequestListener(), true);
    // Runs after this(...) has stored the new native address, registering this object so native
    // callbacks can find it.
    RedrawRequestListenerModuleJNI.RedrawRequestListener_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
