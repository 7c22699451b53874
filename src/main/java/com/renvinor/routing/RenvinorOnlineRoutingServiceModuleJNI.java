/*
 * Declares the native methods behind the online routing service proxy and the static upcall used
 * when native code requests a route from a Java object. Each native method receives a raw pointer
 * along with its proxy. Class loading triggers native module initialisation.
 */
package com.renvinor.routing;

public class RenvinorOnlineRoutingServiceModuleJNI
{
  /**
   * Receives the service URL string and returns the new native object's pointer.
   */
  public static final native long new_RenvinorOnlineRoutingService(String jarg1);

  public static final native long RenvinorOnlineRoutingService_SWIGSmartPtrUpcast(long jarg1);

  public static final native void delete_RenvinorOnlineRoutingService(long jarg1);

  public static final native String RenvinorOnlineRoutingService_swigGetClassName(long jarg1, RenvinorOnlineRoutingService jarg1_);

  public static final native Object RenvinorOnlineRoutingService_swigGetDirectorObject(long jarg1, RenvinorOnlineRoutingService jarg1_);

  public static final native long RenvinorOnlineRoutingService_calculateRoute(long jarg1, RenvinorOnlineRoutingService jarg1_, long jarg2, RoutingRequest jarg2_);

  public static final native long RenvinorOnlineRoutingService_calculateRouteSwigExplicitRenvinorOnlineRoutingService(long jarg1, RenvinorOnlineRoutingService jarg1_, long jarg2, RoutingRequest jarg2_);

  /**
   * Ties the native object to the Java object, using the ownership flag and the weak-or-strong
   * reference choice.
   */
  public static final native void RenvinorOnlineRoutingService_director_connect(RenvinorOnlineRoutingService obj, long cptr, boolean mem_own, boolean weak_global);

  public static final native void RenvinorOnlineRoutingService_change_ownership(RenvinorOnlineRoutingService obj, long cptr, boolean take_or_release);

  /**
   * Native code calls this with a request pointer; the request is wrapped as owned, the Java
   * calculateRoute runs, and a null result is returned as 0.
   */
  public static long SwigDirector_RenvinorOnlineRoutingService_calculateRoute(RenvinorOnlineRoutingService jself, long jarg1)
  {
    return RoutingResult.getCPtr(jself.calculateRoute(new RoutingRequest(jarg1, true)));
  }
  private static final native void swig_module_init();

  static
  {
    // Runs once when the class loads, ahead of any native call.
    swig_module_init();
  }
}
