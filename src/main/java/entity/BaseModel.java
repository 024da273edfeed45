package entity;

/**
 * The base of the typed requests sent to the game server.
 */
public abstract class BaseModel {
}
