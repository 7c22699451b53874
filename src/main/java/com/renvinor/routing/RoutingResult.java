package com.renvinor.routing;

import com.renvinor.projections.Projection;
import com.renvinor.wrappedcommons.MapPosVector;
import com.renvinor.wrappedcommons.RoutingInstructionVector;

/**
 * Routing results.
 * Contains routing points and routing instructions (each pointing to a point in points list).
 */
public class RoutingResult {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public RoutingResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Null maps to pointer 0.
   */
  public static long getCPtr(RoutingResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Idempotent: the pointer is zeroed after the first call. The ownership flag is cleared before
   * the native delete, so finalize() after an explicit delete() frees nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RoutingResultModuleJNI.delete_RoutingResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Two wrappers are equal only when they hold the same native pointer. Wrappers that have been
   * deleted all hold 0.
   */
  @Override
  public boolean equals(Object obj)
  {
    boolean equal = false;
    if (obj instanceof RoutingResult)
      equal = ((RoutingResult)obj).swigCPtr == this.swigCPtr;
    return equal;
  }

  @Override
  public int hashCode()
  {
    // Low 32 bits of the pointer. Equal pointers give equal hashes.
    return (int)swigCPtr;
  }

  /**
   * Constructs a routing results object.
   * @param proj The projection used. For all the points.
   * @param points The list of points.
   * @param instructions The list of instructions.
   */
  public RoutingResult(Projection proj, MapPosVector points, RoutingInstructionVector instructions) {
    // Each argument is passed as both pointer and wrapper, which keeps the wrappers reachable
    // during the native call. The new native result is owned by this wrapper.
    this(RoutingResultModuleJNI.new_RoutingResult(Projection.getCPtr(proj), proj, MapPosVector.getCPtr(points), points, RoutingInstructionVector.getCPtr(instructions), instructions), true);
  }

  /**
   * The points projection.
   * @return The projection used. For all the points.
   */
  public Projection getProjection() {
    long cPtr = RoutingResultModuleJNI.RoutingResult_getProjection(swigCPtr, this);
    // A zero pointer gives null. Otherwise the returned projection is owned by the caller's
    // wrapper.
    return (cPtr == 0) ? null : Projection.swigCreatePolymorphicInstance(cPtr, true);
  }

  /**
   * The list of points.
   * @return The list of points.
   */
  public MapPosVector getPoints() {
    // Every call returns a fresh owned wrapper, freed by its delete() or finalizer.
    return new MapPosVector(RoutingResultModuleJNI.RoutingResult_getPoints(swigCPtr, this), true);
  }

  /**
   * The list of instructions.
   * The instructions for the routing.
   * @return The list of instructions.
   */
  public RoutingInstructionVector getInstructions() {
    // Same as getPoints: a fresh owned wrapper on every call.
    return new RoutingInstructionVector(RoutingResultModuleJNI.RoutingResult_getInstructions(swigCPtr, this), true);
  }

  /**
   * The total distance of the route.
   * @return The total distance of the route.
   */
  public double getTotalDistance() {
    return RoutingResultModuleJNI.RoutingResult_getTotalDistance(swigCPtr, this);
  }

  /**
   * The total time of the route.
   * @return The total time of the route.
   */
  public double getTotalTime() {
    return RoutingResultModuleJNI.RoutingResult_getTotalTime(swigCPtr, this);
  }

}
