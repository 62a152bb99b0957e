package hosting;

import messaging.HostApi;

/**
 * The host API, if there is one, and the catalog of items.
 */
public final class HostRegistry {
   public final HostApi api;
   public final ItemCatalog catalog = new ItemCatalog();

   public HostRegistry(HostApi api) {
      this.api = api;
   }
}
