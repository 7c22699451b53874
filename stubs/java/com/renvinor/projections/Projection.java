/* Stand-in for the map engine: the base of the projections. */
package com.renvinor.projections;

import com.renvinor.core.MapBounds;
import com.renvinor.core.MapPos;

public abstract class Projection {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  public Projection(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Projection obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The subclass frees the native object before it calls this, so only the address is dropped.
   */
  public synchronized void delete() {
    swigCPtr = 0;
  }

  /**
   * EPSG3857 is the only projection the stand-in has.
   */
  public static Projection swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    return EPSG3857.swigCreatePolymorphicInstance(cPtr, cMemoryOwn);
  }

  public abstract MapPos fromWgs84(MapPos wgs84Pos);

  public abstract MapPos toWgs84(MapPos mapPos);

  /**
   * The projected square of the world as far as web maps draw it (latitudes up to about 85.05).
   */
  public MapBounds getBounds() {
    double maxLat = Math.toDegrees(Math.atan(Math.sinh(Math.PI)));
    return new MapBounds(fromWgs84(new MapPos(-180, -maxLat)), fromWgs84(new MapPos(180, maxLat)));
  }
}
