/* Stand-in for the map engine: a marker, a billboard drawn with a bitmap. */
package com.renvinor.vectorelements;

import com.renvinor.core.MapPos;
import com.renvinor.styles.MarkerStyle;

public class Marker extends Billboard {
  private final MarkerStyle style;

  public Marker(MapPos pos, MarkerStyle style) {
    super(BillboardModuleJNI.new_Billboard(MapPos.getCPtr(pos), pos), true);
    this.style = style;
  }

  public MarkerStyle getStyle() {
    return style;
  }
}
