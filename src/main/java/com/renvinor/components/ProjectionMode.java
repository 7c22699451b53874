/*
 * Lists the two projection modes and maps each one to the int used to pass it to native code.
 * Values count up from 0 in declaration order unless a constructor sets one explicitly.
 */
package com.renvinor.components;

public enum ProjectionMode {
  /**
   * Orthogonal projection, old style map view 
   */
  PROJECTION_MODE_ORTHOGONAL,
  /**
   * Perspective projection, as used by 3D games.
   */
  PROJECTION_MODE_PERSPECTIVE;
 
  public final int swigValue() {
    return swigValue;
  }

  public static ProjectionMode swigToEnum(int swigValue) {
    ProjectionMode[] swigValues = ProjectionMode.class.getEnumConstants();
    // Fast path: the constant at index swigValue is tried first, and the linear scan below runs
    // only when a value differs from its position.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ProjectionMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ProjectionMode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ProjectionMode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ProjectionMode(int swigValue) {
    this.swigValue = swigValue;
    // Later constants without an explicit value continue counting from this one.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ProjectionMode(ProjectionMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
