package geolocation;

import errors.ErrorCallback;

/**
 * One stream of location updates: the client that serves it, its callback there, and where
 * positions and errors go.
 */
public final class LocationSession {
   public final LocationClient client;
   public final LocationRequestCallback callback;
   public final LocationHook locationHook;
   public PositionListener positionCallback;
   public ErrorCallback errorCallback;

   public LocationSession(LocationClient client, LocationOptions options, LocationHook locationHook) {
      this.client = client;
      this.callback = new LocationRequestCallback(this, options);
      this.locationHook = locationHook;
   }
}
