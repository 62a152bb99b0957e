package geolocation;

import android.location.Location;

/**
 * Handed in by the host: sees each location before it is delivered.
 */
public interface LocationHook {
   void handle(Location location);
}
