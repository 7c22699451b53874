/*
 * Native entry points for RoutingService, plus the callback that lets native code route through a
 * Java subclass. Loading this class runs swig_module_init once.
 */
package com.renvinor.routing;

public class RoutingServiceModuleJNI {
  public final static native long RoutingService_calculateRoute(long jarg1, RoutingService jarg1_, long jarg2, RoutingRequest jarg2_);
  public final static native String RoutingService_swigGetClassName(long jarg1, RoutingService jarg1_);
  public final static native Object RoutingService_swigGetDirectorObject(long jarg1, RoutingService jarg1_);
  public final static native long new_RoutingService();
  public final static native void delete_RoutingService(long jarg1);
  public final static native void RoutingService_director_connect(RoutingService obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void RoutingService_change_ownership(RoutingService obj, long cptr, boolean take_or_release);

  /**
   * Native code calls this when calculateRoute is dispatched to Java. It wraps the request pointer
   * as owned, runs the Java override, and returns the result pointer, which is 0 when the override
   * returns null.
   */
  public static long SwigDirector_RoutingService_calculateRoute(RoutingService self, long jrequest) {
  return RoutingResult.getCPtr(self.calculateRoute(new com.renvinor.routing.RoutingRequest(jrequest, true)));
}

  static {
    // Runs once when the class loads, before any callback can arrive.
    swig_module_init();
  }
  private final static native void swig_module_init();
}
