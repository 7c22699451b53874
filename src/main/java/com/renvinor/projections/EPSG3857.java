/*
 * Wraps a native spherical-mercator projection object behind a Java proxy that holds its native
 * pointer and a flag saying whether Java must free it. Instances come either from the no-argument
 * constructor, which creates and owns a fresh native object, or from
 * swigCreatePolymorphicInstance, which turns a raw pointer into the most specific Java subclass it
 * can find. Coordinate conversions and name lookups pass the stored pointer straight to native
 * calls, so every method after delete() sees a zero pointer.
 */
package com.renvinor.projections;

import java.lang.reflect.Constructor;

import com.renvinor.core.MapPos;
import com.renvinor.utils.Log;

public class EPSG3857 extends Projection {
  /**
   * Shadows the base class pointer so this class can zero its own copy in delete() before the base
   * does the same.
   */
  private long swigCPtr;

  public EPSG3857(long cPtr, boolean cMemoryOwn)
  {
    super(cPtr, cMemoryOwn);

    this.swigCPtr = cPtr;
  }

  public static long getCPtr(EPSG3857 obj)
  {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  /**
   * Runs on garbage collection, so a proxy that was never deleted explicitly still releases an
   * owned native object.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Native memory is freed only when this proxy owns it, and the owned flag is cleared first, so a
   * second call or a later finalize does nothing for this level before the base cleanup runs.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        EPSG3857ModuleJNI.delete_EPSG3857(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
    super.delete();
  }

  /**
   * A zero pointer gives null; otherwise a Java object already bound to the native one is reused,
   * and failing that the native class name is joined to this package and built through its (long,
   * boolean) constructor. Any reflection failure is logged and null is returned.
   */
  public static EPSG3857 swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    EPSG3857 ret = null;
    if (cPtr == 0L) {
      ret = null;
    }
    else {
      EPSG3857 self = (EPSG3857)EPSG3857ModuleJNI.EPSG3857_swigGetDirectorObject(cPtr, null);
      if (self != null) {
        ret = self;
      }
      else
      {
        String name = EPSG3857ModuleJNI.EPSG3857_swigGetClassName(cPtr, null);
        String fqn = "com.renvinor.projections." + name;

        try
        {
          Class clazz = Class.forName(fqn);
          Constructor cons = clazz.getDeclaredConstructor(new Class[] { Long.TYPE, Boolean.TYPE });
          Object[] params = { Long.valueOf(cPtr), Boolean.valueOf(cMemoryOwn) };
          ret = (EPSG3857)cons.newInstance(params);
        }
        catch (Exception e) {
          Log.error("Renvinor SDK: Could not instantiate class: " + name + " error: " + e.getMessage());
        }
      }
    }
    return ret;
  }

  public EPSG3857() {
    this(EPSG3857ModuleJNI.new_EPSG3857(), true);
  }

  public double fromInternalScale(double arg0) {
    return EPSG3857ModuleJNI.EPSG3857_fromInternalScale(this.swigCPtr, this, arg0);
  }

  public MapPos fromWgs84(MapPos wgs84Pos) {
    // The native result is wrapped with ownership set to true, so the returned MapPos frees it.
    return new MapPos(EPSG3857ModuleJNI.EPSG3857_fromWgs84(this.swigCPtr, this, MapPos.getCPtr(wgs84Pos), wgs84Pos), true);
  }

  public MapPos toWgs84(MapPos mapPos) {
    return new MapPos(EPSG3857ModuleJNI.EPSG3857_toWgs84(this.swigCPtr, this, MapPos.getCPtr(mapPos), mapPos), true);
  }

  public String getName() {
    return EPSG3857ModuleJNI.EPSG3857_getName(this.swigCPtr, this);
  }

  public String swigGetClassName() {
    return EPSG3857ModuleJNI.EPSG3857_swigGetClassName(this.swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return EPSG3857ModuleJNI.EPSG3857_swigGetDirectorObject(this.swigCPtr, this);
  }
}
