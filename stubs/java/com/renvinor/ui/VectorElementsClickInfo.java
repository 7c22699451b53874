/* Stand-in for the map engine: the vector elements under a click, topmost first. */
package com.renvinor.ui;

import java.util.List;

public class VectorElementsClickInfo {
  private long swigCPtr;
  private List<VectorElementClickInfo> clickInfos;

  public VectorElementsClickInfo(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public VectorElementsClickInfo(List<VectorElementClickInfo> clickInfos) {
    this.clickInfos = clickInfos;
  }

  public static long getCPtr(VectorElementsClickInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public List<VectorElementClickInfo> getVectorElementClickInfos() {
    return clickInfos;
  }
}
