package persist;

/**
 * The cached state of a data store, with the version of the data it was read at.
 */
public abstract class StoreState {
   public final int version;

   protected StoreState(int version) {
      this.version = version;
   }
}
