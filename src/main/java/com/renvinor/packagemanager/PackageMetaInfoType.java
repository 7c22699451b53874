/*
 * Lists the kinds of value a PackageMetaInfo can hold and maps them to and from the ints native
 * code uses. All constants use the no-argument constructor, so their values run 0 to 6 in
 * declaration order, NULL being 0 and MAP being 6. swigToEnum turns a native int back into a
 * constant.
 */
package com.renvinor.packagemanager;

public enum PackageMetaInfoType {
  PACKAGE_META_INFO_TYPE_NULL,
  PACKAGE_META_INFO_TYPE_STRING,
  PACKAGE_META_INFO_TYPE_BOOL,
  PACKAGE_META_INFO_TYPE_INTEGER,
  PACKAGE_META_INFO_TYPE_DOUBLE,
  PACKAGE_META_INFO_TYPE_ARRAY,
  PACKAGE_META_INFO_TYPE_MAP;

  public final int swigValue() {
    return swigValue;
  }

  public static PackageMetaInfoType swigToEnum(int swigValue) {
    PackageMetaInfoType[] swigValues = PackageMetaInfoType.class.getEnumConstants();
    // Fast path for the usual case where a value equals its ordinal: for example, 3 indexes
    // straight to INTEGER, whose value is 3.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Fallback scan for values that do not sit at their own index.
    for (PackageMetaInfoType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // Reached for any unmatched value, such as 7 or -1.
    throw new IllegalArgumentException("No enum " + PackageMetaInfoType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private PackageMetaInfoType() {
    // SwigNext.next starts at 0 and is shared by the constructors, so each implicit constant takes
    // the value after the previous one.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private PackageMetaInfoType(int swigValue) {
    this.swigValue = swigValue;
    // Later implicit constants continue counting from just after an explicit value.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private PackageMetaInfoType(PackageMetaInfoType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
