/*
 * Wraps a native billboard element with an optional base billboard, geometry, position and
 * rotation, all held on the native side. Getters that return native objects rebuild Java wrappers
 * through polymorphic factories, so a result may be a subclass such as Label.
 */
package com.renvinor.vectorelements;

import com.renvinor.core.MapBounds;
import com.renvinor.core.MapPos;
import com.renvinor.geometry.Geometry;

public class Billboard extends VectorElement {
  private long swigCPtr;

  public Billboard(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Billboard obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees only while the object is owned and the address is nonzero, then always calls
   * super.delete(), even when the address was already zero.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        BillboardModuleJNI.delete_Billboard(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Follows the same lookup as the other factories. It tries the registered Java object first,
   * then loads the class named by native code from this package through its (long, boolean)
   * constructor. Any failure returns null and logs an error, and a zero address returns null
   * without a native call.
   */
  public static Billboard swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    } else {
      {
        Billboard ptrValue = (Billboard)BillboardModuleJNI.Billboard_swigGetDirectorObject(cPtr, null);
        if (ptrValue != null) return ptrValue;
      }
      String className = BillboardModuleJNI.Billboard_swigGetClassName(cPtr, null);
      Class<?> cls;
      try {
        String pkgName = "com.renvinor.vectorelements.";
        cls = Class.forName(pkgName + className);
      } catch (Exception e) {
        com.renvinor.utils.Log.error("Renvinor SDK: Could not instantiate class: " + className + " error: " + e.getMessage());
        return null;
      }
      java.lang.reflect.Constructor<?> constructor;
      try {
        constructor = cls.getDeclaredConstructor(new Class<?>[] { Long.TYPE, Boolean.TYPE });
      } catch (Exception e) {
        com.renvinor.utils.Log.error("Renvinor SDK: Could not instantiate class: " + className + " error: " + e.getMessage());
        return null;
      }
      Billboard instance;
      try {
        instance = (Billboard)constructor.newInstance(new Object[] { new Long(cPtr), new Boolean(cMemoryOwn) });
      } catch (Exception e) {
        com.renvinor.utils.Log.error("Renvinor SDK: Could not instantiate class: " + className + " error: " + e.getMessage());
        return null;
      }
      return instance;
    }
  }

  /**
   * Returns null for a zero native address; otherwise returns an owning wrapper of the matching
   * subclass.
   */
  public Billboard getBaseBillboard() {
    long cPtr = BillboardModuleJNI.Billboard_getBaseBillboard(swigCPtr, this);
    return (cPtr == 0) ? null : Billboard.swigCreatePolymorphicInstance(cPtr, true);
  }

  public void setBaseBillboard(Billboard clone) {
    BillboardModuleJNI.Billboard_setBaseBillboard(swigCPtr, this, Billboard.getCPtr(clone), clone);
  }

  /**
   * Wraps the returned bounds without a zero check, and the new MapBounds owns them.
   */
  public MapBounds getBounds() {
    return new MapBounds(BillboardModuleJNI.Billboard_getBounds(swigCPtr, this), true);
  }

  /**
   * Both geometry getters return null on a zero address and may hand back a Geometry subclass.
   */
  public Geometry getRootGeometry() {
    long cPtr = BillboardModuleJNI.Billboard_getRootGeometry(swigCPtr, this);
    return (cPtr == 0) ? null : Geometry.swigCreatePolymorphicInstance(cPtr, true);
  }

  public Geometry getGeometry() {
    long cPtr = BillboardModuleJNI.Billboard_getGeometry(swigCPtr, this);
    return (cPtr == 0) ? null : Geometry.swigCreatePolymorphicInstance(cPtr, true);
  }

  public void setGeometry(Geometry geometry) {
    BillboardModuleJNI.Billboard_setGeometry(swigCPtr, this, Geometry.getCPtr(geometry), geometry);
  }

  public void setPos(MapPos pos) {
    BillboardModuleJNI.Billboard_setPos(swigCPtr, this, MapPos.getCPtr(pos), pos);
  }

  public float getRotation() {
    return BillboardModuleJNI.Billboard_getRotation(swigCPtr, this);
  }

  public void setRotation(float rotation) {
    BillboardModuleJNI.Billboard_setRotation(swigCPtr, this, rotation);
  }

  public String swigGetClassName() {
    return BillboardModuleJNI.Billboard_swigGetClassName(swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return BillboardModuleJNI.Billboard_swigGetDirectorObject(swigCPtr, this);
  }

}
