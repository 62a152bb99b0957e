// Stand-in for the Flutter engine's messenger to the host side: it holds the channel.
package channel;

public final class ChannelMessenger {
   public final MessageChannel channel = new MessageChannel();
}
