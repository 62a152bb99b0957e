// Stand-in for the Flutter engine's method-call handler type (the engine is not available here).
package channel;

public interface CallHandler {
   void onMethodCall(ChannelCall call, CallResult result);
}
