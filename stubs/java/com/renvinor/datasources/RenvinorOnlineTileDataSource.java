/* Stand-in for the map engine: the engine maker's online tile service, which is not to be had. */
package com.renvinor.datasources;

import com.renvinor.core.MapTile;

public class RenvinorOnlineTileDataSource extends TileDataSource {
  public RenvinorOnlineTileDataSource(String source) {
  }

  /**
   * No tile service is reachable from the stand-in, so no tile is ever found.
   */
  @Override
  public TileData loadTile(MapTile mapTile) {
    return null;
  }
}
