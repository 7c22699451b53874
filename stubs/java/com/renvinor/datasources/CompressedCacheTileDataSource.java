/* Stand-in for the map engine: an in-memory tile cache; with no tiles to be had, the stand-in caches nothing and asks the source each time. */
package com.renvinor.datasources;

import com.renvinor.core.MapTile;

public class CompressedCacheTileDataSource extends TileDataSource {
  private final TileDataSource dataSource;

  public CompressedCacheTileDataSource(TileDataSource dataSource) {
    this.dataSource = dataSource;
  }

  @Override
  public TileData loadTile(MapTile mapTile) {
    return dataSource.loadTile(mapTile);
  }
}
