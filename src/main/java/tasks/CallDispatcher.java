package tasks;

import java.util.HashMap;
import java.util.Map;

import listeners.ListenerKey;

/**
 * Holds listeners by key; a dispatched call unregisters the listener held under its key.
 */
public final class CallDispatcher {
   public final Map<ListenerKey, Object> listeners = new HashMap<>();
   public int lastMethodCode;

   public void dispatch(ListenerKey key, int methodCode) {
      this.listeners.remove(key);
      this.lastMethodCode = methodCode;
   }
}
