/*
 * Declares the native entry points that MBVectorTileDecoder calls. Constructors return the new
 * native object as a long. Instance methods take that pointer followed by the Java wrapper.
 * setStyleParameter has four numbered variants, split by value type: boolean, long, double and
 * String.
 */
package com.renvinor.vectortiles;

public class MBVectorTileDecoderModuleJNI {
  public final static native void delete_MBVectorTileDecoder(long jpMBVectorTileDecoder);
  /**
   * The style set is passed twice: as its pointer and as the Java object it came from.
   */
  public final static native long new_MBVectorTileDecoder__SWIG_0(long jpMBVectorTileStyleSet, MBVectorTileStyleSet jpMBVectorTileStyleSet_);
  public final static native long new_MBVectorTileDecoder__SWIG_1(long jpMBVectorTileStyleSet, MBVectorTileStyleSet jpMBVectorTileStyleSet_, String jprojectionSRS);
  public final static native long new_MBVectorTileDecoder__SWIG_2(long jpCartoCSSStyleSet, CartoCSSStyleSet jpCartoCSSStyleSet_);
  public final static native String MBVectorTileDecoder_getCurrentStyleName(long jpMBVectorTileDecoder, MBVectorTileDecoder jarg1);
  public final static native void MBVectorTileDecoder_setCurrentStyle(long jpMBVectorTileDecoder, MBVectorTileDecoder jarg1, String jstyleName);
  public final static native long MBVectorTileDecoder_getCartoCSSStyleSet(long jpMBVectorTileDecoder, MBVectorTileDecoder jarg1);
  public final static native void MBVectorTileDecoder_setCartoCSSStyleSet(long jpMBVectorTileDecoder, MBVectorTileDecoder jarg1, long jpCartoCSSStyleSet, CartoCSSStyleSet jpCartoCSSStyleSet_);
  /**
   * Java picks a variant by the static type of the value; for example, setStyleParameter("x", 3)
   * widens the int to long and reaches variant _1, not the double one.
   */
  public final static native void MBVectorTileDecoder_setStyleParameter__SWIG_0(long jpMBVectorTileDecoder, MBVectorTileDecoder jarg1, String jname, boolean jval);
  public final static native void MBVectorTileDecoder_setStyleParameter__SWIG_1(long jpMBVectorTileDecoder, MBVectorTileDecoder jarg1, String jname, long jval);
  public final static native void MBVectorTileDecoder_setStyleParameter__SWIG_2(long jpMBVectorTileDecoder, MBVectorTileDecoder jarg1, String jname, double jval);
  public final static native void MBVectorTileDecoder_setStyleParameter__SWIG_3(long jpMBVectorTileDecoder, MBVectorTileDecoder jarg1, String jname, String jval);
  public final static native void MBVectorTileDecoder_setBuffering(long jpMBVectorTileDecoder, MBVectorTileDecoder jarg1, float jfactor);
  public final static native int MBVectorTileDecoder_getMinZoom(long jpMBVectorTileDecoder, MBVectorTileDecoder jarg1);
  public final static native int MBVectorTileDecoder_getMaxZoom(long jpMBVectorTileDecoder, MBVectorTileDecoder jarg1);
  /**
   * Takes a decoder pointer alone, without a wrapper argument, and returns a long.
   */
  public final static native long MBVectorTileDecoder_SWIGSmartPtrUpcast(long jpMBVectorTileDecoder);
  /**
   * swigCreatePolymorphicInstance calls this and the next method with a null wrapper, since only
   * the pointer is known there.
   */
  public final static native String MBVectorTileDecoder_swigGetClassName(long jpMBVectorTileDecoder, MBVectorTileDecoder jarg1);
  public final static native Object MBVectorTileDecoder_swigGetDirectorObject(long jpMBVectorTileDecoder, MBVectorTileDecoder jarg1);
}
