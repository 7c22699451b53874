/*
 * Wraps a native meta-info value that holds a null, string, bool, integer, double, array or map.
 * getType reports which of these it is, which tells the caller which accessor is meaningful. Array
 * and map lookups return new wrappers that own their native element, or null when native code
 * returns a zero pointer. swigCMemOwn decides whether delete frees the native object or only drops
 * the pointer.
 */
package com.renvinor.packagemanager;

import com.renvinor.wrappedcommons.StringVector;

public class PackageMetaInfo {
  /**
   * Pointer to the native object; zero once delete has run.
   */
  private long swigCPtr;
  /**
   * True when this wrapper must free the native object; cleared before freeing so it happens at
   * most once.
   */
  protected boolean swigCMemOwn;
  
  public PackageMetaInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(PackageMetaInfo obj) {
    // A null wrapper maps to pointer 0, so null can be passed to natives expecting a pointer.
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized and idempotent, so an explicit call followed by finalize does not free the native
   * object twice; a non-owning wrapper only zeroes its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        PackageMetaInfoModuleJNI.delete_PackageMetaInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public boolean equals(Object obj) {
    // Two wrappers are equal when they point at the same native object, even if they are different
    // Java instances.
    return (obj instanceof PackageMetaInfo) && ((PackageMetaInfo)obj).swigCPtr == swigCPtr;
  }
  
  public int hashCode() {
    // Keeps only the low 32 bits of the pointer, which stays consistent with equals because equal
    // pointers give equal hashes.
    return (int)swigCPtr;
  }
  
  public PackageMetaInfoType getType() {
    return PackageMetaInfoType.swigToEnum(PackageMetaInfoModuleJNI.PackageMetaInfo_getType(swigCPtr, this));
  }
  
  public String getString() {
    return PackageMetaInfoModuleJNI.PackageMetaInfo_getString(swigCPtr, this);
  }
  
  public boolean getBool() {
    return PackageMetaInfoModuleJNI.PackageMetaInfo_getBool(swigCPtr, this);
  }
  
  public long getLong() {
    return PackageMetaInfoModuleJNI.PackageMetaInfo_getLong(swigCPtr, this);
  }
  
  public double getDouble() {
    return PackageMetaInfoModuleJNI.PackageMetaInfo_getDouble(swigCPtr, this);
  }
  
  public int getArraySize() {
    return PackageMetaInfoModuleJNI.PackageMetaInfo_getArraySize(swigCPtr, this);
  }
  
  public PackageMetaInfo getArrayElement(int idx) {
    long cPtr = PackageMetaInfoModuleJNI.PackageMetaInfo_getArrayElement(swigCPtr, this, idx);
    // A zero pointer becomes null; otherwise the caller owns the new element wrapper.
    return (cPtr == 0) ? null : new PackageMetaInfo(cPtr, true);
  }
  
  public StringVector getMapKeys() {
    // The returned StringVector is built with ownership true and wraps whatever pointer native
    // code returns, without a zero check.
    return new StringVector(PackageMetaInfoModuleJNI.PackageMetaInfo_getMapKeys(swigCPtr, this), true);
  }
  
  public PackageMetaInfo getMapElement(String key) {
    long cPtr = PackageMetaInfoModuleJNI.PackageMetaInfo_getMapElement(swigCPtr, this, key);
    return (cPtr == 0) ? null : new PackageMetaInfo(cPtr, true);
  }
  
}
