package com.renvinor.routing;

import com.renvinor.projections.Projection;
import com.renvinor.wrappedcommons.MapPosVector;

/**
 * Routing request parameters.
 */
public class RoutingRequest {
  /**
   * True when this wrapper frees the native object in delete(). False for pointers it only
   * borrows.
   */
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public RoutingRequest(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(RoutingRequest obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Safe to call more than once: the pointer is zeroed after the first call, so a later call or
   * finalize() does nothing. The ownership flag is cleared before the native delete so the object
   * is never freed twice. It is synchronized because the finalizer thread can race with user code.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RoutingRequestModuleJNI.delete_RoutingRequest(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Equality means the same native pointer. Two wrappers of one native object are equal, and all
   * deleted wrappers (pointer 0) are equal to each other.
   */
  @Override
  public boolean equals(Object obj)
  {
    boolean equal = false;
    if (obj instanceof RoutingRequest)
      equal = ((RoutingRequest)obj).swigCPtr == this.swigCPtr;
    return equal;
  }

  @Override
  public int hashCode()
  {
    // Keeps only the low 32 bits of the pointer. This stays consistent with equals, since equal
    // pointers give equal hashes.
    return (int)swigCPtr;
  }

  /**
   * Constructs a routing request object.
   * @param proj The projection used. For all the points.
   * @param points The list of points.
   */
  public RoutingRequest(Projection proj, MapPosVector points) {
    this(RoutingRequestModuleJNI.new_RoutingRequest(Projection.getCPtr(proj), proj, MapPosVector.getCPtr(points), points), true);
  }

  /**
   * Returns the points projection.
   * @return The projection used. For all points.
   */
  public Projection getProjection() {
    long cPtr = RoutingRequestModuleJNI.RoutingRequest_getProjection(swigCPtr, this);
    // The projection is wrapped as owned. A zero pointer becomes null.
    return (cPtr == 0) ? null : Projection.swigCreatePolymorphicInstance(cPtr, true);
  }

  /**
   * Returns the point list.
   * @return The list of points.
   */
  public MapPosVector getPoints() {
    return new MapPosVector(RoutingRequestModuleJNI.RoutingRequest_getPoints(swigCPtr, this), true);
  }

}
