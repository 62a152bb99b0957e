// Stand-in for the Flutter engine's event sink; the engine hands it in.
package channel;

public interface EventOutput {
   void success(Object event);
}
