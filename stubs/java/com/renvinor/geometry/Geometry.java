/* Stand-in for the map engine: a geometry. The stand-in's geometries are points, held by the handle of a MapPos. */
package com.renvinor.geometry;

import com.renvinor.core.MapPos;

public class Geometry {
  private final MapPos centerPos;

  private Geometry(MapPos centerPos) {
    this.centerPos = centerPos;
  }

  public static long getCPtr(Geometry obj) {
    return (obj == null) ? 0 : MapPos.getCPtr(obj.centerPos);
  }

  public static Geometry swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    return (cPtr == 0) ? null : new Geometry(new MapPos(cPtr, cMemoryOwn));
  }

  public MapPos getCenterPos() {
    return centerPos;
  }
}
