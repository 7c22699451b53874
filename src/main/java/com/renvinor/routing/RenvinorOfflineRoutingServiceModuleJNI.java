/*
 * Lists the native methods backing the offline routing service proxy and supplies the static
 * upcall native code uses to reach a Java calculateRoute. Each native method takes a raw pointer
 * plus the proxy that holds it. The class's static block initialises the native module when the
 * class loads.
 */
package com.renvinor.routing;

public class RenvinorOfflineRoutingServiceModuleJNI
{
  /**
   * Receives the file path string and returns the new native object's pointer.
   */
  public static final native long new_RenvinorOfflineRoutingService(String jarg1);

  public static final native long RenvinorOfflineRoutingService_SWIGSmartPtrUpcast(long jarg1);

  public static final native void delete_RenvinorOfflineRoutingService(long jarg1);

  public static final native String RenvinorOfflineRoutingService_swigGetClassName(long jarg1, RenvinorOfflineRoutingService jarg1_);

  public static final native Object RenvinorOfflineRoutingService_swigGetDirectorObject(long jarg1, RenvinorOfflineRoutingService jarg1_);

  public static final native long RenvinorOfflineRoutingService_calculateRoute(long jarg1, RenvinorOfflineRoutingService jarg1_, long jarg2, RoutingRequest jarg2_);

  public static final native long RenvinorOfflineRoutingService_calculateRouteSwigExplicitRenvinorOfflineRoutingService(long jarg1, RenvinorOfflineRoutingService jarg1_, long jarg2, RoutingRequest jarg2_);

  /**
   * Links the native object to the Java object, passing the ownership flag and whether to use a
   * weak global reference.
   */
  public static final native void RenvinorOfflineRoutingService_director_connect(RenvinorOfflineRoutingService obj, long cptr, boolean mem_own, boolean weak_global);

  public static final native void RenvinorOfflineRoutingService_change_ownership(RenvinorOfflineRoutingService obj, long cptr, boolean take_or_release);

  /**
   * Wraps the incoming request pointer as an owned RoutingRequest, calls the Java calculateRoute
   * (possibly a subclass override), and returns the result's pointer, or 0 when it is null.
   */
  public static long SwigDirector_RenvinorOfflineRoutingService_calculateRoute(RenvinorOfflineRoutingService jself, long jarg1)
  {
    return RoutingResult.getCPtr(jself.calculateRoute(new RoutingRequest(jarg1, true)));
  }
  private static final native void swig_module_init();

  static
  {
    // Runs once at class load, so native setup precedes any native call listed here.
    swig_module_init();
  }
}
