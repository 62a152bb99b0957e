package listeners;

/**
 * Delivers a result to a registered listener.
 */
public interface ListenerNotifier {
   void onCallbackResult(Object listener);
}
