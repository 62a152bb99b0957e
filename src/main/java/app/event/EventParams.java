package app.event;

import android.os.Bundle;

/**
 * The parameters of an analytics event, held as a Bundle; parcelled with its record.
 */
public final class EventParams {
   public final Bundle bundle;

   public EventParams(Bundle bundle) {
      this.bundle = bundle;
   }

   @Override
   public String toString() {
      return String.valueOf(this.bundle);
   }
}
