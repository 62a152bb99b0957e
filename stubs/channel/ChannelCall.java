// Stand-in for the Flutter engine's method call (the engine is not available here).
package channel;

public final class ChannelCall {
   public final String method;

   public ChannelCall(String method) {
      this.method = method;
   }
}
