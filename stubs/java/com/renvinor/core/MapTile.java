/* Stand-in for the map engine: a map tile address, in plain Java. */
package com.renvinor.core;

public class MapTile {
  private final int x;
  private final int y;
  private final int zoom;

  public MapTile(int x, int y, int zoom) {
    this.x = x;
    this.y = y;
    this.zoom = zoom;
  }

  /**
   * Lives in Java only: it has no native address.
   */
  public static long getCPtr(MapTile obj) {
    return 0;
  }
}
