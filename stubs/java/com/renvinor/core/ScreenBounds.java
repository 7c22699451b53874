/* Stand-in for the map engine: screen bounds. Only unreached code names it. */
package com.renvinor.core;

public class ScreenBounds {
  /**
   * Lives in Java only: it has no native address.
   */
  public static long getCPtr(ScreenBounds obj) {
    return 0;
  }
}
