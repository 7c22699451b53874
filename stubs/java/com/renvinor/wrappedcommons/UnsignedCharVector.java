/* Stand-in for the map engine: a byte buffer, in plain Java. */
package com.renvinor.wrappedcommons;

public class UnsignedCharVector {
  private final byte[] data;

  public UnsignedCharVector(byte[] data) {
    this.data = data;
  }

  /**
   * Lives in Java only: it has no native address.
   */
  public static long getCPtr(UnsignedCharVector obj) {
    return 0;
  }

  public short get(int index) {
    return (short) (data[index] & 0xff);
  }
}
