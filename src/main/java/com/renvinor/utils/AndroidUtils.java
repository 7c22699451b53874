/*
 * Wraps a native utility object and offers static calls that pass a JVM object or an Android
 * Context to native code and read back device type and OS strings. The static calls need no
 * instance. An instance only holds a native address and an ownership flag that delete() checks
 * before freeing.
 */
package com.renvinor.utils;

import android.content.Context;

public class AndroidUtils {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public AndroidUtils(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(AndroidUtils obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        AndroidUtilsModuleJNI.delete_AndroidUtils(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static void attachJVM(Object obj) {
    AndroidUtilsModuleJNI.AndroidUtils_attachJVM(obj);
  }

  public static void setContext(Context context) {
    AndroidUtilsModuleJNI.AndroidUtils_setContext(context);
  }

  public static String getDeviceType() {
    return AndroidUtilsModuleJNI.AndroidUtils_getDeviceType();
  }

  public static String getDeviceOS() {
    return AndroidUtilsModuleJNI.AndroidUtils_getDeviceOS();
  }

}
