package events;

/**
 * Handed in by the app: a listener for logged analytics events.
 */
public interface AnalyticsEventListener {
}
