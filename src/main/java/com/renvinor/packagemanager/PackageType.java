/*
 * Kinds of package, map or routing. The int values are not fixed in Java: each constant reads its
 * value from a native getter when the enum class is initialized, so native code must be ready by
 * then. If those values are not 0 and 1, the indexed fast path in swigToEnum fails and the linear
 * scan finds the match.
 */
package com.renvinor.packagemanager;

public enum PackageType {
  PACKAGE_TYPE_MAP(PackageInfoModuleJNI.PACKAGE_TYPE_MAP_get()),
  PACKAGE_TYPE_ROUTING(PackageInfoModuleJNI.PACKAGE_TYPE_ROUTING_get());

  public final int swigValue() {
    return swigValue;
  }

  public static PackageType swigToEnum(int swigValue) {
    PackageType[] swigValues = PackageType.class.getEnumConstants();
    // Only succeeds when the native value equals the constant's index; otherwise the scan below
    // finds the match.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (PackageType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Thrown when native code returns a value that neither constant holds.
    throw new IllegalArgumentException("No enum " + PackageType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private PackageType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private PackageType(int swigValue) {
    // Both constants use this constructor with their native values, and each one moves
    // SwigNext.next past its own value.
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private PackageType(PackageType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
