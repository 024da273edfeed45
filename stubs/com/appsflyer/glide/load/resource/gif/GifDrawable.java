// Replacement for the repackaged image library's GIF drawable: it holds the GIF file's bytes and
// shows the first frame (no animation).
package com.appsflyer.glide.load.resource.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.appsflyer.glide.util.ByteBufferUtil;

import java.nio.ByteBuffer;

/**
 * Unlike the library's GIF drawable, which animates its frames, this one decodes only the first
 * frame on the first draw and shows it still.
 */
public class GifDrawable extends Drawable {
  private final ByteBuffer buffer;
  private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
  private Bitmap firstFrame;

  public GifDrawable(@NonNull ByteBuffer buffer) {
    this.buffer = buffer;
  }

  /** The GIF file's data. */
  public ByteBuffer getBuffer() {
    return buffer;
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    if (firstFrame == null) {
      byte[] bytes = ByteBufferUtil.toBytes(buffer);
      firstFrame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
    if (firstFrame != null) {
      canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
