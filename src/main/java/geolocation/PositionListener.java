package geolocation;

import android.location.Location;

/**
 * Handed in by the host: takes each delivered position.
 */
public interface PositionListener {
   void onPosition(Location location);
}
