/*
 * Lists the error kinds passed to package failure callbacks and converts between constants and
 * integer codes. No constant declares a value, so the no-argument constructor numbers them 0 to 4
 * in declaration order.
 */
package com.renvinor.packagemanager;

public enum PackageErrorType {
  PACKAGE_ERROR_TYPE_SYSTEM,
  PACKAGE_ERROR_TYPE_CONNECTION,
  PACKAGE_ERROR_TYPE_DOWNLOAD_LIMIT_EXCEEDED,
  PACKAGE_ERROR_TYPE_PACKAGE_TOO_BIG,
  PACKAGE_ERROR_TYPE_NO_OFFLINE_PLAN;
  
  public final int swigValue() {
    return swigValue;
  }

  public static PackageErrorType swigToEnum(int swigValue) {
    PackageErrorType[] swigValues = PackageErrorType.class.getEnumConstants();
    // Since codes equal ordinals here, any value from 0 to 4 returns from this check, while a
    // value such as 7 fails the bounds test, misses in the scan and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (PackageErrorType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + PackageErrorType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private PackageErrorType() {
    // Post-increment gives the first constant 0 and each later one the next code.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private PackageErrorType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private PackageErrorType(PackageErrorType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
