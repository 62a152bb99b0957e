package messaging;

import channel.ChannelMessenger;

/**
 * The API of the host side, reached through its messenger's channel.
 */
public final class HostApi {
   public final ChannelMessenger messenger;

   public HostApi(ChannelMessenger messenger) {
      this.messenger = messenger;
   }
}
