/*
 * Declares the native entry points behind a package manager object. new_PackageManager builds the
 * native object from four strings and returns its pointer. Every other method takes that pointer
 * plus the Java object and forwards to native code. Results typed long are pointers to native
 * objects for a Java wrapper to take over. The start and start-task calls report success as a
 * boolean.
 */
package com.renvinor.packagemanager;

public class PackageManagerModuleJNI {
  public final static native long new_PackageManager(String jarg0, String jarg1, String jarg2, String jarg3);
  public final static native long PackageManager_getLocalPackage(long cPtr, PackageManager obj, String jarg0);
  public final static native long PackageManager_getLocalPackageStatus(long cPtr, PackageManager obj, String jarg0, int jarg1);
  public final static native long PackageManager_getLocalPackages(long cPtr, PackageManager obj);
  /**
   * The listener getter returns a pointer, while the setter takes both the listener's pointer and
   * its Java object, matching the pattern used for every wrapped argument.
   */
  public final static native long PackageManager_getPackageManagerListener(long cPtr, PackageManager obj);
  public final static native long PackageManager_getServerPackage(long cPtr, PackageManager obj, String jarg0);
  /**
   * The list age comes back as a plain int rather than a wrapped object.
   */
  public final static native int PackageManager_getServerPackageListAge(long cPtr, PackageManager obj);
  public final static native long PackageManager_getServerPackageListMetaInfo(long cPtr, PackageManager obj);
  public final static native long PackageManager_getServerPackages(long cPtr, PackageManager obj);
  public final static native void PackageManager_setPackageManagerListener(long cPtr, PackageManager obj, long jarg1, PackageManagerListener jarg1_);
  public final static native void PackageManager_setPackagePriority(long cPtr, PackageManager obj, String jarg0, int jarg1);
  public final static native boolean PackageManager_start(long cPtr, PackageManager obj);
  public final static native boolean PackageManager_startPackageDownload(long cPtr, PackageManager obj, String jarg0);
  /**
   * Import takes a package id, an int version and a second string, unlike download and remove,
   * which take only an id.
   */
  public final static native boolean PackageManager_startPackageImport(long cPtr, PackageManager obj, String jarg0, int jarg1, String jarg2);
  public final static native boolean PackageManager_startPackageListDownload(long cPtr, PackageManager obj);
  public final static native boolean PackageManager_startPackageRemove(long cPtr, PackageManager obj, String jarg0);
  /**
   * Takes one boolean argument, which is forwarded to native code unchanged.
   */
  public final static native void PackageManager_stop(long cPtr, PackageManager obj, boolean jarg0);
  public final static native String PackageManager_swigGetClassName(long cPtr, PackageManager obj);
  public final static native Object PackageManager_swigGetDirectorObject(long cPtr, PackageManager obj);
  public final static native void delete_PackageManager(long jarg0);
  public final static native void PackageManager_cancelPackageTasks(long cPtr, PackageManager obj, String jarg0);
}
