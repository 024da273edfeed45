/*
 * Reads device facts from Build, the default Locale and TimeZone, and a Context's resources. Every
 * call reads the current value, so a change of language or orientation shows up on the next call.
 */
package device

import android.content.Context
import android.os.Build
import java.util.Locale
import java.util.TimeZone

/** The device facts a crash report carries. */
object DeviceInfo {
    fun getPhoneModel(): String = Build.MODEL

    fun getAndroidVersion(): String = Build.VERSION.RELEASE

    /** The screen orientation: Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2). */
    fun getOrientation(context: Context): Int = context.resources.configuration.orientation

    fun getBuild(): String = Build.DISPLAY

    fun getBrand(): String = Build.BRAND

    /**
     * This is only the language code, such as "en", with no country part.
     */
    fun getLanguage(): String = Locale.getDefault().language

    fun getTimeZone(): String = TimeZone.getDefault().id

    /** The screen size in pixels, "widthxheight". */
    fun getDisplayInfo(context: Context): String {
        val metrics = context.resources.displayMetrics
        // For example, a display of 1080 by 2400 pixels gives "1080x2400".
        return "${metrics.widthPixels}x${metrics.heightPixels}"
    }
}
