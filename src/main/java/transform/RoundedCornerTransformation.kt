/*
 * Converts the dp radius to pixels once, in the constructor, so every transform call reuses that
 * float. outWidth and outHeight are ignored, and the bitmap goes straight to i_2.round with the
 * stored radius.
 */
package transform

import android.content.Context
import android.graphics.Bitmap
import com.alrebex.rcommonlib.glide.load.Transformation
import com.alrebex.rcommonlib.glide.load.resource.bitmap.i_2
import ui.imageutil.dpToPx

/**
 * Rounds an image's corners by a fixed radius in dp, converted for the context's density.
 */
class RoundedCornerTransformation(context: Context) : Transformation<Bitmap> {

    private val radius = dpToPx(context, CORNER_RADIUS_DP).toFloat()

    override fun transform(context: Context, resource: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        i_2.round(resource, radius)

    private companion object {
        const val CORNER_RADIUS_DP = 8f
    }
}
