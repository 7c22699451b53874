/* Stand-in for the map engine: builds line styles. */
package com.renvinor.styles;

import com.renvinor.graphics.Color;

public class LineStyleBuilder {
  private Color color;
  private float width;
  private float stretchFactor;
  private LineJointType lineJointType;

  public void setColor(Color color) {
    this.color = color;
  }

  public void setWidth(float width) {
    this.width = width;
  }

  public void setStretchFactor(float stretchFactor) {
    this.stretchFactor = stretchFactor;
  }

  public void setLineJointType(LineJointType lineJointType) {
    this.lineJointType = lineJointType;
  }

  public LineStyle buildStyle() {
    return new LineStyle(color, width, stretchFactor, lineJointType);
  }
}
