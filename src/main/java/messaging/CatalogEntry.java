/*
 * Holds the name of one catalog entry, set once at construction.
 */
package messaging;

public final class CatalogEntry {
   public final String name;

   public CatalogEntry(String name) {
      this.name = name;
   }
}
