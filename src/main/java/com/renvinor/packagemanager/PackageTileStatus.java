/*
 * Coverage state of one tile within a package's tile mask, mapped to and from native ints. The
 * constants take values 0, 1 and 2 in declaration order. swigToEnum(2) indexes straight to FULL,
 * while swigToEnum(3) fails the bounds check, finds no match in the scan and throws
 * IllegalArgumentException.
 */
package com.renvinor.packagemanager;

public enum PackageTileStatus {
  PACKAGE_TILE_STATUS_MISSING,
  PACKAGE_TILE_STATUS_PARTIAL,
  PACKAGE_TILE_STATUS_FULL;

  public final int swigValue() {
    return swigValue;
  }

  public static PackageTileStatus swigToEnum(int swigValue) {
    PackageTileStatus[] swigValues = PackageTileStatus.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (PackageTileStatus swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + PackageTileStatus.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private PackageTileStatus() {
    // SwigNext.next starts at 0, so each constant declared without an argument gets the next value
    // in order.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private PackageTileStatus(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private PackageTileStatus(PackageTileStatus swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
