package com.renvinor.packagemanager;

import com.renvinor.wrappedcommons.StringVector;

import java.math.BigInteger;

/**
 * Information about a package, like package ID and size. Size can be multiplied by 1024
 * to get actual size in bytes.
 */
public class PackageInfo {
  /**
   * Zero after delete(). Getters called after that pass 0 to native code.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public PackageInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PackageInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees an owned native object at garbage collection if delete() was never called. delete() is
   * idempotent because it zeroes the pointer.
   */
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PackageInfoModuleJNI.delete_PackageInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Equality is identity of the native object. Two wrappers of one native object are equal, and
   * all deleted wrappers compare equal because their pointer is 0.
   */
  public boolean equals(Object obj) {
    return obj instanceof PackageInfo && ((PackageInfo) obj).swigCPtr == swigCPtr;
  }

  public int hashCode() {
    // Only the low 32 bits of the pointer are used. This stays consistent with equals.
    return (int) swigCPtr;
  }

  /**
   * Constructs fully-specified package info object.
   * 
   * @param id
   *  Unique identifier for the package. Must be non-empty and contain only characters
   *  from the following set: '0'-'9', 'A'-'Z', 'a'-'z', '-', '_', '.', ','.
   * @param type
   *  Type of the package (map or routing data).
   * @param version
   *  Version number of the package. Version is used to determine if the package was
   *  updated on the server and needs to be redownloaded.
   * @param size
   *  Size of the package, in kb.
   * @param name
   *  Name of the package (displayed in user-interface).
   * @param tileMask
   *  Tile mask of the package. Only used with map package type.
   */
  public PackageInfo(String id, PackageType type, int version, BigInteger size, String name, PackageTileMask tileMask, PackageMetaInfo metaInfo) {
    // type must be non-null because swigValue() is called on it. A null tileMask or metaInfo is
    // passed as pointer 0. The new native object is owned by this wrapper.
    this(PackageInfoModuleJNI.new_PackageInfo(id, type.swigValue(), version, size, name, PackageTileMask.getCPtr(tileMask), tileMask, PackageMetaInfo.getCPtr(metaInfo), metaInfo), true);
  }

  /**
   * Gets unique identifier for the package.
   * 
   * @return Unique identifier for the package.
   */
  public String getPackageId() {
    return PackageInfoModuleJNI.PackageInfo_getPackageId(swigCPtr, this);
  }

  /**
   * Gets type of the package (map or routing data).
   */
  public PackageType getPackageType() {
    return PackageType.swigToEnum(PackageInfoModuleJNI.PackageInfo_getPackageType(swigCPtr, this));
  }

  /**
   * Gets version number of the package. Version is used to determine if the package was
   * updated on the server and needs to be redownloaded.
   */
  public int getVersion() {
    return PackageInfoModuleJNI.PackageInfo_getVersion(swigCPtr, this);
  }

  /**
   * Gets name of the package. This is displayed in user-interface.
   */
  public String getName() {
    return PackageInfoModuleJNI.PackageInfo_getName(swigCPtr, this);
  }

  /**
   * Gets localized names for the package.
   */
  public StringVector getNames(String tag) {
    // The returned vector owns its native memory and frees it on delete().
    return new StringVector(PackageInfoModuleJNI.PackageInfo_getNames(swigCPtr, this, tag), true);
  }

  /**
   * Gets size of the package, in kb.
   */
  public BigInteger getSize() {
    // Bytes are size times 1024, so 2048 kb is 2097152 bytes. BigInteger keeps large sizes from
    // overflowing.
    return PackageInfoModuleJNI.PackageInfo_getSize(swigCPtr, this);
  }

  /**
   * Gets the tile mask of the package. Only used with map package type.
   */
  public PackageTileMask getTileMask() {
    long cPtr = PackageInfoModuleJNI.PackageInfo_getTileMask(swigCPtr, this);
    // Null when native code returns no mask. Otherwise each call builds a new owning wrapper,
    // never a shared one.
    return (cPtr == 0) ? null : new PackageTileMask(cPtr, true);
  }
  
  /**
   * Gets the meta info of the package.
   */
  public PackageMetaInfo getMetaInfo() {
    long cPtr = PackageInfoModuleJNI.PackageInfo_getMetaInfo(swigCPtr, this);
    // Null when there is no meta info. Otherwise a new owning wrapper is built on each call.
    return (cPtr == 0) ? null : new PackageMetaInfo(cPtr, true);
  }

}
