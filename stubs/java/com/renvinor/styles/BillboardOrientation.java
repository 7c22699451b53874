/* Stand-in for the map engine: how a billboard faces the camera. */
package com.renvinor.styles;

public enum BillboardOrientation {
  BILLBOARD_ORIENTATION_FACE_CAMERA_GROUND
}
