/*
 * Declares the native entry points that CartoCSSStyleSet calls; each one passes or returns the
 * native object as a long pointer.
 */
package com.renvinor.vectortiles;

import com.renvinor.wrappedcommons.UnsignedCharVector;

public class CartoCSSStyleSetModuleJNI {
  public final static native void delete_CartoCSSStyleSet(long jpCartoCSSStyleSet);
  public final static native long new_CartoCSSStyleSet__SWIG_0(String jprojectionSRS);
  public final static native long new_CartoCSSStyleSet__SWIG_1(String jprojectionSRS, long jzoomStopsData, UnsignedCharVector jzoomStopsData_);
  public final static native String CartoCSSStyleSet_getCartoCSS(long jpCartoCSSStyleSet, CartoCSSStyleSet jarg1);
}
