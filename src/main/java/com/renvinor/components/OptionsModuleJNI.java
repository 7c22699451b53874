/*
 * Declares the native entry points that read and write each setting of a native Options object.
 * Every call takes the object's raw native pointer together with its Java Options wrapper. Passing
 * the wrapper keeps it reachable for the length of the call, so the garbage collector cannot
 * reclaim it while native code uses the pointer. Object-valued settings cross the boundary as a
 * pointer plus its wrapper on the way in, and as a bare long pointer on the way out. Mode settings
 * cross as plain ints.
 */
package com.renvinor.components;

import com.renvinor.core.MapBounds;
import com.renvinor.core.MapRange;
import com.renvinor.core.MapVec;
import com.renvinor.core.ScreenPos;
import com.renvinor.graphics.Bitmap;
import com.renvinor.graphics.Color;
import com.renvinor.projections.Projection;

/**
 * Every member is static and native, so the class holds no state. Calling any method throws
 * UnsatisfiedLinkError unless the library that implements it has been loaded.
 */
public class OptionsModuleJNI {
  public final static native float Options_getDPI(long jarg1, Options jarg1_);
  /**
   * Thread pool sizes pass through as Java ints, and no bounds check is applied before they reach
   * native code.
   */
  public final static native void Options_setEnvelopeThreadPoolSize(long jarg1, Options jarg1_, int jarg2);
  public final static native int Options_getEnvelopeThreadPoolSize(long jarg1, Options jarg1_);
  public final static native void Options_setTileThreadPoolSize(long jarg1, Options jarg1_, int jarg2);
  public final static native int Options_getTileThreadPoolSize(long jarg1, Options jarg1_);
  public final static native void Options_setTileDrawSize(long jarg1, Options jarg1_, int jarg2);
  public final static native int Options_getTileDrawSize(long jarg1, Options jarg1_);
  /**
   * The caller supplies both the bitmap's native pointer and its wrapper, so the two must refer to
   * the same object.
   */
  public final static native void Options_setSkyBitmap(long jarg1, Options jarg1_, long jarg2, Bitmap jarg2_);
  /**
   * Returns a raw native pointer rather than a Bitmap. The caller must wrap it in a Java object
   * before use, the way MapPos and MapVec wrap pointers through their (long, boolean)
   * constructors.
   */
  public final static native long Options_getSkyBitmap(long jarg1, Options jarg1_);
  public final static native void Options_setBackgroundBitmap(long jarg1, Options jarg1_, long jarg2, Bitmap jarg2_);
  public final static native long Options_getBackgroundBitmap(long jarg1, Options jarg1_);
  public final static native void Options_setUserInput(long jarg1, Options jarg1_, boolean jarg2);
  public final static native boolean Options_isUserInput(long jarg1, Options jarg1_);
  public final static native void Options_setSeamlessPanning(long jarg1, Options jarg1_, boolean jarg2);
  public final static native boolean Options_isSeamlessPanning(long jarg1, Options jarg1_);
  /**
   * The panning mode is an int on this boundary. PanningMode.swigValue gives the int for a
   * constant, and PanningMode.swigToEnum maps it back, throwing IllegalArgumentException for an
   * unknown value.
   */
  public final static native void Options_setPanningMode(long jarg1, Options jarg1_, int jarg2);
  public final static native int Options_getPanningMode(long jarg1, Options jarg1_);
  public final static native void Options_setRotatable(long jarg1, Options jarg1_, boolean jarg2);
  public final static native boolean Options_isRotatable(long jarg1, Options jarg1_);
  public final static native void Options_setKineticPan(long jarg1, Options jarg1_, boolean jarg2);
  public final static native boolean Options_isKineticPan(long jarg1, Options jarg1_);
  public final static native void Options_setKineticZoom(long jarg1, Options jarg1_, boolean jarg2);
  public final static native boolean Options_isKineticZoom(long jarg1, Options jarg1_);
  public final static native void Options_setKineticRotation(long jarg1, Options jarg1_, boolean jarg2);
  public final static native boolean Options_isKineticRotation(long jarg1, Options jarg1_);
  public final static native void Options_setClickTypeDetection(long jarg1, Options jarg1_, boolean jarg2);
  public final static native boolean Options_isClickTypeDetection(long jarg1, Options jarg1_);
  /**
   * Ranges and bounds use the same pointer-plus-wrapper form as the bitmap setters, and their
   * getters also return bare pointers.
   */
  public final static native void Options_setZoomRange(long jarg1, Options jarg1_, long jarg2, MapRange jarg2_);
  public final static native long Options_getZoomRange(long jarg1, Options jarg1_);
  public final static native void Options_setTiltRange(long jarg1, Options jarg1_, long jarg2, MapRange jarg2_);
  public final static native long Options_getTiltRange(long jarg1, Options jarg1_);
  public final static native void Options_setPanBounds(long jarg1, Options jarg1_, long jarg2, MapBounds jarg2_);
  public final static native long Options_getPanBounds(long jarg1, Options jarg1_);
  public final static native void Options_setBaseProjection(long jarg1, Options jarg1_, long jarg2, Projection jarg2_);
  public final static native long Options_getBaseProjection(long jarg1, Options jarg1_);
  public final static native void Options_setFocusPointOffset(long jarg1, Options jarg1_, long jarg2, ScreenPos jarg2_);
  public final static native long Options_getFocusPointOffset(long jarg1, Options jarg1_);
  /**
   * Pivot and projection modes use the same int mapping, through PivotMode and ProjectionMode.
   */
  public final static native void Options_setPivotMode(long jarg1, Options jarg1_, int jarg2);
  public final static native int Options_getPivotMode(long jarg1, Options jarg1_);
  public final static native void Options_setProjectionMode(long jarg1, Options jarg1_, int jarg2);
  public final static native int Options_getProjectionMode(long jarg1, Options jarg1_);
  public final static native void Options_setFieldOfViewY(long jarg1, Options jarg1_, int jarg2);
  public final static native int Options_getFieldOfViewY(long jarg1, Options jarg1_);
  /**
   * Alignment and padding are set as one x, y pair but are read back one axis at a time through
   * separate X and Y getters.
   */
  public final static native void Options_setWatermarkAlignment(long jarg1, Options jarg1_, float jarg2, float jarg3);
  public final static native float Options_getWatermarkAlignmentX(long jarg1, Options jarg1_);
  public final static native float Options_getWatermarkAlignmentY(long jarg1, Options jarg1_);
  public final static native void Options_setWatermarkPadding(long jarg1, Options jarg1_, float jarg2, float jarg3);
  public final static native float Options_getWatermarkPaddingX(long jarg1, Options jarg1_);
  public final static native float Options_getWatermarkPaddingY(long jarg1, Options jarg1_);
  public final static native void Options_setWatermarkBitmap(long jarg1, Options jarg1_, long jarg2, Bitmap jarg2_);
  public final static native long Options_getWatermarkBitmap(long jarg1, Options jarg1_);
  public final static native void Options_setWatermarkScale(long jarg1, Options jarg1_, float jarg2);
  public final static native float Options_getWatermarkScale(long jarg1, Options jarg1_);
  public final static native void Options_setDPI(long jarg1, Options jarg1_, float jarg2);
  public final static native void Options_setAmbientLight(long jarg1, Options jarg1_, long jarg2, Color jarg2_);
  public final static native long Options_getAmbientLightColor(long jarg1, Options jarg1_);
  /**
   * The main light's colour and direction are set together in one call, each as a pointer plus its
   * wrapper. They are read back separately, and the direction comes back as a pointer to be
   * wrapped as a MapVec.
   */
  public final static native void Options_setMainLight(long jarg1, Options jarg1_, long jarg2, Color jarg2_, long jarg3, MapVec jarg3_);
  public final static native long Options_getMainLightColor(long jarg1, Options jarg1_);
  public final static native long Options_getMainLightDirection(long jarg1, Options jarg1_);
  public final static native void Options_setDrawDistance(long jarg1, Options jarg1_, float jarg2);
  public final static native float Options_getDrawDistance(long jarg1, Options jarg1_);
  /**
   * Frees the native Options object behind the pointer. It takes no wrapper, and the pointer must
   * not be passed to any other method here afterwards.
   */
  public final static native void delete_Options(long jarg1);
}
