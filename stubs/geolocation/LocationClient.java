// Stand-in for the device's location client (no device here): it keeps the callbacks that it
// serves and drops one on stopUpdates.
package geolocation;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
   public final List<Object> callbacks = new ArrayList<>();

   public void requestUpdates(Object callback) {
      this.callbacks.add(callback);
   }

   public void stopUpdates(Object callback) {
      this.callbacks.remove(callback);
   }
}
