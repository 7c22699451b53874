/* Stand-in for the map engine: a polygon through positions. It lives in Java only. */
package com.renvinor.vectorelements;

import com.renvinor.styles.PolygonStyle;
import com.renvinor.wrappedcommons.MapPosVector;

public class Polygon extends VectorElement {
  private volatile MapPosVector poses;
  private final PolygonStyle style;

  public Polygon(MapPosVector poses, PolygonStyle style) {
    super(0, false);
    this.poses = poses;
    this.style = style;
  }

  public void setPoses(MapPosVector poses) {
    this.poses = poses;
  }
}
