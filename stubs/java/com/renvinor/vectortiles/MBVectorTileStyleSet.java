/* Stand-in for the map engine: a style bundle (a zip) for vector tiles, kept in Java. */
package com.renvinor.vectortiles;

import com.renvinor.wrappedcommons.UnsignedCharVector;

public class MBVectorTileStyleSet {
  private final UnsignedCharVector zipData;

  public MBVectorTileStyleSet(UnsignedCharVector zipData) {
    this.zipData = zipData;
  }

  /**
   * Lives in Java only: it has no native address. The native decoder keeps the Java object.
   */
  public static long getCPtr(MBVectorTileStyleSet obj) {
    return 0;
  }
}
