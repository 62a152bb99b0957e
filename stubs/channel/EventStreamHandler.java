// Stand-in for the Flutter engine's event-stream handler type (the engine is not available here).
package channel;

public interface EventStreamHandler {
   void onListen(Object arguments, EventOutput events);

   void onCancel(Object arguments);
}
