package persist;

// The store is closed; nothing replaces this state.
public final class FinalState extends StoreState {
   public FinalState(int version) {
      super(version);
   }
}
