/*
 * Lists the license kinds and gives each one an integer code for crossing to native code, with a
 * lookup from a code back to its constant.
 */
package com.renvinor.utils;

public enum LicenseType {
  LICENSE_TYPE_EVALUATION,
  LICENSE_TYPE_EXPIRED,
  LICENSE_TYPE_RENVINOR,
  LICENSE_TYPE_CUSTOM;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the code as an array index first, which succeeds when codes follow declaration order as
   * they do here (0 to 3). Otherwise it scans every constant, and it throws for an unknown code
   * such as 7.
   */
  public static LicenseType swigToEnum(int swigValue) {
    LicenseType[] swigValues = LicenseType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (LicenseType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + LicenseType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private LicenseType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private LicenseType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private LicenseType(LicenseType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Holds the running counter in a nested class because an enum constructor may not read the
   * enum's own static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
