/*
 * Checks that TranscoderRegistry, filled by registry() with three transcoders, finds each
 * transcoder by its source and target classes, and that the transcoders it returns give the right
 * output. Each test calls registry() and gets its own registry, while the BitmapPool and Options
 * fields are shared within one test instance. The first test sends a bitmap to PNG bytes, a bitmap
 * to a drawable, and three kinds of drawable through the drawable-to-bytes transcoder. The second
 * checks the registry's answer for a supertype target and its failure for a source that was never
 * registered.
 */
package app.transcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.appsflyer.glide.load.Options;
import com.appsflyer.glide.load.engine.Resource;
import com.appsflyer.glide.load.resource.bitmap.BitmapResource;
import com.appsflyer.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.Arrays;

import com.appsflyer.glide.load.engine.bitmap_recycle.BitmapPool;

@RunWith(RobolectricTestRunner.class)
public class TranscoderRegistryTest {
  /**
   * One pool is handed to every BitmapResource and to DrawableBytesTranscoder in this test
   * instance.
   */
  private final BitmapPool pool = new BitmapPool();
  private final Options options = new Options();

  private TranscoderRegistry registry() {
    // The same PNG transcoder, at quality 100, is also passed to DrawableBytesTranscoder, so a
    // BitmapDrawable turned into bytes goes through the same encoding.
    ResourceTranscoder<Bitmap, byte[]> png =
        new BitmapBytesTranscoder(Bitmap.CompressFormat.PNG, 100);
    TranscoderRegistry registry = new TranscoderRegistry();
    registry.register(Bitmap.class, byte[].class, png);
    registry.register(Bitmap.class, BitmapDrawable.class,
        new BitmapDrawableTranscoder(RuntimeEnvironment.getApplication()));
    registry.register(Drawable.class, byte[].class,
        new DrawableBytesTranscoder(pool, png, new GifDrawableBytesTranscoder()));
    return registry;
  }

  @Test
  public void transcodesBitmapsAndDrawablesFoundByClasses() {
    TranscoderRegistry registry = registry();
    Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.RED);

    // The 3x2 bitmap filled with red must survive PNG encoding: decoding the bytes gives width 3
    // and a red pixel at (1, 1).
    byte[] png = registry.getTranscoder(Bitmap.class, byte[].class)
        .transcode(BitmapResource.obtain(bitmap, pool), options).get();
    Bitmap decoded = BitmapFactory.decodeByteArray(png, 0, png.length);
    assertEquals(3, decoded.getWidth());
    assertEquals(Color.RED, decoded.getPixel(1, 1));
    assertTrue("the transcoded bitmap goes back to the pool", bitmap.isRecycled());

    Bitmap other = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    BitmapDrawable drawable = registry.getTranscoder(Bitmap.class, BitmapDrawable.class)
        .transcode(BitmapResource.obtain(other, pool), options).get();
    assertSame(other, drawable.getBitmap());

    ResourceTranscoder<Drawable, byte[]> drawableBytes =
        registry.getTranscoder(Drawable.class, byte[].class);
    // These bytes start with the GIF89a header, and the GIF path must hand back exactly these
    // bytes, so the arrays are compared directly instead of being decoded.
    byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 2};
    assertArrayEquals(gif, drawableBytes.transcode(
        new Res<>(new GifDrawable(ByteBuffer.wrap(gif))), options).get());
    // A BitmapDrawable gives non-empty bytes, while a ColorDrawable, which is neither a bitmap nor
    // a GIF, gives a null resource rather than an exception.
    assertTrue(drawableBytes.transcode(new Res<>(drawable), options).get().length > 0);
    assertNull(drawableBytes.transcode(new Res<>(new ColorDrawable(Color.RED)), options));
  }

  @Test
  public void unitForSupertypesAndThrowsForUnknownPair() {
    TranscoderRegistry registry = registry();
    // Object is a supertype of Bitmap, so the lookup returns the shared UnitTranscoder instance
    // instead of throwing.
    assertSame(UnitTranscoder.getInstance(), registry.getTranscoder(Bitmap.class, Object.class));
    assertEquals(Arrays.asList(byte[].class), registry.getTranscodeClasses(Bitmap.class, byte[].class));
    // No transcoder has String as its source, so the lookup throws, and the message must name the
    // requested class.
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
        () -> registry.getTranscoder(String.class, byte[].class));
    assertTrue(e.getMessage().contains(String.class.toString()));
  }

  /** A loaded resource as the image library's engine would hand it to a transcoder. */
  private static final class Res<T> implements Resource<T> {
    private final T value;

    Res(T value) {
      this.value = value;
    }

    @Override
    public T get() {
      return value;
    }

    @Override
    public void recycle() {}
  }
}
