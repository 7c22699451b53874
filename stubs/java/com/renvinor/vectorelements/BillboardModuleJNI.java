/* Stand-in for the map engine: the native side of Billboard, in plain Java. */
package com.renvinor.vectorelements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import com.renvinor.core.MapPos;
import com.renvinor.core.MapPosModuleJNI;

/**
 * Each native billboard is an {x, y, z, rotation} array kept in a table under its handle. The
 * stand-in's billboards are points: their bounds and geometry come back as the handle of a new
 * MapPos at the billboard's position. The unreached members are declared native.
 */
public class BillboardModuleJNI {
  private static final AtomicLong lastHandle = new AtomicLong();
  private static final Map<Long, double[]> billboards = new ConcurrentHashMap<Long, double[]>();

  /**
   * Makes the native billboard of a Marker.
   */
  static long new_Billboard(long jarg1, MapPos jarg1_) {
    long handle = lastHandle.incrementAndGet();
    billboards.put(handle, new double[] { jarg1_.getX(), jarg1_.getY(), jarg1_.getZ(), 0 });
    return handle;
  }

  public final static void delete_Billboard(long jarg1) {
    billboards.remove(jarg1);
  }

  private static long pointOf(long billboard) {
    double[] b = billboards.get(billboard);
    synchronized (b) {
      return MapPosModuleJNI.new_MapPos__SWIG_2(b[0], b[1], b[2]);
    }
  }

  public final static long Billboard_getBounds(long jarg1, Billboard jarg1_) {
    return pointOf(jarg1);
  }

  public final static long Billboard_getRootGeometry(long jarg1, Billboard jarg1_) {
    return pointOf(jarg1);
  }

  public final static long Billboard_getGeometry(long jarg1, Billboard jarg1_) {
    return pointOf(jarg1);
  }

  public final static void Billboard_setPos(long jarg1, Billboard jarg1_, long jarg2, MapPos jarg2_) {
    double[] b = billboards.get(jarg1);
    synchronized (b) {
      b[0] = jarg2_.getX();
      b[1] = jarg2_.getY();
      b[2] = jarg2_.getZ();
    }
  }

  public final static void Billboard_setRotation(long jarg1, Billboard jarg1_, float jarg2) {
    double[] b = billboards.get(jarg1);
    synchronized (b) {
      b[3] = jarg2;
    }
  }

  public final static native float Billboard_getRotation(long jarg1, Billboard jarg1_);
  public final static native void Billboard_setGeometry(long jarg1, Billboard jarg1_, long jarg2, com.renvinor.geometry.Geometry jarg2_);
  public final static native long Billboard_getBaseBillboard(long jarg1, Billboard jarg1_);
  public final static native void Billboard_setBaseBillboard(long jarg1, Billboard jarg1_, long jarg2, Billboard jarg2_);
  public final static native String Billboard_swigGetClassName(long jarg1, Billboard jarg1_);
  public final static native Object Billboard_swigGetDirectorObject(long jarg1, Billboard jarg1_);
}
