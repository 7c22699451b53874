/* Stand-in for the map engine: the map view's ordered list of layers, bottom first. */
package com.renvinor.layers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Layers {
  private final List<Layer> layers = new CopyOnWriteArrayList<Layer>();

  public Layers() {
  }

  /**
   * Ignores both arguments and starts empty, where a SWIG proxy wraps the native layer list.
   */
  public Layers(long cPtr, boolean cMemoryOwn) {
  }

  public int count() {
    return layers.size();
  }

  public Layer get(int index) {
    return layers.get(index);
  }

  public void add(Layer layer) {
    layers.add(layer);
  }

  public void insert(int index, Layer layer) {
    layers.add(index, layer);
  }

  /**
   * A layer the list does not hold is ignored.
   */
  public void remove(Layer layer) {
    layers.remove(layer);
  }
}
