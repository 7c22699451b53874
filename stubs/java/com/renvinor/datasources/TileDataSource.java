/* Stand-in for the map engine: a source of map tiles. */
package com.renvinor.datasources;

import com.renvinor.core.MapTile;

public abstract class TileDataSource {
  /**
   * Returns null when the source has no such tile.
   */
  public abstract TileData loadTile(MapTile mapTile);
}
