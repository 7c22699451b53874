/* Stand-in for the map engine: Label's entry points. Nothing reaches them, so they stay native. */
package com.renvinor.vectorelements;

import com.renvinor.core.MapPos;
import com.renvinor.geometry.Geometry;
import com.renvinor.styles.LabelStyle;

public class LabelModuleJNI {
  public final static native void delete_Label(long jarg1);
  public final static native void Label_change_ownership(Label obj, long cPtr, boolean take_or_release);
  public final static native void Label_director_connect(Label obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native long new_Label__SWIG_0(long jarg1, Billboard jarg1_, long jarg2, LabelStyle jarg2_);
  public final static native long new_Label__SWIG_1(long jarg1, Geometry jarg1_, long jarg2, LabelStyle jarg2_);
  public final static native long new_Label__SWIG_2(long jarg1, MapPos jarg1_, long jarg2, LabelStyle jarg2_);
  public final static native long Label_drawBitmap(long jarg1, Label jarg1_, float jarg2);
  public final static native long Label_getStyle(long jarg1, Label jarg1_);
  public final static native void Label_setStyle(long jarg1, Label jarg1_, long jarg2, LabelStyle jarg2_);
  public final static native String Label_swigGetClassName(long jarg1, Label jarg1_);
  public final static native Object Label_swigGetDirectorObject(long jarg1, Label jarg1_);
}
