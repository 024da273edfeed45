package app.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.glide.load.Options;
import com.appsflyer.glide.load.engine.Resource;

/**
 * Convert between two resource types ({@link Bitmap} to {@link
 * android.graphics.drawable.BitmapDrawable}, {@link InputStream} to {@link Bitmap},
 * etc).
 *
 * @param <Z> The type of resource to convert from.
 * @param <R> The type of resource to convert to.
 */
public interface ResourceTranscoder<Z, R> {
  /**
   * Transcodes the given {@link Resource} from <code>Z</code> to <code>R</code>.
   *
   * @param toTranscode The {@link Resource} to transcode.
   * @return A transcoded {@link Resource} which may be a new resource, or the same resource, or
   * null if the given data could not be transcoded.
   */
  @Nullable
  Resource<R> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options);
}
