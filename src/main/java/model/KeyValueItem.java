/*
 * Defines a message whose body holds a single key, which stays null until set.
 */
package model;

import protocol.BaseResponse;

/**
 * Tells the server that an id was handled.
 */
public class KeyValueItem extends BaseResponse {
    public Body body = new Body();

    public static class Body {
        public String key;
    }
}
