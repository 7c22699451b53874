/* Stand-in for the map engine: balloon popup margins. Only unreached code names it. */
package com.renvinor.styles;

public class BalloonPopupMargins {
  private final long swigCPtr;

  public BalloonPopupMargins(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(BalloonPopupMargins obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
