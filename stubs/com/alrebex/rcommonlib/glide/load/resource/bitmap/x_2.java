// Stand-in for the repackaged image library's CenterCrop (Glide 4, obfuscated as x_2): crops the
// image's centre to the output's aspect.
package com.alrebex.rcommonlib.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.alrebex.rcommonlib.glide.load.Transformation;

public class x_2 implements Transformation<Bitmap> {
    @Override
    public Bitmap transform(Context context, Bitmap source, int outWidth, int outHeight) {
        float scale = Math.max((float) outWidth / source.getWidth(), (float) outHeight / source.getHeight());
        int width = Math.min(source.getWidth(), Math.round(outWidth / scale));
        int height = Math.min(source.getHeight(), Math.round(outHeight / scale));
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        return Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true);
    }
}
