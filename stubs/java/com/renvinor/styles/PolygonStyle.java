/* Stand-in for the map engine: the look of a polygon. */
package com.renvinor.styles;

import com.renvinor.graphics.Color;

public class PolygonStyle {
  private final Color color;
  private final LineStyle lineStyle;

  PolygonStyle(Color color, LineStyle lineStyle) {
    this.color = color;
    this.lineStyle = lineStyle;
  }
}
