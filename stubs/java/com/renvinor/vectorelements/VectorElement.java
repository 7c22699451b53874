/* Stand-in for the map engine: the base of the vector elements. Visibility and metadata live in Java. */
package com.renvinor.vectorelements;

import com.renvinor.wrappedcommons.StringMap;

public class VectorElement {
  protected boolean swigCMemOwn;
  private volatile boolean visible = true;
  private volatile StringMap metaData;

  public VectorElement(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
  }

  /**
   * Subclasses free their native part before they call this.
   */
  public synchronized void delete() {
    swigCMemOwn = false;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /**
   * Replaces all metadata of the element.
   */
  public void setMetaData(StringMap metaData) {
    this.metaData = metaData;
  }

  /**
   * An empty string for a key the element has no value for.
   */
  public String getMetaDataElement(String key) {
    StringMap map = metaData;
    String value = (map == null) ? null : map.get(key);
    return (value == null) ? "" : value;
  }
}
