/*
 * A process-wide static flag that starts false and holds whatever value was set last.
 */
package analytics;

/** Debug mode of the reporter ({@link EventTracker#setDebugMode}): revenue events then carry the VPN flag. */
public class RuntimeFlags {
    public static boolean debugMode = false;
}
