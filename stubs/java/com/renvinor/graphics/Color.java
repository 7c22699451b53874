/* Stand-in for the map engine: a colour, in plain Java. */
package com.renvinor.graphics;

public class Color {
  private long swigCPtr;
  private int argb;

  /**
   * Here argb stays 0, where a SWIG proxy reads the colour from the native object.
   */
  public Color(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public Color(int argb) {
    this.argb = argb;
  }

  public static long getCPtr(Color obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
