// Stand-in for Play services' location result (Play services are not available here): the
// locations delivered, oldest first.
package com.google.android.gms.location;

import java.util.List;

public final class LocationResult {
   private final List locations;

   public LocationResult(List locations) {
      this.locations = locations;
   }

   public List getLocations() {
      return this.locations;
   }
}
