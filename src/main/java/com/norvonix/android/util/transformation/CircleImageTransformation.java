/*
 * Glide calls transform with the loaded image and uses the square result. The square's side is the
 * shorter edge, and a pooled bitmap of that size is reused when one exists. getId gives Glide this
 * transformation's part of the cache key.
 */
package com.norvonix.android.util.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops an image to the largest centred circle.
 */
public class CircleImageTransformation extends BitmapTransformation {

    public CircleImageTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        // The shift moves the image's centre onto the square's centre: a 300x200 image gives a
        // size of 200 and a shift of -50 in x.
        canvas.translate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
        float r = size / 2f;
        canvas.drawCircle(toTransform.getWidth() / 2f, toTransform.getHeight() / 2f, r, paint);
        return result;
    }

    @Override
    public String getId() {
        // The id is the same for every instance, since every instance crops the same way, so
        // cached results can be shared.
        return CircleImageTransformation.class.getName();
    }
}
