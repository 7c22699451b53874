package com.renvinor.routing;

public class RenvinorOnlineRoutingServiceModuleJNI
{
  public static final native long new_RenvinorOnlineRoutingService(String paramString);

  public static final native long RenvinorOnlineRoutingService_SWIGSmartPtrUpcast(long paramLong);

  public static final native void delete_RenvinorOnlineRoutingService(long paramLong);

  public static final native String RenvinorOnlineRoutingService_swigGetClassName(long paramLong, RenvinorOnlineRoutingService paramRenvinorOnlineRoutingService);

  public static final native Object RenvinorOnlineRoutingService_swigGetDirectorObject(long paramLong, RenvinorOnlineRoutingService paramRenvinorOnlineRoutingService);

  public static final native long RenvinorOnlineRoutingService_calculateRoute(long paramLong1, RenvinorOnlineRoutingService paramRenvinorOnlineRoutingService, long paramLong2, RoutingRequest paramRoutingRequest);

  public static final native long RenvinorOnlineRoutingService_calculateRouteSwigExplicitRenvinorOnlineRoutingService(long paramLong1, RenvinorOnlineRoutingService paramRenvinorOnlineRoutingService, long paramLong2, RoutingRequest paramRoutingRequest);

  public static final native void RenvinorOnlineRoutingService_director_connect(RenvinorOnlineRoutingService paramRenvinorOnlineRoutingService, long paramLong, boolean paramBoolean1, boolean paramBoolean2);

  public static final native void RenvinorOnlineRoutingService_change_ownership(RenvinorOnlineRoutingService paramRenvinorOnlineRoutingService, long paramLong, boolean paramBoolean);

  /**
   * The native side calls this to run calculateRoute in Java. The request wrapper owns jarg1, and
   * a null result becomes 0.
   */
  public static long SwigDirector_RenvinorOnlineRoutingService_calculateRoute(RenvinorOnlineRoutingService jself, long jarg1)
  {
    return RoutingResult.getCPtr(jself.calculateRoute(new RoutingRequest(jarg1, true)));
  }
  private static final native void swig_module_init();

  /**
   * Runs on class load, so native setup is done before any method here is used or any callback
   * arrives.
   */
  static
  {
    swig_module_init();
  }
}
