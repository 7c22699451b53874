/* Stand-in for the map engine: an on-disk tile cache; with no tiles to be had, the stand-in keeps nothing on disk and asks the source each time. */
package com.renvinor.datasources;

import com.renvinor.core.MapTile;

public class PersistentCacheTileDataSource extends TileDataSource {
  private final TileDataSource dataSource;

  public PersistentCacheTileDataSource(TileDataSource dataSource, String databasePath) {
    this.dataSource = dataSource;
  }

  @Override
  public TileData loadTile(MapTile mapTile) {
    return dataSource.loadTile(mapTile);
  }
}
