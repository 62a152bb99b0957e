package listeners;

/**
 * Names one registered listener; keys compare by identity.
 */
public final class ListenerKey {
}
