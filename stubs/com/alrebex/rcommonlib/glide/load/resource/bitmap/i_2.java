// Stand-in for the repackaged image library's RoundedCorners (Glide 4, obfuscated as i_2): rounds
// the image's corners by a radius in px.
package com.alrebex.rcommonlib.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.alrebex.rcommonlib.glide.load.Transformation;

public class i_2 implements Transformation<Bitmap> {

    private final int radius;

    public i_2(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Context context, Bitmap source, int outWidth, int outHeight) {
        return round(source, radius);
    }

    /** source with corners of radius px cut round. */
    public static Bitmap round(Bitmap source, float radius) {
        // Always allocates a new bitmap; there is no bitmap pool as in Glide.
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return out;
    }
}
