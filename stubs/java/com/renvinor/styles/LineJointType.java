/* Stand-in for the map engine: how line segments are joined. */
package com.renvinor.styles;

public enum LineJointType {
  LINE_JOINT_TYPE_NONE
}
