package geolocation;

/**
 * The callback that a location session registers with the location client.
 */
public final class LocationRequestCallback {
   public final LocationSession session;
   public final LocationOptions options;

   public LocationRequestCallback(LocationSession session, LocationOptions options) {
      this.session = session;
      this.options = options;
   }
}
