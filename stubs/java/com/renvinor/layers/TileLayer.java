/* Stand-in for the map engine: a layer drawn from tiles. */
package com.renvinor.layers;

import com.renvinor.core.MapPos;
import com.renvinor.core.MapTile;
import com.renvinor.datasources.TileDataSource;

public class TileLayer extends Layer {
  private static final double HALF_WORLD = Math.PI * 6378137;

  private final TileDataSource dataSource;

  public TileLayer(TileDataSource dataSource) {
    this.dataSource = dataSource;
  }

  public TileDataSource getDataSource() {
    return dataSource;
  }

  /**
   * The tile holding a web-mercator position at a zoom level: 2^zoom tiles a side, counted from
   * the north-west corner of the world.
   */
  public MapTile calculateMapTile(MapPos mapPos, int zoom) {
    double tiles = Math.pow(2, zoom);
    int x = (int) Math.floor((mapPos.getX() + HALF_WORLD) / (2 * HALF_WORLD) * tiles);
    int y = (int) Math.floor((HALF_WORLD - mapPos.getY()) / (2 * HALF_WORLD) * tiles);
    return new MapTile(x, y, zoom);
  }
}
