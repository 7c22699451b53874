/* Stand-in for the map engine: a bitmap, kept as an Android bitmap. */
package com.renvinor.graphics;

import com.renvinor.wrappedcommons.UnsignedCharVector;

public class Bitmap {
  private long swigCPtr;
  private android.graphics.Bitmap image;

  /**
   * The image stays null here, so getWidth throws, where a SWIG proxy asks the native bitmap.
   */
  public Bitmap(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  public Bitmap(android.graphics.Bitmap image) {
    this.image = image;
  }

  /**
   * Builds the bitmap from raw rows of pixels, each row bytesPerRow bytes long. RGB pixels are
   * opaque, so they read the same premultiplied or not.
   */
  public Bitmap(UnsignedCharVector pixelData, long width, long height, ColorFormat colorFormat, long bytesPerRow, boolean premultiplied) {
    int w = (int) width;
    int h = (int) height;
    int[] colors = new int[w * h];
    for (int row = 0; row < h; row++) {
      for (int col = 0; col < w; col++) {
        int i = (int) (row * bytesPerRow) + col * 3;
        colors[row * w + col] = 0xff000000 | pixelData.get(i) << 16 | pixelData.get(i + 1) << 8 | pixelData.get(i + 2);
      }
    }
    image = android.graphics.Bitmap.createBitmap(colors, w, h, android.graphics.Bitmap.Config.ARGB_8888);
  }

  public static long getCPtr(Bitmap obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public android.graphics.Bitmap getAndroidBitmap() {
    return image;
  }

  public int getWidth() {
    return image.getWidth();
  }

  public int getHeight() {
    return image.getHeight();
  }
}
