// Stand-in for the Flutter engine's event sink of an event channel; the engine hands it in.
package channel;

public interface ChannelEventOutput extends EventOutput {
}
