/*
 * Maps each ItemHandle to its CatalogEntry; handles match by identity, since ItemHandle overrides
 * no equals.
 */
package hosting;

import java.util.HashMap;
import java.util.Map;

import messaging.CatalogEntry;
import model.ItemHandle;

public final class ItemCatalog {
   public final Map<ItemHandle, CatalogEntry> byHandle = new HashMap<>();
}
