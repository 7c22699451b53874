/* Stand-in for the map engine: the base map layer of vector tiles. The stand-in draws no tiles. */
package com.renvinor.layers;

import com.renvinor.datasources.TileDataSource;
import com.renvinor.vectortiles.VectorTileDecoder;

public class VectorTileLayer extends TileLayer {
  private final VectorTileDecoder decoder;

  public VectorTileLayer(TileDataSource dataSource, VectorTileDecoder decoder) {
    super(dataSource);
    this.decoder = decoder;
  }
}
