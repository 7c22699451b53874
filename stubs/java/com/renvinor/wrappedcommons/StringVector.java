/* Stand-in for the map engine: a list of strings. Only unreached code names it. */
package com.renvinor.wrappedcommons;

public class StringVector {
  public StringVector(long cPtr, boolean cMemoryOwn) {
  }
}
