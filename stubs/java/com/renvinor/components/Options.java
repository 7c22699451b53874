/* Stand-in for the map engine: the map view's options. It stores what is set. */
package com.renvinor.components;

import android.content.res.Resources;

import com.renvinor.core.MapRange;
import com.renvinor.projections.Projection;

public class Options {
  private volatile Projection baseProjection;
  private volatile int tileDrawSize;
  private volatile boolean rotatable;
  private volatile MapRange zoomRange;
  private volatile int tileThreadPoolSize;

  public Options() {
  }

  /**
   * Ignores the handle and ownership flag, so an Options made this way starts with every setting
   * unset.
   */
  public Options(long cPtr, boolean cMemoryOwn) {
  }

  public Projection getBaseProjection() {
    return baseProjection;
  }

  public void setBaseProjection(Projection baseProjection) {
    this.baseProjection = baseProjection;
  }

  public void setTileDrawSize(int tileDrawSize) {
    this.tileDrawSize = tileDrawSize;
  }

  public void setRotatable(boolean rotatable) {
    this.rotatable = rotatable;
  }

  public void setZoomRange(MapRange zoomRange) {
    this.zoomRange = zoomRange;
  }

  public void setTileThreadPoolSize(int tileThreadPoolSize) {
    this.tileThreadPoolSize = tileThreadPoolSize;
  }

  /**
   * The screen's density in dots per inch.
   */
  public float getDPI() {
    return Resources.getSystem().getDisplayMetrics().densityDpi;
  }
}
