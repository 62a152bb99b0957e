// Stand-in for the Flutter engine's message channel: it keeps each message sent, in order.
package channel;

import java.util.ArrayList;
import java.util.List;

public final class MessageChannel {
   public final List<Object> sent = new ArrayList<>();

   public void send(Object message, Object reply) {
      this.sent.add(message);
   }
}
