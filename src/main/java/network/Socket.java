package network;

/**
 * An open or opening socket to the game server; callbacks name it so that a listener can tell
 * its current socket from stale ones.
 */
public interface Socket {
}
