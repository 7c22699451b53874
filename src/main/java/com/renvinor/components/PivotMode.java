package com.renvinor.components;

/**
 * Possible map pivot modes for rotating and perspective tilt.
 */
public enum PivotMode {
  /**
   * Set pivot/focus point to the touched point.
   */
  PIVOT_MODE_TOUCHPOINT,
  /**
   * Set pivot/focus point to the center of the screen.
   */
  PIVOT_MODE_CENTERPOINT;
 
  public final int swigValue() {
    return swigValue;
  }

  /**
   * With constants numbered 0 and 1 in order, the value is the array index; otherwise all are
   * scanned. Any other value, such as 2, throws IllegalArgumentException.
   */
  public static PivotMode swigToEnum(int swigValue) {
    PivotMode[] swigValues = PivotMode.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (PivotMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + PivotMode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private PivotMode() {
    this.swigValue = SwigNext.next++;
  }

  /**
   * An explicit value resets the counter, so a later constant without one continues from that
   * value plus 1.
   */
  @SuppressWarnings("unused")
  private PivotMode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private PivotMode(PivotMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The nested class holds the counter because enum constructors cannot read the enum's own static
   * fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
