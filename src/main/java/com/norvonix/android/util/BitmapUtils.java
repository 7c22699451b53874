package com.norvonix.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Bitmap helpers for map markers.
 */
public class BitmapUtils {

    /**
     * A new bitmap of the base's size with the icon drawn over its centre.
     */
    public static Bitmap overlay(Bitmap base, Bitmap icon) {
        Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, 0, 0, null);
        // Centred by half the size difference; an icon larger than the base gets negative offsets
        // and is clipped.
        canvas.drawBitmap(icon, (base.getWidth() - icon.getWidth()) / 2f, (base.getHeight() - icon.getHeight()) / 2f, null);
        return result;
    }
}
