/* Stand-in for the map engine: a listener for licence registration. Only unreached code names it. */
package com.renvinor.components;

public class LicenseManagerListener {
  /**
   * Lives in Java only: it has no native address.
   */
  public static long getCPtr(LicenseManagerListener obj) {
    return 0;
  }
}
