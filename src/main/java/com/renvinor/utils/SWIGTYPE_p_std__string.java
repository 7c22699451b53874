/*
 * Carries an opaque native string address without owning it. Nothing here frees it, and the
 * constructor's second argument is ignored.
 */
package com.renvinor.utils;

@SuppressWarnings("unused")
public class SWIGTYPE_p_std__string {
  private long swigCPtr;

  public SWIGTYPE_p_std__string(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__string() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_std__string obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
