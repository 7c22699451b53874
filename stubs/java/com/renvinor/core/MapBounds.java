/* Stand-in for the map engine: map bounds, in plain Java. */
package com.renvinor.core;

/**
 * Bounds between a minimum and a maximum position. The stand-in's billboards are points, so the
 * native bounds it hands out for one are the handle of that point: min and max are both it.
 */
public class MapBounds {
  private final long swigCPtr;
  private final MapPos min;
  private final MapPos max;

  public MapBounds(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
    min = max = new MapPos(cPtr, cMemoryOwn);
  }

  public MapBounds(MapPos min, MapPos max) {
    swigCPtr = 0;
    this.min = min;
    this.max = max;
  }

  public static long getCPtr(MapBounds obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public MapPos getCenter() {
    return new MapPos((min.getX() + max.getX()) / 2, (min.getY() + max.getY()) / 2, (min.getZ() + max.getZ()) / 2);
  }
}
