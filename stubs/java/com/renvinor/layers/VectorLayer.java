/* Stand-in for the map engine: a layer of vector elements from a local data source. */
package com.renvinor.layers;

import com.renvinor.datasources.LocalVectorDataSource;

public class VectorLayer extends Layer {
  private final LocalVectorDataSource dataSource;

  public VectorLayer(LocalVectorDataSource dataSource) {
    this.dataSource = dataSource;
  }

  public LocalVectorDataSource getDataSource() {
    return dataSource;
  }
}
