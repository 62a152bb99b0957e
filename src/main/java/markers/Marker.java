package markers;

/**
 * An object that stands in for a value; markers compare by identity.
 */
public final class Marker {
}
