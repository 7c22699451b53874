/* Stand-in for the map engine: the look of a line. */
package com.renvinor.styles;

import com.renvinor.graphics.Color;

public class LineStyle {
  private final Color color;
  private final float width;
  private final float stretchFactor;
  private final LineJointType lineJointType;

  LineStyle(Color color, float width, float stretchFactor, LineJointType lineJointType) {
    this.color = color;
    this.width = width;
    this.stretchFactor = stretchFactor;
    this.lineJointType = lineJointType;
  }
}
