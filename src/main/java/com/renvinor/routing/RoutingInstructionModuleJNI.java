/*
 * Declares the native entry points behind RoutingInstruction. Each getter takes the raw native
 * pointer together with its Java wrapper. The two constructors return a new native pointer, and
 * delete_RoutingInstruction frees one.
 */
package com.renvinor.routing;

public class RoutingInstructionModuleJNI {
  public final static native int RoutingInstruction_getAction(long jarg1, RoutingInstruction jarg1_);
  public final static native int RoutingInstruction_getPointIndex(long jarg1, RoutingInstruction jarg1_);
  public final static native String RoutingInstruction_getStreetName(long jarg1, RoutingInstruction jarg1_);
  public final static native float RoutingInstruction_getAzimuth(long jarg1, RoutingInstruction jarg1_);
  public final static native float RoutingInstruction_getTurnAngle(long jarg1, RoutingInstruction jarg1_);
  public final static native double RoutingInstruction_getDistance(long jarg1, RoutingInstruction jarg1_);
  public final static native double RoutingInstruction_getTime(long jarg1, RoutingInstruction jarg1_);
  public final static native String RoutingInstruction_toString(long jarg1, RoutingInstruction jarg1_);
  public final static native long new_RoutingInstruction__SWIG_0();
  /**
   * The argument types follow the getter order above: two ints, a String, two floats, then two
   * doubles.
   */
  public final static native long new_RoutingInstruction__SWIG_1(int jarg1, int jarg2, String jarg3, float jarg4, float jarg5, double jarg6, double jarg7);
  /**
   * Must receive each owned pointer only once, because a second call would free the same native
   * object again.
   */
  public final static native void delete_RoutingInstruction(long jarg1);
}
