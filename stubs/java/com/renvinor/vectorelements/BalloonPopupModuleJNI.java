/* Stand-in for the map engine: BalloonPopup's entry points. Nothing reaches them, so they stay native. */
package com.renvinor.vectorelements;

import com.renvinor.core.MapPos;
import com.renvinor.core.ScreenPos;
import com.renvinor.geometry.Geometry;
import com.renvinor.styles.BalloonPopupStyle;

public class BalloonPopupModuleJNI {
  public final static native void delete_BalloonPopup(long jarg1);
  public final static native void BalloonPopup_change_ownership(BalloonPopup obj, long cPtr, boolean take_or_release);
  public final static native void BalloonPopup_director_connect(BalloonPopup obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native long new_BalloonPopup__SWIG_0(long jarg1, Billboard jarg1_, long jarg2, BalloonPopupStyle jarg2_, String jarg3, String jarg4);
  public final static native long new_BalloonPopup__SWIG_1(long jarg1, Geometry jarg1_, long jarg2, BalloonPopupStyle jarg2_, String jarg3, String jarg4);
  public final static native long new_BalloonPopup__SWIG_2(long jarg1, MapPos jarg1_, long jarg2, BalloonPopupStyle jarg2_, String jarg3, String jarg4);
  public final static native long BalloonPopup_drawBitmap(long jarg1, BalloonPopup jarg1_, long jarg2, ScreenPos jarg2_, float jarg3, float jarg4, float jarg5);
  public final static native long BalloonPopup_drawBitmapSwigExplicitBalloonPopup(long jarg1, BalloonPopup jarg1_, long jarg2, ScreenPos jarg2_, float jarg3, float jarg4, float jarg5);
  public final static native String BalloonPopup_getTitle(long jarg1, BalloonPopup jarg1_);
  public final static native void BalloonPopup_setTitle(long jarg1, BalloonPopup jarg1_, String jarg2);
  public final static native String BalloonPopup_getDescription(long jarg1, BalloonPopup jarg1_);
  public final static native void BalloonPopup_setDescription(long jarg1, BalloonPopup jarg1_, String jarg2);
  public final static native long BalloonPopup_getStyle(long jarg1, BalloonPopup jarg1_);
  public final static native void BalloonPopup_setStyle(long jarg1, BalloonPopup jarg1_, long jarg2, BalloonPopupStyle jarg2_);
  public final static native String BalloonPopup_swigGetClassName(long jarg1, BalloonPopup jarg1_);
  public final static native Object BalloonPopup_swigGetDirectorObject(long jarg1, BalloonPopup jarg1_);
}
