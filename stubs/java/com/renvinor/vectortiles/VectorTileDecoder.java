/* Stand-in for the map engine: the base of the vector tile decoders. */
package com.renvinor.vectortiles;

public class VectorTileDecoder {
  protected boolean swigCMemOwn;

  public VectorTileDecoder(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
  }

  /**
   * The subclass frees the native decoder before it calls this.
   */
  public synchronized void delete() {
    swigCMemOwn = false;
  }
}
