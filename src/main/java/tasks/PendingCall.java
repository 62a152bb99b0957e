package tasks;

import com.google.android.gms.internal.measurement.PendingCallState;

/**
 * A call waiting for its listener's result; state holds the pending flag, the listener slot and
 * the dispatcher.
 */
public final class PendingCall {
   public final PendingCallState state;

   public PendingCall(PendingCallState state) {
      this.state = state;
   }
}
