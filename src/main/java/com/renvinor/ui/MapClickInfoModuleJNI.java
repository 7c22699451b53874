/*
 * Native accessors for a click's type code and position pointer, plus its release by handle.
 */
package com.renvinor.ui;

public class MapClickInfoModuleJNI {
  public final static native int MapClickInfo_getClickType(long jarg1, MapClickInfo jarg1_);
  public final static native long MapClickInfo_getClickPos(long jarg1, MapClickInfo jarg1_);
  public final static native void delete_MapClickInfo(long jarg1);
}
