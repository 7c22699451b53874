/* Stand-in for the map engine: the look of a marker. */
package com.renvinor.styles;

import com.renvinor.graphics.Bitmap;

public class MarkerStyle {
  private final Bitmap bitmap;
  private final float size;
  private final float anchorPointY;
  private final BillboardOrientation orientationMode;
  private final BillboardScaling scalingMode;

  MarkerStyle(Bitmap bitmap, float size, float anchorPointY, BillboardOrientation orientationMode, BillboardScaling scalingMode) {
    this.bitmap = bitmap;
    this.size = size;
    this.anchorPointY = anchorPointY;
    this.orientationMode = orientationMode;
    this.scalingMode = scalingMode;
  }

  /**
   * Null when the marker was built without a bitmap.
   */
  public Bitmap getBitmap() {
    return bitmap;
  }

  /**
   * The marker's width in density-independent pixels.
   */
  public float getSize() {
    return size;
  }
}
