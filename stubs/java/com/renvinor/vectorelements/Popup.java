/* Stand-in for the map engine: the base of the popups. Only unreached code names it. */
package com.renvinor.vectorelements;

public class Popup extends Billboard {
  public Popup(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
  }
}
