/*
 * Native entry points for RoutingRequest. The constructor takes raw projection and point-vector
 * pointers alongside their wrappers, and delete_RoutingRequest releases the pointer it returns.
 */
package com.renvinor.routing;

import com.renvinor.projections.Projection;
import com.renvinor.wrappedcommons.MapPosVector;

public class RoutingRequestModuleJNI {
  public final static native long RoutingRequest_getProjection(long jarg1, RoutingRequest jarg1_);
  public final static native long RoutingRequest_getPoints(long jarg1, RoutingRequest jarg1_);
  public final static native long new_RoutingRequest(long jarg1, Projection jarg1_, long jarg2, MapPosVector jarg2_);
  public final static native void delete_RoutingRequest(long jarg1);
}
