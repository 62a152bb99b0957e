package persist;

// Data read at a version; only a newer version replaces it.
public final class DataState extends StoreState {
   public final Object value;

   public DataState(Object value, int version) {
      super(version);
      this.value = value;
   }
}
