/* Stand-in for the map engine: the data of one tile. */
package com.renvinor.datasources;

import com.renvinor.wrappedcommons.UnsignedCharVector;

public class TileData {
  private final UnsignedCharVector data;

  public TileData(UnsignedCharVector data) {
    this.data = data;
  }

  public UnsignedCharVector getData() {
    return data;
  }
}
