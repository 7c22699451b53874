/* Stand-in for the map engine: one vector element under a click. */
package com.renvinor.ui;

import com.renvinor.vectorelements.VectorElement;

public class VectorElementClickInfo {
  private final VectorElement vectorElement;

  public VectorElementClickInfo(VectorElement vectorElement) {
    this.vectorElement = vectorElement;
  }

  public VectorElement getVectorElement() {
    return vectorElement;
  }
}
