/*
 * Wraps a native style set as a raw pointer plus an ownership flag. The constructors get the
 * pointer from the native module, and getCartoCSS reads through it. delete or finalize releases it
 * at most once and leaves the pointer at zero.
 */
package com.renvinor.vectortiles;

import com.renvinor.wrappedcommons.UnsignedCharVector;

public class CartoCSSStyleSet {
  private long swigCPtr;
  /**
   * When true, delete frees the native object; when false, delete only drops the pointer.
   */
  protected boolean swigCMemOwn;
  
  public CartoCSSStyleSet(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(CartoCSSStyleSet obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Cleared before the native free so that a repeated delete cannot free the same object
        // twice.
        swigCMemOwn = false;
        CartoCSSStyleSetModuleJNI.delete_CartoCSSStyleSet(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof CartoCSSStyleSet)
      equal = ((CartoCSSStyleSet)obj).swigCPtr == this.swigCPtr;
    return equal;
  }

  public int hashCode() {
    // Keeps only the low 32 bits of the pointer, so distinct pointers can share a hash code while
    // equals compares all 64 bits.
    return (int)swigCPtr;
  }
  
  public CartoCSSStyleSet(String cartoCSS) {
    this(CartoCSSStyleSetModuleJNI.new_CartoCSSStyleSet__SWIG_0(cartoCSS), true);
  }
  
  public CartoCSSStyleSet(String projectionSRS, UnsignedCharVector zoomStopsData) {
    this(CartoCSSStyleSetModuleJNI.new_CartoCSSStyleSet__SWIG_1(projectionSRS, UnsignedCharVector.getCPtr(zoomStopsData), zoomStopsData), true);
  }
  
  public String getCartoCSS() {
    return CartoCSSStyleSetModuleJNI.CartoCSSStyleSet_getCartoCSS(swigCPtr, this);
  }

}
