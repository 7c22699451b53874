/*
 * Declares the native functions behind PackageMetaInfo. Each accessor takes the raw pointer plus
 * the Java wrapper, and returns either a primitive, a string, or a pointer for the caller to wrap.
 * delete_PackageMetaInfo frees a native value given only its pointer.
 */
package com.renvinor.packagemanager;

public class PackageMetaInfoModuleJNI {
  public final static native void delete_PackageMetaInfo(long jarg0);
  public final static native int PackageMetaInfo_getType(long cPtr, PackageMetaInfo obj);
  public final static native String PackageMetaInfo_getString(long cPtr, PackageMetaInfo obj);
  public final static native boolean PackageMetaInfo_getBool(long cPtr, PackageMetaInfo obj);
  public final static native long PackageMetaInfo_getLong(long cPtr, PackageMetaInfo obj);
  public final static native double PackageMetaInfo_getDouble(long cPtr, PackageMetaInfo obj);
  public final static native int PackageMetaInfo_getArraySize(long cPtr, PackageMetaInfo obj);
  public final static native long PackageMetaInfo_getArrayElement(long cPtr, PackageMetaInfo obj, int jarg1);
  public final static native long PackageMetaInfo_getMapKeys(long cPtr, PackageMetaInfo obj);
  public final static native long PackageMetaInfo_getMapElement(long cPtr, PackageMetaInfo obj, String jarg1);
}
