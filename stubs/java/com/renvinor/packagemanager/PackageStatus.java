/* Stand-in for the map engine: the status of a map package. Only unreached code names it. */
package com.renvinor.packagemanager;

public class PackageStatus {
  private final long swigCPtr;

  public PackageStatus(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(PackageStatus obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
