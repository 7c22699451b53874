/*
 * Declares the native entry points for a listener object backed by native code, and provides
 * static callbacks that native code calls to deliver events into a Java PackageManagerListener.
 * Most events have two natives, a plain one and a matching SwigExplicitPackageManagerListener one,
 * and both take the raw pointer together with the Java object. The static callbacks convert raw
 * native values into Java types before calling the listener's overridable methods. The static
 * initializer runs swig_module_init when the class is first initialized, before any callback here
 * can run.
 */
package com.renvinor.packagemanager;

public class PackageManagerListenerModuleJNI {
  public final static native long new_PackageManagerListener();
  /**
   * take_or_release selects which way ownership of the native object at cPtr moves between the
   * Java and native sides.
   */
  public final static native void PackageManagerListener_change_ownership(PackageManagerListener obj, long cPtr, boolean take_or_release);
  /**
   * Links the Java listener to its native object so native events can reach it; mem_own and
   * weak_global are passed through unchanged.
   */
  public final static native void PackageManagerListener_director_connect(PackageManagerListener obj, long cPtr, boolean mem_own, boolean weak_global);
  public final static native void PackageManagerListener_onPackageCancelled(long cPtr, PackageManagerListener obj, String jarg0, int jarg1);
  public final static native void PackageManagerListener_onPackageCancelledSwigExplicitPackageManagerListener(long cPtr, PackageManagerListener obj, String jarg0, int jarg1);
  public final static native void PackageManagerListener_onPackageFailed(long cPtr, PackageManagerListener obj, String jarg0, int jarg1, int jarg2);
  public final static native void PackageManagerListener_onPackageFailedSwigExplicitPackageManagerListener(long cPtr, PackageManagerListener obj, String jarg0, int jarg1, int jarg2);
  public final static native void PackageManagerListener_onPackageListFailed(long cPtr, PackageManagerListener obj);
  public final static native void PackageManagerListener_onPackageListFailedSwigExplicitPackageManagerListener(long cPtr, PackageManagerListener obj);
  public final static native void PackageManagerListener_onPackageListUpdated(long cPtr, PackageManagerListener obj);
  public final static native void PackageManagerListener_onPackageListUpdatedSwigExplicitPackageManagerListener(long cPtr, PackageManagerListener obj);
  /**
   * The status crosses as two arguments, its raw pointer jarg2 and its Java wrapper jarg2_, the
   * same pointer-plus-object pairing the other methods use.
   */
  public final static native void PackageManagerListener_onPackageStatusChanged(long cPtr, PackageManagerListener obj, String jarg0, int jarg1, long jarg2, PackageStatus jarg2_);
  public final static native void PackageManagerListener_onPackageStatusChangedSwigExplicitPackageManagerListener(long cPtr, PackageManagerListener obj, String jarg0, int jarg1, long jarg2, PackageStatus jarg2_);
  public final static native void PackageManagerListener_onPackageUpdated(long cPtr, PackageManagerListener obj, String jarg0, int jarg1);
  public final static native void PackageManagerListener_onPackageUpdatedSwigExplicitPackageManagerListener(long cPtr, PackageManagerListener obj, String jarg0, int jarg1);
  public final static native String PackageManagerListener_swigGetClassName(long cPtr, PackageManagerListener obj);
  public final static native Object PackageManagerListener_swigGetDirectorObject(long cPtr, PackageManagerListener obj);
  public final static native void delete_PackageManagerListener(long jarg0);
  private final static native void swig_module_init();
  static {
    // Runs once per class load; every native and callback in this class depends on it having run
    // first.
    swig_module_init();
  }

  /**
   * Each SwigDirector_ method only forwards to the same-named listener method, so any overriding
   * subclass receives the event.
   */
  public static void SwigDirector_PackageManagerListener_onPackageListUpdated(PackageManagerListener self) {
    self.onPackageListUpdated();
  }

  public static void SwigDirector_PackageManagerListener_onPackageListFailed(PackageManagerListener self) {
    self.onPackageListFailed();
  }

  public static void SwigDirector_PackageManagerListener_onPackageStatusChanged(PackageManagerListener self, String packageId, int version, long status) {
    // The status arrives as a raw native pointer and is wrapped in a new PackageStatus with true
    // as the second argument for each event, so every call hands the listener a fresh wrapper
    // object.
    self.onPackageStatusChanged(packageId, version, new PackageStatus(status, true));
  }

  public static void SwigDirector_PackageManagerListener_onPackageCancelled(PackageManagerListener self, String packageId, int version) {
    self.onPackageCancelled(packageId, version);
  }

  public static void SwigDirector_PackageManagerListener_onPackageUpdated(PackageManagerListener self, String packageId, int version) {
    self.onPackageUpdated(packageId, version);
  }

  public static void SwigDirector_PackageManagerListener_onPackageFailed(PackageManagerListener self, String packageId, int version, int errorType) {
    // The error type crosses as an int and is mapped to a PackageErrorType constant through
    // swigToEnum before the listener sees it.
    self.onPackageFailed(packageId, version, PackageErrorType.swigToEnum(errorType));
  }

}
