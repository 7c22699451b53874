/*
 * Declares the static native entry points that RoutingInstructionVector calls. Each instance
 * operation takes the vector pointer as jarg1 with its Java wrapper as jarg1_. Element arguments
 * arrive as a pointer plus the RoutingInstruction wrapper.
 */
package com.renvinor.wrappedcommons;

import com.renvinor.routing.RoutingInstruction;

public class RoutingInstructionVectorModuleJNI {
  /**
   * These two constructors take no argument or an initial capacity. Each returns a new native
   * pointer, which the Java constructors mark as owned.
   */
  public final static native long new_RoutingInstructionVector__SWIG_0();
  public final static native long new_RoutingInstructionVector__SWIG_1(long jarg1);
  public final static native void delete_RoutingInstructionVector(long jarg1);
  public final static native long RoutingInstructionVector_size(long jarg1, RoutingInstructionVector jarg1_);
  public final static native long RoutingInstructionVector_capacity(long jarg1, RoutingInstructionVector jarg1_);
  public final static native void RoutingInstructionVector_reserve(long jarg1, RoutingInstructionVector jarg1_, long jarg2);
  public final static native boolean RoutingInstructionVector_isEmpty(long jarg1, RoutingInstructionVector jarg1_);
  public final static native void RoutingInstructionVector_clear(long jarg1, RoutingInstructionVector jarg1_);
  public final static native void RoutingInstructionVector_add(long jarg1, RoutingInstructionVector jarg1_, long jarg2, RoutingInstruction jarg2_);
  public final static native long RoutingInstructionVector_get(long jarg1, RoutingInstructionVector jarg1_, int jarg2);
  public final static native void RoutingInstructionVector_set(long jarg1, RoutingInstructionVector jarg1_, int jarg2, long jarg3, RoutingInstruction jarg3_);
}
