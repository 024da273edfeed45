/*
 * Extension helpers that load a URL into an ImageView through the bundled Glide with different
 * request options, plus a preload that reports success through a Boolean callback. Rounded loads
 * convert the radius with dpToPx, and GIF URLs are picked out by suffix and sent through f()
 * before loading.
 */
package ui.imageutil

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import cc.h_2
import cc.i_2
import com.alrebex.rcommonlib.glide.Glide
import com.alrebex.rcommonlib.glide.load.DataSource
import com.alrebex.rcommonlib.glide.load.engine.DiskCacheStrategy
import com.alrebex.rcommonlib.glide.load.engine.GlideException
import com.alrebex.rcommonlib.glide.load.resource.bitmap.x_2
import com.alrebex.rcommonlib.glide.load.resource.gif.GifDrawable
import dc.p_2
import transform.RoundedCornerTransformation

fun ImageView.loadImage(url: String?) {
    Glide.with(context)
        .load(url)
        .into(this)
}

/**
 * RoundedCornerTransformation is built from this view's context and passed to a() together with
 * x_2().
 */
fun ImageView.loadCroppedImage(url: String?) {
    Glide.with(context)
        .load(url)
        .apply(
            i_2().a(x_2(), RoundedCornerTransformation(context))
        )
        .into(this)
}

fun ImageView.loadDefaultImage(url: String?) {
    Glide.with(context)
        .load(url)
        .apply(i_2.W())
        .into(this)
}

@SuppressLint("CheckResult")
fun ImageView.loadImageWithSetup(url: String, builder: (() -> i_2)? = null) {
    // Unlike the other loaders, this passes the view itself to Glide.with. A null builder leaves
    // the request unchanged; otherwise the i_2 it returns is applied.
    Glide.with(this)
        .let {
            // The test is on "gif" without the dot, so any URL ending in those letters takes the
            // f() branch.
            if (url.endsWith("gif")) {
                it.f().load(url)
            } else {
                it.load(url)
            }
        }
        .let { request ->
            builder?.let { request.apply(it()) } ?: request
        }
        .diskCacheStrategy(DiskCacheStrategy.c)
        .into(this)

}

fun ImageView.loadRoundedImage(url: String?, cornerRadius: Float) {
    // cornerRadius is in dp: 8dp at density 2.0 becomes 16px before it is given to the bitmap i_2.
    val radius = dpToPx(context, cornerRadius)

    Glide.with(context)
        .load(url)
        .apply(
            i_2.c(com.alrebex.rcommonlib.glide.load.resource.bitmap.i_2(radius))
        )
        .into(this)
}

/**
 * Loads url without a view and reports the outcome through callback. A null url makes the elvis
 * call callback(false) straight away.
 */
fun preloadImage(url: String?, context: Context, callback: (Boolean) -> Unit) {
    url?.let {
        // This test includes the dot, so "x.gif" goes the GIF way but "xgif" does not, unlike in
        // loadImageWithSetup.
        if (url.endsWith(".gif")) {
            Glide.with(context)
                .f()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.c)
                .b(object : h_2<GifDrawable> {
                    override fun a(
                        e: GlideException?,
                        model: Any?,
                        target: p_2<GifDrawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // This overload receives the GlideException and turns any failure into
                        // false.
                        callback(false)
                        return true
                    }

                    override fun a(
                        resource: GifDrawable?,
                        model: Any?,
                        target: p_2<GifDrawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // This overload receives the loaded resource and turns success into true.
                        // The resource itself is not kept.
                        callback(true)
                        return true
                    }
                })
                .preload()
        } else {
            // The non-GIF path mirrors the GIF one, with Drawable as the resource type.
            Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.c)
                .b(object : h_2<Drawable> {
                    override fun a(
                        e: GlideException?,
                        model: Any?,
                        target: p_2<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        callback(false)
                        return true
                    }

                    override fun a(
                        resource: Drawable?,
                        model: Any?,
                        target: p_2<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        callback(true)
                        return true
                    }
                })
                .preload()
        }
    } ?: callback(false)
}
