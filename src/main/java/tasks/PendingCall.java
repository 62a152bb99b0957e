package tasks;

import com.google.android.gms.internal.measurement.L1_2;

/**
 * A call waiting for its listener's result; state holds the pending flag, the listener slot and
 * the dispatcher.
 */
public final class PendingCall {
   public final L1_2 state;

   public PendingCall(L1_2 state) {
      this.state = state;
   }
}
