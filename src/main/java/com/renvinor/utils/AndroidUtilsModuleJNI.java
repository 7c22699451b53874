/*
 * Declares the native entry points behind AndroidUtils. delete_AndroidUtils takes a raw native
 * address, and the others pass Java objects or strings straight across.
 */
package com.renvinor.utils;

import android.content.Context;

public class AndroidUtilsModuleJNI {
  public final static native void delete_AndroidUtils(long jarg1);
  public final static native void AndroidUtils_attachJVM(Object jarg1);
  public final static native void AndroidUtils_setContext(Context jarg1_);
  public final static native String AndroidUtils_getDeviceType();
  public final static native String AndroidUtils_getDeviceOS();
}
