package messaging;

/**
 * The reply handler sent with a message; kind 0 expects no answer.
 */
public final class ReplyAdapter {
   public final int kind;

   public ReplyAdapter(int kind) {
      this.kind = kind;
   }
}
