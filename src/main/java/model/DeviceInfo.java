/*
 * Defines a message whose body holds a device id, model and OS version, each null until the caller
 * sets it.
 */
package model;

import protocol.BaseResponse;

/**
 * Purchase verification request: the purchase JSON, its signature and the package name.
 */
public class DeviceInfo extends BaseResponse {
    public Body body = new Body();

    public static class Body {
        public String deviceId;
        public String model;
        public String osVersion;
    }
}
