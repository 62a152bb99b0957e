package listeners;

/**
 * Where a pending call keeps the key of the listener it serves.
 */
public final class ListenerSlot {
   public final ListenerKey key;

   public ListenerSlot(ListenerKey key) {
      this.key = key;
   }
}
