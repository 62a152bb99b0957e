// Stand-in for a Play services holder (not available here): the pending flag, the listener slot
// and the dispatcher of a pending call.
package com.google.android.gms.internal.measurement;

public final class PendingCallState {
   public boolean pending;
   public Object slot;
   public Object dispatcher;

   public PendingCallState(boolean pending, Object slot, Object dispatcher) {
      this.pending = pending;
      this.slot = slot;
      this.dispatcher = dispatcher;
   }
}
