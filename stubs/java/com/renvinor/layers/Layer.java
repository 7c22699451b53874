/* Stand-in for the map engine: a map layer. */
package com.renvinor.layers;

public class Layer {
  private volatile boolean visible = true;

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }
}
