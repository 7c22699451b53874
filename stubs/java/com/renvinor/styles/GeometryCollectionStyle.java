/* Stand-in for the map engine: the look of a geometry collection. Only unreached code names it. */
package com.renvinor.styles;

public class GeometryCollectionStyle {
  private final long swigCPtr;

  public GeometryCollectionStyle(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(GeometryCollectionStyle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static GeometryCollectionStyle swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    return (cPtr == 0) ? null : new GeometryCollectionStyle(cPtr, cMemoryOwn);
  }
}
