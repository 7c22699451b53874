/*
 * Four click kinds, each carrying the int code used across the native boundary; the no-argument
 * constructor numbers them 0 to 3 in declaration order.
 */
package com.renvinor.ui;

public enum ClickType {
  CLICK_TYPE_SINGLE,
  CLICK_TYPE_LONG,
  CLICK_TYPE_DOUBLE,
  CLICK_TYPE_DUAL;

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the array index first, which hits when codes match positions, then scans the constants;
   * unknown codes throw. For example, 2 gives CLICK_TYPE_DOUBLE and 7 throws.
   */
  public static ClickType swigToEnum(int swigValue) {
    ClickType[] swigValues = ClickType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ClickType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ClickType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ClickType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ClickType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ClickType(ClickType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
