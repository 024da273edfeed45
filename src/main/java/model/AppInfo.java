/*
 * Defines a message whose body holds a package name, version name, build id and installer, as
 * public fields that stay null until the caller fills them.
 */
package model;

import protocol.BaseResponse;

/**
 * Subscription purchase report, read from the purchase JSON.
 */
public class AppInfo extends BaseResponse {
    public Body body = new Body();

    public static class Body {
        public String packageName;
        public String versionName;
        public String buildId;
        public String installer;
    }
}
