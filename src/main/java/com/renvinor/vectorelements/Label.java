/*
 * Wraps a native label, a billboard whose appearance comes from a LabelStyle, and forwards style
 * access and bitmap drawing to native code. Like BalloonPopup, it registers itself with the native
 * side on construction and can pass ownership back and forth. In its delete() chain, Label and
 * then Billboard each free only while the shared flag is set. The first one to free clears the
 * flag, so the two levels delete the native object at most once between them.
 */
package com.renvinor.vectorelements;

import com.renvinor.core.MapPos;
import com.renvinor.geometry.Geometry;
import com.renvinor.graphics.Bitmap;
import com.renvinor.styles.LabelStyle;

public class Label extends Billboard {
  private long swigCPtr;

  public Label(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Label obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        LabelModuleJNI.delete_Label(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Forgets the address without freeing the native object, because ownership is dropped first.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    LabelModuleJNI.Label_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    LabelModuleJNI.Label_change_ownership(this, swigCPtr, true);
  }

  /**
   * Prefers the registered Java object, so a Java subclass of Label is returned as itself.
   * Otherwise it builds a wrapper from the native class name, returning null and logging on
   * failure.
   */
  public static Label swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    } else {
      {
        Label ptrValue = (Label)LabelModuleJNI.Label_swigGetDirectorObject(cPtr, null);
        if (ptrValue != null) return ptrValue;
      }
      String className = LabelModuleJNI.Label_swigGetClassName(cPtr, null);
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
      Label instance;
      try {
        instance = (Label)constructor.newInstance(new Object[] { new Long(cPtr), new Boolean(cMemoryOwn) });
      } catch (Exception e) {
        com.renvinor.utils.Log.error("Renvinor SDK: Could not instantiate class: " + className + " error: " + e.getMessage());
        return null;
      }
      return instance;
    }
  }

  public Label(Billboard billboard, LabelStyle style) {
    this(LabelModuleJNI.new_Label__SWIG_0(Billboard.getCPtr(billboard), billboard, com.renvinor.styles.LabelStyle.getCPtr(style), style), true);
    // Registration follows this(...), and the ownership flag it set to true is passed along.
    LabelModuleJNI.Label_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public Label(Geometry geometry, LabelStyle style) {
    this(LabelModuleJNI.new_Label__SWIG_1(Geometry.getCPtr(geometry), geometry, com.renvinor.styles.LabelStyle.getCPtr(style), style), true);
    LabelModuleJNI.Label_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public Label(MapPos mapPos, LabelStyle style) {
    this(LabelModuleJNI.new_Label__SWIG_2(MapPos.getCPtr(mapPos), mapPos, com.renvinor.styles.LabelStyle.getCPtr(style), style), true);
    LabelModuleJNI.Label_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  /**
   * Calls the native draw directly, without the exact-class check that BalloonPopup.drawBitmap
   * makes. It returns an owning Bitmap, or null on a zero address.
   */
  public Bitmap drawBitmap(float scale) {
    long cPtr = LabelModuleJNI.Label_drawBitmap(swigCPtr, this, scale);
    return (cPtr == 0) ? null : new Bitmap(cPtr, true);
  }

  /**
   * The style comes back as an owning wrapper, or null when native code returns zero.
   */
  public LabelStyle getStyle() {
    long cPtr = LabelModuleJNI.Label_getStyle(swigCPtr, this);
    return (cPtr == 0) ? null : LabelStyle.swigCreatePolymorphicInstance(cPtr, true);
  }

  public void setStyle(LabelStyle style) {
    LabelModuleJNI.Label_setStyle(swigCPtr, this, com.renvinor.styles.LabelStyle.getCPtr(style), style);
  }

  public String swigGetClassName() {
    return LabelModuleJNI.Label_swigGetClassName(swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return LabelModuleJNI.Label_swigGetDirectorObject(swigCPtr, this);
  }

}
