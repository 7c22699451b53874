/* Stand-in for the map engine: how a billboard's size is measured. */
package com.renvinor.styles;

public enum BillboardScaling {
  BILLBOARD_SCALING_SCREEN_SIZE
}
