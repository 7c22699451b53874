/*
 * Declares the JNI entry points behind the package-manager routing service proxy and holds the
 * static method that native code calls when a route is requested from a Java subclass. Each native
 * method takes the raw pointer together with the proxy object itself. Loading the class runs the
 * native module initialisation once.
 */
package com.renvinor.routing;

import com.renvinor.packagemanager.PackageManager;

public class PackageManagerRoutingServiceModuleJNI
{
  /**
   * The package manager object is passed beside its pointer, so it stays reachable while the
   * native constructor runs.
   */
  public static final native long new_PackageManagerRoutingService(long jarg1, PackageManager jarg1_);

  public static final native long PackageManagerRoutingService_SWIGSmartPtrUpcast(long jarg1);

  public static final native void delete_PackageManagerRoutingService(long jarg1);

  public static final native String PackageManagerRoutingService_swigGetClassName(long jarg1, PackageManagerRoutingService jarg1_);

  public static final native Object PackageManagerRoutingService_swigGetDirectorObject(long jarg1, PackageManagerRoutingService jarg1_);

  public static final native long PackageManagerRoutingService_calculateRoute(long jarg1, PackageManagerRoutingService jarg1_, long jarg2, RoutingRequest jarg2_);

  public static final native long PackageManagerRoutingService_calculateRouteSwigExplicitPackageManagerRoutingService(long jarg1, PackageManagerRoutingService jarg1_, long jarg2, RoutingRequest jarg2_);

  /**
   * Binds the native object to the given Java object, using the ownership flag and a choice of
   * weak or strong global reference.
   */
  public static final native void PackageManagerRoutingService_director_connect(PackageManagerRoutingService obj, long cptr, boolean mem_own, boolean weak_global);

  public static final native void PackageManagerRoutingService_change_ownership(PackageManagerRoutingService obj, long cptr, boolean take_or_release);

  /**
   * Native code calls this with a request pointer; the request is wrapped as owned, the possibly
   * overridden calculateRoute runs, and a null result comes back as pointer 0.
   */
  public static long SwigDirector_PackageManagerRoutingService_calculateRoute(PackageManagerRoutingService jself, long jarg1)
  {
    return RoutingResult.getCPtr(jself.calculateRoute(new RoutingRequest(jarg1, true)));
  }
  private static final native void swig_module_init();

  static
  {
    // Runs once when the class is loaded, before any of the native methods above are used.
    swig_module_init();
  }
}
