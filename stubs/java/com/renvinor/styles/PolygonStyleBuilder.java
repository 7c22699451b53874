/* Stand-in for the map engine: builds polygon styles. */
package com.renvinor.styles;

import com.renvinor.graphics.Color;

public class PolygonStyleBuilder {
  private Color color;
  private LineStyle lineStyle;

  public void setColor(Color color) {
    this.color = color;
  }

  public void setLineStyle(LineStyle lineStyle) {
    this.lineStyle = lineStyle;
  }

  public PolygonStyle buildStyle() {
    return new PolygonStyle(color, lineStyle);
  }
}
