/* Stand-in for the map engine: the native side of EPSG3857, in plain Java. */
package com.renvinor.projections;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import com.renvinor.core.MapPos;
import com.renvinor.core.MapPosModuleJNI;

/**
 * Spherical web-mercator on a sphere of radius 6378137 m: x = R * lon, y = R * ln(tan(pi/4 +
 * lat/2)), angles in radians, and its exact inverse. A projection holds no state, so its table
 * keeps only the live handles. The unreached members are declared native.
 */
public class EPSG3857ModuleJNI {
  private static final double EARTH_RADIUS = 6378137;
  private static final AtomicLong lastHandle = new AtomicLong();
  private static final Set<Long> projections = ConcurrentHashMap.newKeySet();

  public final static void delete_EPSG3857(long jarg1) {
    projections.remove(jarg1);
  }

  public final static long new_EPSG3857() {
    long handle = lastHandle.incrementAndGet();
    projections.add(handle);
    return handle;
  }

  public final static long EPSG3857_fromWgs84(long jarg1, EPSG3857 jarg1_, long jarg2, MapPos jarg2_) {
    double x = EARTH_RADIUS * Math.toRadians(jarg2_.getX());
    double y = EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(jarg2_.getY()) / 2));
    return MapPosModuleJNI.new_MapPos__SWIG_2(x, y, jarg2_.getZ());
  }

  public final static long EPSG3857_toWgs84(long jarg1, EPSG3857 jarg1_, long jarg2, MapPos jarg2_) {
    double lon = Math.toDegrees(jarg2_.getX() / EARTH_RADIUS);
    double lat = Math.toDegrees(2 * Math.atan(Math.exp(jarg2_.getY() / EARTH_RADIUS)) - Math.PI / 2);
    return MapPosModuleJNI.new_MapPos__SWIG_2(lon, lat, jarg2_.getZ());
  }

  public final static native double EPSG3857_fromInternalScale(long jarg1, EPSG3857 jarg1_, double jarg2);
  public final static native String EPSG3857_getName(long jarg1, EPSG3857 jarg1_);
  public final static native String EPSG3857_swigGetClassName(long jarg1, EPSG3857 jarg1_);
  public final static native Object EPSG3857_swigGetDirectorObject(long jarg1, EPSG3857 jarg1_);
}
