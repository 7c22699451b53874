/* Stand-in for the map engine: a range of values, in plain Java. */
package com.renvinor.core;

public class MapRange {
  private final float min;
  private final float max;

  public MapRange(float min, float max) {
    this.min = min;
    this.max = max;
  }
}
