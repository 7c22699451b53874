/* Stand-in for the map engine: the native side of MapPos, in plain Java. */
package com.renvinor.core;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each native position is an {x, y, z} array kept in a table under its handle; MapPos holds only
 * the handle. The unreached members are declared native: the engine behind them is not
 * rebuilt.
 */
public class MapPosModuleJNI {
  private static final AtomicLong lastHandle = new AtomicLong();
  /**
   * Handles count up from 1 and are never reused, so 0 never names a position; after
   * delete_MapPos, the getters and toString throw NullPointerException for that handle.
   */
  private static final Map<Long, double[]> positions = new ConcurrentHashMap<Long, double[]>();

  private static long put(double x, double y, double z) {
    long handle = lastHandle.incrementAndGet();
    positions.put(handle, new double[] { x, y, z });
    return handle;
  }

  public final static void delete_MapPos(long jarg1) {
    positions.remove(jarg1);
  }

  public final static long new_MapPos__SWIG_0() {
    return put(0, 0, 0);
  }

  public final static long new_MapPos__SWIG_1(double jarg1, double jarg2) {
    return put(jarg1, jarg2, 0);
  }

  public final static long new_MapPos__SWIG_2(double jarg1, double jarg2, double jarg3) {
    return put(jarg1, jarg2, jarg3);
  }

  public final static double MapPos_getX(long jarg1, MapPos jarg1_) {
    return positions.get(jarg1)[0];
  }

  public final static double MapPos_getY(long jarg1, MapPos jarg1_) {
    return positions.get(jarg1)[1];
  }

  public final static double MapPos_getZ(long jarg1, MapPos jarg1_) {
    return positions.get(jarg1)[2];
  }

  public final static boolean MapPos_equalsInternal(long jarg1, MapPos jarg1_, long jarg2, MapPos jarg2_) {
    // Compares coordinates as Arrays.equals does for doubles: NaN equals NaN, but 0.0 and -0.0
    // differ.
    return Arrays.equals(positions.get(jarg1), positions.get(jarg2));
  }

  public final static int MapPos_hashCodeInternal(long jarg1, MapPos jarg1_) {
    return Arrays.hashCode(positions.get(jarg1));
  }

  public final static String MapPos_toString(long jarg1, MapPos jarg1_) {
    double[] p = positions.get(jarg1);
    return "MapPos [x=" + p[0] + ", y=" + p[1] + ", z=" + p[2] + "]";
  }

  public final static native long MapPos_add(long jarg1, MapPos jarg1_, long jarg2, MapVec jarg2_);
  public final static native long MapPos_subVec(long jarg1, MapPos jarg1_, long jarg2, MapVec jarg2_);
  public final static native long MapPos_subPos(long jarg1, MapPos jarg1_, long jarg2, MapPos jarg2_);
  public final static native double MapPos_distanceFromPoint(long jarg1, MapPos jarg1_, long jarg2, MapPos jarg2_);
  public final static native double MapPos_distanceSqrFromPoint(long jarg1, MapPos jarg1_, long jarg2, MapPos jarg2_);
  public final static native double MapPos_distanceFromLine(long jarg1, MapPos jarg1_, long jarg2, MapPos jarg2_, long jarg3, MapPos jarg3_);
  public final static native double MapPos_distanceSqrFromLine(long jarg1, MapPos jarg1_, long jarg2, MapPos jarg2_, long jarg3, MapPos jarg3_);
  public final static native double MapPos_distanceFromLineSegment(long jarg1, MapPos jarg1_, long jarg2, MapPos jarg2_, long jarg3, MapPos jarg3_);
  public final static native double MapPos_distanceSqrFromLineSegment(long jarg1, MapPos jarg1_, long jarg2, MapPos jarg2_, long jarg3, MapPos jarg3_);
  public final static native long MapPos_nearestPointOnLineSegment(long jarg1, MapPos jarg1_, long jarg2, MapPos jarg2_, long jarg3, MapPos jarg3_);
  public final static native long MapPos_getRotated2D(long jarg1, MapPos jarg1_, double jarg2, double jarg3);
}
