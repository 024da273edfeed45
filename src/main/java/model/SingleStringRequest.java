package model;

import protocol.BaseResponse;

/**
 * A socket message that may be sent before login.
 */
public class SingleStringRequest extends BaseResponse {
}
