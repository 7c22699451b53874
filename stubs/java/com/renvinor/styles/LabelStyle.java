/* Stand-in for the map engine: the look of a label. Only unreached code names it. */
package com.renvinor.styles;

public class LabelStyle {
  private final long swigCPtr;

  public LabelStyle(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(LabelStyle obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static LabelStyle swigCreatePolymorphicInstance(long cPtr, boolean cMemoryOwn) {
    return (cPtr == 0) ? null : new LabelStyle(cPtr, cMemoryOwn);
  }
}
