// Stand-in for the Flutter engine's method-call result; the engine hands it in.
package channel;

public interface CallResult {
}
