// Stand-in for the repackaged image library's RequestBuilder (Glide 4, see Glide): the URL, options,
// timeout and listeners of one image request, started by into() or preload().
package com.alrebex.rcommonlib.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alrebex.rcommonlib.glide.load.DataSource;
import com.alrebex.rcommonlib.glide.load.Transformation;
import com.alrebex.rcommonlib.glide.load.e_2;
import com.alrebex.rcommonlib.glide.load.engine.DiskCacheStrategy;
import com.alrebex.rcommonlib.glide.load.engine.GlideException;
import com.alrebex.rcommonlib.glide.load.resource.gif.GifDrawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestBuilder<T extends Drawable> {

    /**
     * Two shared workers and no memory cache, so every request decodes again, unlike Glide.
     */
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final boolean gif;
    private final List<Transformation<Bitmap>> transformations = new ArrayList<>();
    private String url;
    private int timeoutMs = 2500;
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.c;
    private cc.h_2<T> listener;
    private request.RequestListener<T> requestListener;

    RequestBuilder(Context context, boolean gif) {
        this.context = context;
        this.gif = gif;
    }

    public RequestBuilder<T> load(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder<T> apply(cc.i_2 options) {
        transformations.addAll(options.transformations());
        return this;
    }

    public RequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }

    /** Sets the listener (listener). */
    public RequestBuilder<T> b(cc.h_2<T> listener) {
        this.listener = listener;
        return this;
    }

    /** Sets the listener (listener), in its other form. */
    public RequestBuilder<T> a(request.RequestListener<T> listener) {
        this.requestListener = listener;
        return this;
    }

    /** Sets the network timeout in ms (timeout). */
    public RequestBuilder<T> f(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public void into(ImageView view) {
        start(new Target<>(view));
    }

    public void preload() {
        start(new Target<>(null));
    }

    private void start(Target<T> target) {
        WORKERS.execute(() -> {
            try {
                if (url == null || url.isEmpty()) {
                    throw new GlideException("Received null model", Collections.emptyList());
                }
                boolean[] fromCache = new boolean[1];
                byte[] bytes = fetch(fromCache);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null) {
                    throw new GlideException("Failed to decode " + url, Collections.emptyList());
                }
                for (Transformation<Bitmap> transformation : transformations) {
                    // The output size is the bitmap's own, not the view's as in Glide, so x_2
                    // keeps the whole image: a 400x300 bitmap gives scale 1 and a 400x300 crop.
                    bitmap = transformation.transform(context, bitmap, bitmap.getWidth(), bitmap.getHeight());
                }
                Bitmap result = bitmap;
                DataSource source = fromCache[0] ? DataSource.DATA_DISK_CACHE : DataSource.REMOTE;
                MAIN.post(() -> ready(target, result, source));
            } catch (GlideException e) {
                MAIN.post(() -> failed(target, e));
            } catch (IOException e) {
                GlideException failure = new GlideException("Fetching data failed", Collections.singletonList(e));
                MAIN.post(() -> failed(target, failure));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void ready(Target<T> target, Bitmap bitmap, DataSource source) {
        T resource = (T) (gif ? new GifDrawable(context.getResources(), bitmap)
                : new BitmapDrawable(context.getResources(), bitmap));
        // Both listeners run, and either one returning true keeps the drawable off the view;
        // isFirstResource is always true.
        boolean handled = listener != null && listener.a(resource, url, target, source, true);
        handled |= requestListener != null && requestListener.onResourceReady(resource, url, target, source, true);
        if (!handled && target.view != null) {
            target.view.setImageDrawable(resource);
        }
    }

    private void failed(Target<T> target, GlideException e) {
        if (listener != null) {
            listener.a(e, url, target, true);
        }
        if (requestListener != null) {
            requestListener.onLoadFailed(e, url, target, true);
        }
    }

    /** The image's bytes: from the disk cache, else from the URL (then cached). */
    private byte[] fetch(boolean[] fromCache) throws IOException {
        File cached = new File(new File(context.getCacheDir(), "rglide"),
                Integer.toHexString(url.hashCode()) + "_" + url.length());
        // Whenever the file exists it is read back, with no size limit or eviction, unlike Glide's
        // 250 MB LRU disk cache.
        if (diskCacheStrategy.cachesData && cached.exists()) {
            fromCache[0] = true;
            return Files.readAllBytes(cached.toPath());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new e_2(connection.getResponseMessage(), code);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            byte[] bytes = out.toByteArray();
            if (diskCacheStrategy.cachesData) {
                cached.getParentFile().mkdirs();
                Files.write(cached.toPath(), bytes);
            }
            return bytes;
        } finally {
            connection.disconnect();
        }
    }

    /** Where the result goes: an ImageView, or nowhere for a preload. */
    static final class Target<R> implements dc.p_2<R>, target.Target<R> {
        final ImageView view;

        Target(ImageView view) {
            this.view = view;
        }
    }
}
