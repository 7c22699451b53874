/* Stand-in for the map engine: a click on the map, in plain Java. */
package com.renvinor.ui;

import com.renvinor.core.MapPos;

public class MapClickInfo {
  private long swigCPtr;
  private ClickType clickType;
  private MapPos clickPos;

  public MapClickInfo(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public MapClickInfo(ClickType clickType, MapPos clickPos) {
    this.clickType = clickType;
    this.clickPos = clickPos;
  }

  public static long getCPtr(MapClickInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public ClickType getClickType() {
    return clickType;
  }

  /**
   * In the base projection of the map view.
   */
  public MapPos getClickPos() {
    return clickPos;
  }
}
