/* Stand-in for the map engine: a line through positions. It lives in Java only. */
package com.renvinor.vectorelements;

import com.renvinor.styles.LineStyle;
import com.renvinor.wrappedcommons.MapPosVector;

public class Line extends VectorElement {
  private final MapPosVector poses;
  private final LineStyle style;

  public Line(MapPosVector poses, LineStyle style) {
    super(0, false);
    this.poses = poses;
    this.style = style;
  }
}
