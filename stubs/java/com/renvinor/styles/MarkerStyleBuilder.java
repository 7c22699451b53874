/* Stand-in for the map engine: builds marker styles. */
package com.renvinor.styles;

import com.renvinor.graphics.Bitmap;

public class MarkerStyleBuilder {
  private Bitmap bitmap;
  private float size;
  private float anchorPointY;
  private BillboardOrientation orientationMode;
  private BillboardScaling scalingMode;

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public void setSize(float size) {
    this.size = size;
  }

  public void setAnchorPointY(float anchorPointY) {
    this.anchorPointY = anchorPointY;
  }

  public void setOrientationMode(BillboardOrientation orientationMode) {
    this.orientationMode = orientationMode;
  }

  public void setScalingMode(BillboardScaling scalingMode) {
    this.scalingMode = scalingMode;
  }

  public MarkerStyle buildStyle() {
    return new MarkerStyle(bitmap, size, anchorPointY, orientationMode, scalingMode);
  }
}
