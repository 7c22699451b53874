/* Stand-in for the map engine: converts between Android bitmaps and the engine's bitmaps. */
package com.renvinor.utils;

import com.renvinor.graphics.Bitmap;

public class BitmapUtils {
  /**
   * Null for a null bitmap.
   */
  public static Bitmap createBitmapFromAndroidBitmap(android.graphics.Bitmap androidBitmap) {
    return (androidBitmap == null) ? null : new Bitmap(androidBitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, false));
  }

  public static android.graphics.Bitmap createAndroidBitmapFromBitmap(Bitmap bitmap) {
    return bitmap.getAndroidBitmap().copy(android.graphics.Bitmap.Config.ARGB_8888, true);
  }
}
