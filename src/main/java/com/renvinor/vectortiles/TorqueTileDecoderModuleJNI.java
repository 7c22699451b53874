/*
 * Declares the native entry points that TorqueTileDecoder calls. The constructor returns the new
 * object's pointer as a long, and each instance call takes that pointer plus its Java wrapper.
 */
package com.renvinor.vectortiles;

public class TorqueTileDecoderModuleJNI {
  public final static native void delete_TorqueTileDecoder(long jpTorqueTileDecoder);
  public final static native long new_TorqueTileDecoder(long jpCartoCSSStyleSet, CartoCSSStyleSet jpCartoCSSStyleSet_);
  public final static native int TorqueTileDecoder_getFrameCount(long jpTorqueTileDecoder, TorqueTileDecoder jarg1);
  public final static native long TorqueTileDecoder_getStyleSet(long jpTorqueTileDecoder, TorqueTileDecoder jarg1);
  /**
   * The style set arrives as both its pointer and its Java object.
   */
  public final static native void TorqueTileDecoder_setStyleSet(long jpTorqueTileDecoder, TorqueTileDecoder jarg1, long jstyleSet, CartoCSSStyleSet jstyleSet_);
  public final static native int TorqueTileDecoder_getResolution(long jpTorqueTileDecoder, TorqueTileDecoder jarg1);
  public final static native void TorqueTileDecoder_setResolution(long jpTorqueTileDecoder, TorqueTileDecoder jarg1, int jres);
  public final static native long TorqueTileDecoder_SWIGSmartPtrUpcast(long jpTorqueTileDecoder);
  public final static native int TorqueTileDecoder_getMinZoom(long jpTorqueTileDecoder, TorqueTileDecoder jarg1);
  public final static native int TorqueTileDecoder_getMaxZoom(long jpTorqueTileDecoder, TorqueTileDecoder jarg1);
  /**
   * Static calls from swigCreatePolymorphicInstance pass null for the wrapper, since only the
   * pointer is known there.
   */
  public final static native String TorqueTileDecoder_swigGetClassName(long jpTorqueTileDecoder, TorqueTileDecoder jarg1);
  public final static native Object TorqueTileDecoder_swigGetDirectorObject(long jpTorqueTileDecoder, TorqueTileDecoder jarg1);
}
