/*
 * Carries a single immutable useMslAltitude flag, which LocationRequestCallback receives as its
 * options.
 */
package geolocation;

public final class LocationOptions {
   public final boolean useMslAltitude;

   public LocationOptions(boolean useMslAltitude) {
      this.useMslAltitude = useMslAltitude;
   }
}
