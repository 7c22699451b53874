/* Stand-in for the map engine: vector elements kept in memory. */
package com.renvinor.datasources;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.renvinor.projections.Projection;
import com.renvinor.vectorelements.VectorElement;
import com.renvinor.wrappedcommons.VectorElementVector;

/**
 * Holds the very element objects added, in the order added. The stand-in keeps positions in the
 * map view's base projection, which is the one the app passes here.
 */
public class LocalVectorDataSource {
  private final List<VectorElement> elements = new CopyOnWriteArrayList<VectorElement>();

  public LocalVectorDataSource(Projection projection) {
  }

  public void add(VectorElement element) {
    elements.add(element);
  }

  /**
   * An element the source does not hold is ignored.
   */
  public void remove(VectorElement element) {
    elements.remove(element);
  }

  public void removeAll() {
    elements.clear();
  }

  /**
   * A snapshot: later changes to the source do not show in it.
   */
  public VectorElementVector getAll() {
    return new VectorElementVector(elements);
  }
}
