/*
 * Wraps a native tile decoder built from a style set (with an optional projection) or from a
 * CartoCSS style set. Style selection, style parameters, buffering and zoom queries are forwarded
 * to the native module with this class's own copy of the pointer. delete releases this level's
 * object if owned, zeroes the pointer and then calls super.delete. swigCreatePolymorphicInstance
 * turns a bare pointer back into a Java object, either through a stored director object or through
 * a class named by the native side.
 */
package com.renvinor.vectortiles;

import com.renvinor.utils.Log;

public class MBVectorTileDecoder extends VectorTileDecoder {
  /**
   * Kept separately from the superclass's pointer; it is zero after delete, and later calls pass
   * that zero to the native side.
   */
  private long swigCPtr;
  
  public MBVectorTileDecoder(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(MBVectorTileDecoder obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // The ownership flag is inherited, and it is cleared before the free so that a repeated
      // delete does not free again.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        MBVectorTileDecoderModuleJNI.delete_MBVectorTileDecoder(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs even when this pointer is already zero, so the superclass cleanup step is always
    // reached.
    super.delete();
  }
  
  public static MBVectorTileDecoder swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    MBVectorTileDecoder result = null;
    // A zero pointer returns null without asking the native side.
    if (cPtr != 0) {
      Object obj = MBVectorTileDecoderModuleJNI.MBVectorTileDecoder_swigGetDirectorObject(cPtr, null);
      if (obj != null) {
        // The cast is unchecked here, so a stored object of another type throws ClassCastException
        // to the caller.
        result = (MBVectorTileDecoder)obj;
      } else {
        // The name must match a class in this package that declares a (long, boolean) constructor;
        // for example, "MBVectorTileDecoder" resolves back to this class.
        String className = MBVectorTileDecoderModuleJNI.MBVectorTileDecoder_swigGetClassName(cPtr, null);
        Class<?> cls;
        try {
          cls = Class.forName("com.renvinor.vectortiles." + className);
          java.lang.reflect.Constructor<?> constructor = cls.getDeclaredConstructor(new Class[] { Long.TYPE, Boolean.TYPE });
          result = (MBVectorTileDecoder)constructor.newInstance(new Object[] { Long.valueOf(cPtr), Boolean.valueOf(cMemoryOwn) });
        } catch (Exception ex) {
          Log.error("Renvinor SDK: Could not instantiate class: " + className + " error: " + ex.getMessage());
        }
      }
    }
    return result;
  }
  
  public MBVectorTileDecoder(MBVectorTileStyleSet styleSet) {
    // The wrapper owns the new native decoder, so delete frees it.
    this(MBVectorTileDecoderModuleJNI.new_MBVectorTileDecoder__SWIG_0(MBVectorTileStyleSet.getCPtr(styleSet), styleSet), true);
  }
  
  public MBVectorTileDecoder(MBVectorTileStyleSet styleSet, String projectionSRS) {
    this(MBVectorTileDecoderModuleJNI.new_MBVectorTileDecoder__SWIG_1(MBVectorTileStyleSet.getCPtr(styleSet), styleSet, projectionSRS), true);
  }

  public MBVectorTileDecoder(CartoCSSStyleSet cartoCSSStyleSet) {
    this(MBVectorTileDecoderModuleJNI.new_MBVectorTileDecoder__SWIG_2(CartoCSSStyleSet.getCPtr(cartoCSSStyleSet), cartoCSSStyleSet), true);
  }
  
  public String getCurrentStyleName() {
    return MBVectorTileDecoderModuleJNI.MBVectorTileDecoder_getCurrentStyleName(swigCPtr, this);
  }

  public void setCurrentStyle(String styleName) {
    MBVectorTileDecoderModuleJNI.MBVectorTileDecoder_setCurrentStyle(swigCPtr, this, styleName);
  }
  
  public CartoCSSStyleSet getCartoCSSStyleSet() {
    long cPtr = MBVectorTileDecoderModuleJNI.MBVectorTileDecoder_getCartoCSSStyleSet(swigCPtr, this);
    // A zero pointer means no style set and gives null; otherwise the new wrapper is created as
    // owner and frees the pointer on its delete.
    return (cPtr == 0) ? null : new CartoCSSStyleSet(cPtr, true);
  }

  public void setCartoCSSStyleSet(CartoCSSStyleSet cartoCSSStyleSet) {
    // A null style set is passed as pointer zero, because getCPtr maps null to 0.
    MBVectorTileDecoderModuleJNI.MBVectorTileDecoder_setCartoCSSStyleSet(swigCPtr, this, CartoCSSStyleSet.getCPtr(cartoCSSStyleSet), cartoCSSStyleSet);
  }
  
  public void setStyleParameter(String name, boolean value) {
    MBVectorTileDecoderModuleJNI.MBVectorTileDecoder_setStyleParameter__SWIG_0(swigCPtr, this, name, value);
  }

  public void setStyleParameter(String name, long value) {
    MBVectorTileDecoderModuleJNI.MBVectorTileDecoder_setStyleParameter__SWIG_1(swigCPtr, this, name, value);
  }

  public void setStyleParameter(String name, double value) {
    MBVectorTileDecoderModuleJNI.MBVectorTileDecoder_setStyleParameter__SWIG_2(swigCPtr, this, name, value);
  }

  public void setStyleParameter(String name, String value) {
    MBVectorTileDecoderModuleJNI.MBVectorTileDecoder_setStyleParameter__SWIG_3(swigCPtr, this, name, value);
  }

  public void setBuffering(float factor) {
    MBVectorTileDecoderModuleJNI.MBVectorTileDecoder_setBuffering(swigCPtr, this, factor);
  }

  public int getMinZoom() {
    return MBVectorTileDecoderModuleJNI.MBVectorTileDecoder_getMinZoom(swigCPtr, this);
  }
  
  public int getMaxZoom() {
    return MBVectorTileDecoderModuleJNI.MBVectorTileDecoder_getMaxZoom(swigCPtr, this);
  }

  /**
   * Gives the class name that swigCreatePolymorphicInstance uses to choose a Java class.
   */
  public String swigGetClassName() {
    return MBVectorTileDecoderModuleJNI.MBVectorTileDecoder_swigGetClassName(swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return MBVectorTileDecoderModuleJNI.MBVectorTileDecoder_swigGetDirectorObject(swigCPtr, this);
  }

}
