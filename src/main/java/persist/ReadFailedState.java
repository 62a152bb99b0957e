package persist;

// The last read failed; any new state replaces it.
public final class ReadFailedState extends StoreState {
   public ReadFailedState(int version) {
      super(version);
   }
}
