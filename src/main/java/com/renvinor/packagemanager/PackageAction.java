/*
 * Maps package actions to integer codes read from the native library when the enum initializes,
 * and converts codes back into constants with swigToEnum. Each constant's code comes from a
 * PackageStatusModuleJNI getter, so Java declaration order need not match native numbering.
 */
package com.renvinor.packagemanager;

public enum PackageAction {
  PACKAGE_ACTION_READY(PackageStatusModuleJNI.PACKAGE_ACTION_READY_get()),
  PACKAGE_ACTION_WAITING(PackageStatusModuleJNI.PACKAGE_ACTION_WAITING_get()),
  PACKAGE_ACTION_DOWNLOADING(PackageStatusModuleJNI.PACKAGE_ACTION_DOWNLOADING_get()),
  PACKAGE_ACTION_COPYING(PackageStatusModuleJNI.PACKAGE_ACTION_COPYING_get()),
  PACKAGE_ACTION_REMOVING(PackageStatusModuleJNI.PACKAGE_ACTION_REMOVING_get());

  public final int swigValue() {
    return swigValue;
  }

  public static PackageAction swigToEnum(int swigValue) {
    PackageAction[] swigValues = PackageAction.class.getEnumConstants();
    // Fast path: when a code equals its constant's ordinal it doubles as an array index, so a code
    // of 3 held by the fourth constant returns at once.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Otherwise a linear scan finds the constant, and a code held by no constant falls through to
    // the exception.
    for (PackageAction swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + PackageAction.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private PackageAction() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private PackageAction(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private PackageAction(PackageAction swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Kept in a nested class because enum constructors may not read the enum's own non-constant
   * static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
