/*
 * Wraps a native decoder built from a CartoCSS style set and forwards frame count, style set,
 * resolution and zoom range calls to it through the native module. The freeing order runs from
 * this class up: delete releases this level's object if owned, zeroes the pointer, then calls
 * super.delete. swigCreatePolymorphicInstance maps a bare pointer back to a Java object through a
 * director object or a class named by the native side.
 */
package com.renvinor.vectortiles;

import com.renvinor.utils.Log;

public class TorqueTileDecoder extends VectorTileDecoder {
  /**
   * Kept apart from the superclass's pointer and zero after delete.
   */
  private long swigCPtr;
  
  public TorqueTileDecoder(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(TorqueTileDecoder obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        TorqueTileDecoderModuleJNI.delete_TorqueTileDecoder(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Reached even when this pointer is already zero.
    super.delete();
  }
  
  public static TorqueTileDecoder swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    TorqueTileDecoder result = null;
    if (cPtr != 0) {
      Object obj = TorqueTileDecoderModuleJNI.TorqueTileDecoder_swigGetDirectorObject(cPtr, null);
      if (obj != null) {
        // An unchecked cast, so a director object of another type throws here.
        result = (TorqueTileDecoder)obj;
      } else {
        // For example, "TorqueTileDecoder" resolves to this package's class, which has the
        // required (long, boolean) constructor.
        String className = TorqueTileDecoderModuleJNI.TorqueTileDecoder_swigGetClassName(cPtr, null);
        Class<?> cls;
        try {
          cls = Class.forName("com.renvinor.vectortiles." + className);
          java.lang.reflect.Constructor<?> constructor = cls.getDeclaredConstructor(new Class[] { Long.TYPE, Boolean.TYPE });
          result = (TorqueTileDecoder)constructor.newInstance(new Object[] { Long.valueOf(cPtr), Boolean.valueOf(cMemoryOwn) });
        } catch (Exception ex) {
          Log.error("Renvinor SDK: Could not instantiate class: " + className + " error: " + ex.getMessage());
        }
      }
    }
    return result;
  }
  
  public TorqueTileDecoder(CartoCSSStyleSet cartoCSSStyleSet) {
    this(TorqueTileDecoderModuleJNI.new_TorqueTileDecoder(CartoCSSStyleSet.getCPtr(cartoCSSStyleSet), cartoCSSStyleSet), true);
  }
  
  public int getFrameCount() {
    return TorqueTileDecoderModuleJNI.TorqueTileDecoder_getFrameCount(swigCPtr, this);
  }

  public CartoCSSStyleSet getStyleSet() {
    long cPtr = TorqueTileDecoderModuleJNI.TorqueTileDecoder_getStyleSet(swigCPtr, this);
    // Zero gives null; otherwise the returned wrapper owns the pointer.
    return (cPtr == 0) ? null : new CartoCSSStyleSet(cPtr, true);
  }
  
  public void setStyleSet(CartoCSSStyleSet styleSet) {
    // A null style set becomes pointer zero through getCPtr.
    TorqueTileDecoderModuleJNI.TorqueTileDecoder_setStyleSet(swigCPtr, this, CartoCSSStyleSet.getCPtr(styleSet), styleSet);
  }

  public int getResolution() {
    return TorqueTileDecoderModuleJNI.TorqueTileDecoder_getResolution(swigCPtr, this);
  }

  public void setResolution(int res) {
    TorqueTileDecoderModuleJNI.TorqueTileDecoder_setResolution(swigCPtr, this, res);
  }

  public int getMinZoom() {
    return TorqueTileDecoderModuleJNI.TorqueTileDecoder_getMinZoom(swigCPtr, this);
  }
  
  public int getMaxZoom() {
    return TorqueTileDecoderModuleJNI.TorqueTileDecoder_getMaxZoom(swigCPtr, this);
  }

  public String swigGetClassName() {
    return TorqueTileDecoderModuleJNI.TorqueTileDecoder_swigGetClassName(swigCPtr, this);
  }

  public Object swigGetDirectorObject() {
    return TorqueTileDecoderModuleJNI.TorqueTileDecoder_swigGetDirectorObject(swigCPtr, this);
  }

}
