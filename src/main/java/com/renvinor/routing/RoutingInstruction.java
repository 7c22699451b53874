/*
 * Proxies a native routing instruction holding an action, a point index, a street name, a turn
 * angle, an azimuth, a distance and a time, all read through native getters. An instance owns its
 * native object when built by either public constructor and frees it in delete() or finalize.
 * Equality and hashing use the native pointer, so two proxies for the same native object are
 * equal.
 */
package com.renvinor.routing;

public class RoutingInstruction {
  /**
   * When true, delete() must free the native object.
   */
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public RoutingInstruction(long cPtr, boolean cMemoryOwn)
  {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  public static long getCPtr(RoutingInstruction obj)
  {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  protected void finalize() {
    delete(); } 
  /**
   * Frees the native object only while owned and clears the flag first, so repeated calls free it
   * once at most.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        RoutingInstructionModuleJNI.delete_RoutingInstruction(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  } 
  /**
   * Compares native pointers only, not field values.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if ((obj instanceof RoutingInstruction))
      equal = ((RoutingInstruction)obj).swigCPtr == this.swigCPtr;
    return equal;
  }

  public int hashCode()
  {
    // Keeps the low 32 bits of the pointer, matching equals for proxies of the same object.
    return (int)this.swigCPtr;
  }

  public RoutingInstruction()
  {
    this(RoutingInstructionModuleJNI.new_RoutingInstruction__SWIG_0(), true);
  }

  public RoutingInstruction(RoutingAction action, int pointIndex, String streetName, float turnAngle, float azimuth, double distance, double time) {
    // The action is passed as its integer value.
    this(RoutingInstructionModuleJNI.new_RoutingInstruction__SWIG_1(action.swigValue(), pointIndex, streetName, turnAngle, azimuth, distance, time), true);
  }

  public RoutingAction getAction() {
    // Converts the native integer back to the enum, which throws if native code returns a value
    // with no matching constant.
    return RoutingAction.swigToEnum(RoutingInstructionModuleJNI.RoutingInstruction_getAction(this.swigCPtr, this));
  }

  public int getPointIndex() {
    return RoutingInstructionModuleJNI.RoutingInstruction_getPointIndex(this.swigCPtr, this);
  }

  public String getStreetName() {
    return RoutingInstructionModuleJNI.RoutingInstruction_getStreetName(this.swigCPtr, this);
  }

  public float getTurnAngle() {
    return RoutingInstructionModuleJNI.RoutingInstruction_getTurnAngle(this.swigCPtr, this);
  }

  public float getAzimuth() {
    return RoutingInstructionModuleJNI.RoutingInstruction_getAzimuth(this.swigCPtr, this);
  }

  public double getDistance() {
    return RoutingInstructionModuleJNI.RoutingInstruction_getDistance(this.swigCPtr, this);
  }

  public double getTime() {
    return RoutingInstructionModuleJNI.RoutingInstruction_getTime(this.swigCPtr, this);
  }

  public String toString()
  {
    return RoutingInstructionModuleJNI.RoutingInstruction_toString(this.swigCPtr, this);
  }
}
