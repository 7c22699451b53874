package com.renvinor.routing;

import com.renvinor.packagemanager.PackageManager;

public class PackageManagerRoutingServiceModuleJNI
{
  public static final native long new_PackageManagerRoutingService(long paramLong, PackageManager paramPackageManager);

  public static final native long PackageManagerRoutingService_SWIGSmartPtrUpcast(long paramLong);

  public static final native void delete_PackageManagerRoutingService(long paramLong);

  public static final native String PackageManagerRoutingService_swigGetClassName(long paramLong, PackageManagerRoutingService paramPackageManagerRoutingService);

  public static final native Object PackageManagerRoutingService_swigGetDirectorObject(long paramLong, PackageManagerRoutingService paramPackageManagerRoutingService);

  public static final native long PackageManagerRoutingService_calculateRoute(long paramLong1, PackageManagerRoutingService paramPackageManagerRoutingService, long paramLong2, RoutingRequest paramRoutingRequest);

  public static final native long PackageManagerRoutingService_calculateRouteSwigExplicitPackageManagerRoutingService(long paramLong1, PackageManagerRoutingService paramPackageManagerRoutingService, long paramLong2, RoutingRequest paramRoutingRequest);

  public static final native void PackageManagerRoutingService_director_connect(PackageManagerRoutingService paramPackageManagerRoutingService, long paramLong, boolean paramBoolean1, boolean paramBoolean2);

  public static final native void PackageManagerRoutingService_change_ownership(PackageManagerRoutingService paramPackageManagerRoutingService, long paramLong, boolean paramBoolean);

  /**
   * The native side calls this when it dispatches calculateRoute to Java. The request wrapper
   * takes ownership of jarg1, and a null result is returned as 0.
   */
  public static long SwigDirector_PackageManagerRoutingService_calculateRoute(PackageManagerRoutingService jself, long jarg1)
  {
    return RoutingResult.getCPtr(jself.calculateRoute(new RoutingRequest(jarg1, true)));
  }
  private static final native void swig_module_init();

  /**
   * Runs once on class load, before any native method here is called and before any callback can
   * arrive.
   */
  static
  {
    swig_module_init();
  }
}
