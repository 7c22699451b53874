package com.renvinor.routing;

public class RenvinorOfflineRoutingServiceModuleJNI
{
  public static final native long new_RenvinorOfflineRoutingService(String paramString);

  public static final native long RenvinorOfflineRoutingService_SWIGSmartPtrUpcast(long paramLong);

  public static final native void delete_RenvinorOfflineRoutingService(long paramLong);

  public static final native String RenvinorOfflineRoutingService_swigGetClassName(long paramLong, RenvinorOfflineRoutingService paramRenvinorOfflineRoutingService);

  public static final native Object RenvinorOfflineRoutingService_swigGetDirectorObject(long paramLong, RenvinorOfflineRoutingService paramRenvinorOfflineRoutingService);

  public static final native long RenvinorOfflineRoutingService_calculateRoute(long paramLong1, RenvinorOfflineRoutingService paramRenvinorOfflineRoutingService, long paramLong2, RoutingRequest paramRoutingRequest);

  public static final native long RenvinorOfflineRoutingService_calculateRouteSwigExplicitRenvinorOfflineRoutingService(long paramLong1, RenvinorOfflineRoutingService paramRenvinorOfflineRoutingService, long paramLong2, RoutingRequest paramRoutingRequest);

  public static final native void RenvinorOfflineRoutingService_director_connect(RenvinorOfflineRoutingService paramRenvinorOfflineRoutingService, long paramLong, boolean paramBoolean1, boolean paramBoolean2);

  public static final native void RenvinorOfflineRoutingService_change_ownership(RenvinorOfflineRoutingService paramRenvinorOfflineRoutingService, long paramLong, boolean paramBoolean);

  /**
   * The native side calls this when it dispatches calculateRoute to Java. The request wrapper
   * takes ownership of jarg1, and a null result is passed back as 0.
   */
  public static long SwigDirector_RenvinorOfflineRoutingService_calculateRoute(RenvinorOfflineRoutingService jself, long jarg1)
  {
    return RoutingResult.getCPtr(jself.calculateRoute(new RoutingRequest(jarg1, true)));
  }
  private static final native void swig_module_init();

  /**
   * Runs once on class load, before any native method here is used and before any callback can
   * arrive.
   */
  static
  {
    swig_module_init();
  }
}
