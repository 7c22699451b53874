/*
 * Wraps a native balloon popup built from a billboard, a geometry or a map position, plus a style
 * and title and description text. Its accessors and drawing are forwarded to native code. Each
 * wrapper level keeps its own copy of the native address and shares one ownership flag. delete()
 * frees at this level and then passes up to Popup. The constructors register the Java object with
 * the native side so that native code can later return this same instance.
 */
package com.renvinor.vectorelements;

import com.renvinor.core.MapPos;
import com.renvinor.core.ScreenPos;
import com.renvinor.geometry.Geometry;
import com.renvinor.graphics.Bitmap;
import com.renvinor.styles.BalloonPopupStyle;

public class BalloonPopup extends Popup {
  /**
   * Shadows the parent's address so this class can call its own native entry points. delete()
   * zeroes it.
   */
  private long swigCPtr;

  public BalloonPopup(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(BalloonPopup obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Runs the native delete only while this wrapper owns the object. The flag is cleared first, so
   * it already reads false when super.delete() runs.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        BalloonPopupModuleJNI.delete_BalloonPopup(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * Drops ownership before delete(), so the Java side forgets the address without freeing the
   * native object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Hands lifetime control to native code; after this, delete() will only zero the address.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    BalloonPopupModuleJNI.BalloonPopup_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    BalloonPopupModuleJNI.BalloonPopup_change_ownership(this, swigCPtr, true);
  }

  /**
   * Returns the registered Java object when one exists, so a Java subclass comes back as itself.
   * Otherwise it loads the class named by native code from this package (for example, the name
   * BalloonPopup resolves to BalloonPopup here) and calls its (long, boolean) constructor. Any
   * lookup or construction failure is logged and gives null.
   */
  public static BalloonPopup swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    } else {
      {
        BalloonPopup ptrValue = (BalloonPopup)BalloonPopupModuleJNI.BalloonPopup_swigGetDirectorObject(cPtr, null);
        if (ptrValue != null) return ptrValue;
      }
      String className = BalloonPopupModuleJNI.BalloonPopup_swigGetClassName(cPtr, null);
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
      BalloonPopup instance;
      try {
        instance = (BalloonPopup)constructor.newInstance(new Object[] { new Long(cPtr), new Boolean(cMemoryOwn) });
      } catch (Exception e) {
        com.renvinor.utils.Log.error("Renvinor SDK: Could not instantiate class: " + className + " error: " + e.getMessage());
        return null;
      }
      return instance;
    }
  }

  public BalloonPopup(Billboard billboard, BalloonPopupStyle style, String title, String description) {
    this(BalloonPopupModuleJNI.new_BalloonPopup__SWIG_0(Billboard.getCPtr(billboard), billboard, com.renvinor.styles.BalloonPopupStyle.getCPtr(style), style, title, description), true);
    // Connects only after the wrapper fields are set, passing the ownership flag that the
    // this(...) call set to true.
    BalloonPopupModuleJNI.BalloonPopup_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public BalloonPopup(Geometry geometry, BalloonPopupStyle style, String title, String description) {
    this(BalloonPopupModuleJNI.new_BalloonPopup__SWIG_1(Geometry.getCPtr(geometry), geometry, com.renvinor.styles.BalloonPopupStyle.getCPtr(style), style, title, description), true);
    BalloonPopupModuleJNI.BalloonPopup_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public BalloonPopup(MapPos pos, BalloonPopupStyle style, String title, String description) {
    this(BalloonPopupModuleJNI.new_BalloonPopup__SWIG_2(MapPos.getCPtr(pos), pos, com.renvinor.styles.BalloonPopupStyle.getCPtr(style), style, title, description), true);
    BalloonPopupModuleJNI.BalloonPopup_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public Bitmap drawBitmap(ScreenPos screenPos, float scaleX, float scaleY, float scaleZ) {
    // An instance of a subclass calls the explicit entry. This lets an overriding drawBitmap call
    // super and reach the base drawing instead of being dispatched back to itself.
    long cPtr = (getClass() == BalloonPopup.class) ? BalloonPopupModuleJNI.BalloonPopup_drawBitmap(swigCPtr, this, ScreenPos.getCPtr(screenPos), screenPos, scaleX, scaleY, scaleZ) : BalloonPopupModuleJNI.BalloonPopup_drawBitmapSwigExplicitBalloonPopup(swigCPtr, this, ScreenPos.getCPtr(screenPos), screenPos, scaleX, scaleY, scaleZ);
    // A zero address means no bitmap; otherwise the new Bitmap owns the native one.
    return (cPtr == 0) ? null : new Bitmap(cPtr, true);
  }

  public String getTitle() {
    return BalloonPopupModuleJNI.BalloonPopup_getTitle(swigCPtr, this);
  }

  public void setTitle(String title) {
    BalloonPopupModuleJNI.BalloonPopup_setTitle(swigCPtr, this, title);
  }

  public String getDescription() {
    return BalloonPopupModuleJNI.BalloonPopup_getDescription(swigCPtr, this);
  }

  public void setDescription(String description) {
    BalloonPopupModuleJNI.BalloonPopup_setDescription(swigCPtr, this, description);
  }

  public BalloonPopupStyle getStyle() {
    long cPtr = BalloonPopupModuleJNI.BalloonPopup_getStyle(swigCPtr, this);
    // The style wrapper is created with ownership set to true, and it may be a style subclass
    // chosen by its native class name.
    return (cPtr == 0) ? null : BalloonPopupStyle.swigCreatePolymorphicInstance(cPtr, true);
  }

  public void setStyle(BalloonPopupStyle style) {
    BalloonPopupModuleJNI.BalloonPopup_setStyle(swigCPtr, this, com.renvinor.styles.BalloonPopupStyle.getCPtr(style), style);
  }

  public String swigGetClassName() {
    return BalloonPopupModuleJNI.BalloonPopup_swigGetClassName(swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return BalloonPopupModuleJNI.BalloonPopup_swigGetDirectorObject(swigCPtr, this);
  }

}
