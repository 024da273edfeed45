/*
 * Shared name constant for the event sent at app launch.
 */
package app.tracking2;

public class AppLaunchEvent {
    public static final String appLaunchEvent = "app_launch";
}
