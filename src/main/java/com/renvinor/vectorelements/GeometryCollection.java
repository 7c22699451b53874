/*
 * Wraps a native vector element made from a multi-geometry and a collection style, and forwards
 * geometry and style access to native code. Unlike BalloonPopup and Label, its constructor
 * registers no director and the class has no ownership-transfer methods. Its lifetime therefore
 * depends only on the ownership flag and delete().
 */
package com.renvinor.vectorelements;

import com.renvinor.geometry.MultiGeometry;
import com.renvinor.styles.GeometryCollectionStyle;

public class GeometryCollection extends VectorElement {
  private long swigCPtr;

  public GeometryCollection(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(GeometryCollection obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native object only when it is owned and the address is nonzero. It clears the flag
   * first and always continues to VectorElement.delete().
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        GeometryCollectionModuleJNI.delete_GeometryCollection(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Returns the registered Java object if native code has one. Otherwise it looks up the native
   * class name within this package and calls its (long, boolean) constructor, logging and
   * returning null when the class, the constructor or the call fails.
   */
  public static GeometryCollection swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    } else {
      {
        GeometryCollection ptrValue = (GeometryCollection)GeometryCollectionModuleJNI.GeometryCollection_swigGetDirectorObject(cPtr, null);
        if (ptrValue != null) return ptrValue;
      }
      String className = GeometryCollectionModuleJNI.GeometryCollection_swigGetClassName(cPtr, null);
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
      GeometryCollection instance;
      try {
        instance = (GeometryCollection)constructor.newInstance(new Object[] { new Long(cPtr), new Boolean(cMemoryOwn) });
      } catch (Exception e) {
        com.renvinor.utils.Log.error("Renvinor SDK: Could not instantiate class: " + className + " error: " + e.getMessage());
        return null;
      }
      return instance;
    }
  }

  /**
   * The new native object is owned by this wrapper (true), so delete() or finalize() will free it.
   */
  public GeometryCollection(MultiGeometry geometry, GeometryCollectionStyle style) {
    this(GeometryCollectionModuleJNI.new_GeometryCollection(MultiGeometry.getCPtr(geometry), geometry, com.renvinor.styles.GeometryCollectionStyle.getCPtr(style), style), true);
  }

  /**
   * Returns null on a zero address; otherwise an owning MultiGeometry wrapper, possibly of a
   * subclass.
   */
  public MultiGeometry getGeometry() {
    long cPtr = GeometryCollectionModuleJNI.GeometryCollection_getGeometry(swigCPtr, this);
    return (cPtr == 0) ? null : MultiGeometry.swigCreatePolymorphicInstance(cPtr, true);
  }

  public void setGeometry(MultiGeometry geometry) {
    GeometryCollectionModuleJNI.GeometryCollection_setGeometry(swigCPtr, this, MultiGeometry.getCPtr(geometry), geometry);
  }

  /**
   * The style follows the same rule: null on zero, otherwise an owning wrapper built from the
   * native class name.
   */
  public GeometryCollectionStyle getStyle() {
    long cPtr = GeometryCollectionModuleJNI.GeometryCollection_getStyle(swigCPtr, this);
    return (cPtr == 0) ? null : GeometryCollectionStyle.swigCreatePolymorphicInstance(cPtr, true);
  }

  public void setStyle(GeometryCollectionStyle style) {
    GeometryCollectionModuleJNI.GeometryCollection_setStyle(swigCPtr, this, com.renvinor.styles.GeometryCollectionStyle.getCPtr(style), style);
  }

  public String swigGetClassName() {
    return GeometryCollectionModuleJNI.GeometryCollection_swigGetClassName(swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return GeometryCollectionModuleJNI.GeometryCollection_swigGetDirectorObject(swigCPtr, this);
  }

}
