/* Stand-in for the map engine: pixel formats of raw bitmap data. */
package com.renvinor.graphics;

public enum ColorFormat {
  COLOR_FORMAT_RGB
}
