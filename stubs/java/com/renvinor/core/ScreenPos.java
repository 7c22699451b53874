/* Stand-in for the map engine: a position on the screen in pixels, in plain Java. */
package com.renvinor.core;

public class ScreenPos {
  private long swigCPtr;
  private float x;
  private float y;

  /**
   * Here x and y stay 0, where a SWIG proxy reads them from the native position.
   */
  public ScreenPos(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public ScreenPos(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public static long getCPtr(ScreenPos obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public float getX() {
    return x;
  }

  public float getY() {
    return y;
  }
}
