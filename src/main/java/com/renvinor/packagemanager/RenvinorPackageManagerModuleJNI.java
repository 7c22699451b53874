/*
 * Declares the native functions backing RenvinorPackageManager: construction from two paths,
 * destruction, and class-name and director lookups.
 */
package com.renvinor.packagemanager;

public class RenvinorPackageManagerModuleJNI {
  /**
   * swigCreatePolymorphicInstance calls this with a null wrapper, since it holds only a pointer at
   * that point.
   */
  public final static native String RenvinorPackageManager_swigGetClassName(long jarg1, RenvinorPackageManager jarg1_);
  public final static native Object RenvinorPackageManager_swigGetDirectorObject(long jarg1, RenvinorPackageManager jarg1_);
  public final static native long RenvinorPackageManager_SWIGSmartPtrUpcast(long jarg1);
  public final static native long new_RenvinorPackageManager(String jarg1, String jarg2);
  public final static native void delete_RenvinorPackageManager(long jarg1);
}
