/*
 * Wraps a native tile mask and lets callers ask, for a tile, whether it is missing, partial or
 * full. Tiles can be given as x, y and zoom, or as a MapTile, and each form goes to its own native
 * overload. Either way the int result is mapped to PackageTileStatus. The mask also exposes a
 * string form and a maximum zoom level. Ownership and cleanup follow the same flag-and-pointer
 * pattern as the other wrappers in this package.
 */
package com.renvinor.packagemanager;

import com.renvinor.core.MapTile;

public class PackageTileMask {
  private long swigCPtr;
  protected boolean swigCMemOwn;
  
  public PackageTileMask(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(PackageTileMask obj) {
    // A null mask maps to pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized; clears the ownership flag and then the pointer so repeat calls and finalize do
   * nothing more.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PackageTileMaskModuleJNI.delete_PackageTileMask(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public boolean equals(Object obj) {
    // Equality and hashCode are based on the native pointer, not on the mask contents.
    return (obj instanceof PackageTileMask) && ((PackageTileMask)obj).swigCPtr == swigCPtr;
  }
  
  public int hashCode() {
    return (int)swigCPtr;
  }
  
  public String getStringValue() {
    return PackageTileMaskModuleJNI.PackageTileMask_getStringValue(swigCPtr, this);
  }
  
  public int getMaxZoomLevel() {
    return PackageTileMaskModuleJNI.PackageTileMask_getMaxZoomLevel(swigCPtr, this);
  }
  
  public PackageTileStatus getTileStatus(int tileX, int tileY, int zoom) {
    // Uses the native overload that takes the tile as x, y and zoom ints.
    return PackageTileStatus.swigToEnum(PackageTileMaskModuleJNI.PackageTileMask_getTileStatus__SWIG_0(swigCPtr, this, tileX, tileY, zoom));
  }
  
  public PackageTileStatus getTileStatus(MapTile tile) {
    // Passes the tile as its pointer plus the wrapper, matching the second native overload.
    return PackageTileStatus.swigToEnum(PackageTileMaskModuleJNI.PackageTileMask_getTileStatus__SWIG_1(swigCPtr, this, MapTile.getCPtr(tile), tile));
  }
  
}
