/* Stand-in for the map engine: the base of the popup styles. Only unreached code names it. */
package com.renvinor.styles;

public abstract class PopupStyle {
  protected boolean swigCMemOwn;

  public PopupStyle(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
  }

  /**
   * The subclass frees the native object before it calls this.
   */
  public synchronized void delete() {
    swigCMemOwn = false;
  }

  public abstract String swigGetClassName();

  public abstract Object swigGetDirectorObject();
}
