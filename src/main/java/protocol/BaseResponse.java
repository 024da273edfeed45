package protocol;

/**
 * The base of the JSON messages sent as text on the game server socket.
 */
public abstract class BaseResponse {
}
