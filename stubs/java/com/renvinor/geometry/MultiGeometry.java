/* Stand-in for the map engine: a multi-part geometry. Only unreached code names it. */
package com.renvinor.geometry;

public class MultiGeometry {
  private final long swigCPtr;

  public MultiGeometry(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(MultiGeometry obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static MultiGeometry swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    return (cPtr == 0) ? null : new MultiGeometry(cPtr, cMemoryOwn);
  }
}
