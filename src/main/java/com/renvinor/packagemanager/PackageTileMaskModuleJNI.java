/*
 * Declares the native functions behind PackageTileMask; the two getTileStatus overloads are told
 * apart by the __SWIG_0 and __SWIG_1 suffixes, and each returns the status as an int.
 */
package com.renvinor.packagemanager;

import com.renvinor.core.MapTile;

public class PackageTileMaskModuleJNI {
  public final static native void delete_PackageTileMask(long jarg0);
  public final static native String PackageTileMask_getStringValue(long cPtr, PackageTileMask obj);
  public final static native int PackageTileMask_getMaxZoomLevel(long cPtr, PackageTileMask obj);
  public final static native int PackageTileMask_getTileStatus__SWIG_0(long cPtr, PackageTileMask obj, int jarg1, int jarg2, int jarg3);
  public final static native int PackageTileMask_getTileStatus__SWIG_1(long cPtr, PackageTileMask obj, long jarg1, MapTile jarg1_);
}
