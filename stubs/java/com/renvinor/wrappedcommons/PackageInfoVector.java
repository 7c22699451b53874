/* Stand-in for the map engine: a list of package infos. Only unreached code names it. */
package com.renvinor.wrappedcommons;

public class PackageInfoVector {
  public PackageInfoVector(long cPtr, boolean cMemoryOwn) {
  }
}
