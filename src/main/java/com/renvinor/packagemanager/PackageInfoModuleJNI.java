/*
 * Declares the native entry points behind PackageInfo: construction, destruction and one getter
 * per field, each getter taking the native pointer together with its Java wrapper.
 */
package com.renvinor.packagemanager;

import java.math.BigInteger;

public class PackageInfoModuleJNI {
  public final static native int PACKAGE_TYPE_ROUTING_get();
  public final static native int PACKAGE_TYPE_MAP_get();
  /**
   * Type arrives as its integer code, tile mask and meta info as pointer plus wrapper; the
   * returned pointer is owned by the PackageInfo that wraps it.
   */
  public final static native long new_PackageInfo(String jarg1, int jarg2, int jarg3, BigInteger jarg4, String jarg5, long jarg6, PackageTileMask jarg6_, long jarg7, PackageMetaInfo jarg7_);
  public final static native void delete_PackageInfo(long jarg1);
  public final static native String PackageInfo_getPackageId(long jarg1, PackageInfo jarg1_);
  public final static native int PackageInfo_getPackageType(long jarg1, PackageInfo jarg1_);
  public final static native int PackageInfo_getVersion(long jarg1, PackageInfo jarg1_);
  public final static native String PackageInfo_getName(long jarg1, PackageInfo jarg1_);
  /**
   * The returned pointer is wrapped straight into a caller-owned StringVector.
   */
  public final static native long PackageInfo_getNames(long jarg1, PackageInfo jarg1_, String jarg2);
  public final static native BigInteger PackageInfo_getSize(long jarg1, PackageInfo jarg1_);
  /**
   * A result of 0 here or from the meta info getter means nothing to return, which PackageInfo
   * turns into null.
   */
  public final static native long PackageInfo_getTileMask(long jarg1, PackageInfo jarg1_);
  public final static native long PackageInfo_getMetaInfo(long jarg1, PackageInfo jarg1_);
}
