/*
 * Native entry points for RoutingResult. The getters read projection, points, instructions and
 * totals through the raw pointer plus wrapper, while new_RoutingResult builds a result from three
 * pointer and wrapper pairs.
 */
package com.renvinor.routing;

import com.renvinor.projections.Projection;
import com.renvinor.wrappedcommons.MapPosVector;
import com.renvinor.wrappedcommons.RoutingInstructionVector;

public class RoutingResultModuleJNI {
  public final static native long RoutingResult_getProjection(long jarg1, RoutingResult jarg1_);
  public final static native long RoutingResult_getPoints(long jarg1, RoutingResult jarg1_);
  public final static native long RoutingResult_getInstructions(long jarg1, RoutingResult jarg1_);
  public final static native double RoutingResult_getTotalDistance(long jarg1, RoutingResult jarg1_);
  public final static native double RoutingResult_getTotalTime(long jarg1, RoutingResult jarg1_);
  /**
   * Each object arrives twice, once as a raw pointer and once as its wrapper, so the wrapper stays
   * reachable for the length of the call.
   */
  public final static native long new_RoutingResult(long jarg1, Projection jarg1_, long jarg2, MapPosVector jarg2_, long jarg3, RoutingInstructionVector jarg3_);
  public final static native void delete_RoutingResult(long jarg1);
}
