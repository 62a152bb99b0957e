package persist;

// Nothing has been read yet.
public final class UninitializedState extends StoreState {
   public static final UninitializedState INSTANCE = new UninitializedState();

   private UninitializedState() {
      super(-1);
   }
}
