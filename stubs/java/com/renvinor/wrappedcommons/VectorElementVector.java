/* Stand-in for the map engine: a list of vector elements, in plain Java. */
package com.renvinor.wrappedcommons;

import java.util.ArrayList;
import java.util.List;

import com.renvinor.vectorelements.VectorElement;

public class VectorElementVector {
  private final List<VectorElement> elements;

  public VectorElementVector(List<VectorElement> elements) {
    this.elements = new ArrayList<VectorElement>(elements);
  }

  public int size() {
    return elements.size();
  }

  public VectorElement get(int index) {
    return elements.get(index);
  }
}
