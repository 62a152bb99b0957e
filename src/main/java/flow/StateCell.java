package flow;

import java.util.concurrent.atomic.AtomicReference;

import sentinel.Sentinels;

/**
 * A value that writers replace by compare-and-set; null is stored as Sentinels.NULL_MARKER.
 */
public final class StateCell {
   private final AtomicReference<Object> stored;

   public StateCell(Object initial) {
      this.stored = new AtomicReference<>(initial != null ? initial : Sentinels.NULL_MARKER);
   }

   public Object current() {
      Object value = this.stored.get();
      return value == Sentinels.NULL_MARKER ? null : value;
   }

   // expected and update are in stored form: NULL_MARKER for null.
   public boolean compareAndSet(Object expected, Object update) {
      return this.stored.compareAndSet(expected, update);
   }
}
