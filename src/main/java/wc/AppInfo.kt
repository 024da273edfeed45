/*
 * Both reads go through the context's PackageManager and its own ApplicationInfo. loadLabel falls
 * back to the package name when no label is set.
 */
package wc

import android.content.Context
import android.graphics.drawable.Drawable

/** The app's own icon and name, as the launcher shows them. */
object AppInfo {
    /**
     * JvmStatic lets Java callers write AppInfo.getAppIcon(context) without going through
     * INSTANCE.
     */
    @JvmStatic
    fun getAppIcon(context: Context): Drawable = context.packageManager.getApplicationIcon(context.applicationInfo)

    @JvmStatic
    fun getAppName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()
}
