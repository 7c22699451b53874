package com.renvinor.components;

/**
 * Various panning modes.
 */
public enum PanningMode {
  /**
   * Free panning mode.
   */
  PANNING_MODE_FREE,
  /**
   * Sticky panning mode. 
   * The map will snap to the nearest 'panning edge', when panning the map.
   */
  PANNING_MODE_STICKY,
  /**
   * Sticky panning mode.
   * The map will snap to the nearest 'panning edge', when panning is finished.
   */
  PANNING_MODE_STICKY_FINAL;
 
  public final int swigValue() {
    return swigValue;
  }

  /**
   * When the constants are numbered 0, 1, 2 in declaration order, the value is used directly as an
   * array index. Otherwise every constant is scanned. A value no constant has, such as 3 or -1,
   * throws IllegalArgumentException.
   */
  public static PanningMode swigToEnum(int swigValue) {
    PanningMode[] swigValues = PanningMode.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (PanningMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + PanningMode.class + " with value " + swigValue);
  }

  /**
   * A constant without an explicit value takes the running counter, so the three constants get 0,
   * 1 and 2.
   */
  @SuppressWarnings("unused")
  private PanningMode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private PanningMode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private PanningMode(PanningMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because an enum constructor may not read the enum's own
   * static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
