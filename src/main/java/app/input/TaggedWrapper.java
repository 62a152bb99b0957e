/*
 * A single holder class reused for many unrelated callbacks. kind records which role an instance
 * plays, and value holds the object that role acts on, which each method casts back to the type it
 * expects. A method called on a wrapper built for another role typically fails with
 * ClassCastException, so callers must pair each constructor with the methods it supports. Only
 * onCallbackResult reads kind; every other method relies on value's type alone. The session
 * methods work together: checkForeground and updateSession may call startSession, which stores the
 * session id, clears the pending flag and logs the session-start events.
 */
package app.input;

import analytics.AnalyticsLog;
import analytics.AnalyticsRuntime;
import analytics.AnalyticsStore;
import analytics.ConsentCodes;
import analytics.ConsentState;
import analytics.ErrorEventSink;
import analytics.EventLogger;
import analytics.SessionTracker;
import analytics.UploadCallback;
import analytics.UploadWorker;

import android.app.ActivityManager;
import android.content.ClipDescription;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import channel.CallHandler;
import channel.CallResult;
import channel.ChannelCall;
import channel.ChannelEventOutput;
import channel.EventOutput;
import channel.EventStreamHandler;

import clients.ClientConfig;

import com.google.android.gms.internal.measurement.EventListenerWrapper;
import com.google.android.gms.internal.measurement.MeasurementClient;
import com.google.android.gms.internal.measurement.PendingCallState;
import com.google.android.gms.internal.measurement.RegisterListenerTask;
import com.google.android.gms.location.LocationResult;

import common.Guards;

import compat.LegacyContentInfo;

import connectivity.ConnectivityBridge;

import crypto.DecryptFunction;
import crypto.StringDecryptor;

import dialogs.DialogFragmentBase;

import embedding.CallReply;

import errors.ErrorCallback;

import events.AnalyticsEventListener;

import failures.UnmatchedBranchException;

import flags.FlagSet;

import flow.StateCell;

import functions.UnaryFunction;

import geolocation.LocationRequestCallback;
import geolocation.LocationSession;

import hosting.HostRegistry;

import items.ItemCallback;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.NoSuchPaddingException;

import lang.FunctionBase;
import lang.ParamChecks;

import listeners.ListenerKey;
import listeners.ListenerNotifier;
import listeners.ListenerSlot;
import listeners.NetworkWatcher;

import markers.Marker;

import messaging.HostApi;
import messaging.ReplyAdapter;

import model.ItemHandle;

import persist.DataState;
import persist.FinalState;
import persist.ReadFailedState;
import persist.StoreInput;
import persist.StoreState;
import persist.StoreTransform;
import persist.UninitializedState;

import sentinel.Sentinels;

import services.ServiceConfig;

import tasks.CallDispatcher;
import tasks.PendingCall;

import textview.TextViewHelper;

import time.TimeSource;

/**
 * Implements nine callback interfaces so one class can serve as any of them; which implementation
 * is meaningful depends on what value holds.
 */
public final class TaggedWrapper implements EventStreamHandler, StoreTransform, ListenerNotifier, DecryptFunction, Observer, ItemCallback, CallHandler, UploadCallback, ErrorEventSink {
   /**
    * Set once by a constructor; onCallbackResult treats 10 as the location branch and every other
    * value as the pending-call branch.
    */
   public final int kind;
   /**
    * Payload whose type depends on the role; the int constructor leaves it null for kind 13.
    */
   public Object value;

   public TaggedWrapper(int kind, Object value) {
      this.kind = kind;
      this.value = value;
   }

   @Override
   public void onResult(ItemHandle handle) {
      HostRegistry registry = (HostRegistry)this.value;
      HostApi api = registry.api;
      if (api != null) {
         String name = registry.catalog.byHandle.get(handle).name;
         ReplyAdapter reply = new ReplyAdapter(0);
         api.messenger.channel.send(name, reply);
      }

   }

   @Override
   public void logErrorEvent(String origin, String name, Bundle params) {
      boolean emptyOrigin = TextUtils.isEmpty(origin);
      EventLogger logger = (EventLogger)this.value;
      if (emptyOrigin) {
         long now = logger.runtime.clock.currentTimeMillis();
         logger.logEvent("auto", "_err", params, true, true, now);
      } else {
         throw new IllegalStateException("Unexpected call on client side");
      }
   }

   @Override
   public Object applyFilter(StoreInput input) {
      return ((UnaryFunction)this.value).apply(input);
   }

   /**
    * Builds a kind-25 wrapper holding a consent state parsed from a one-character code. Null,
    * empty or longer strings give UNINITIALIZED; for example "ab" has length 2 and maps to
    * UNINITIALIZED without ConsentCodes being consulted.
    */
   public static TaggedWrapper ofSingleChar(String code) {
      ConsentState state;
      if (!TextUtils.isEmpty(code) && code.length() <= 1) {
         state = ConsentCodes.fromChar(code.charAt(0));
      } else {
         state = ConsentState.UNINITIALIZED;
      }

      return new TaggedWrapper(25, state);
   }

   @Override
   public void onCallbackResult(Object listener) {
      switch (this.kind) {
         case 10:
            LocationRequestCallback callback = (LocationRequestCallback)listener;
            LocationResult result = (LocationResult)this.value;
            // Holding the callback's monitor serializes concurrent deliveries to the same
            // callback.
            synchronized(callback) {
               // Without a position callback, updates are stopped on the session client, and error
               // 2 goes to the error callback if one is set.
               if (callback.session.positionCallback == null) {
                  Log.e("FlutterGeolocator", "LocationCallback was called with empty locationResult or no positionChangedCallback was registered.");
                  LocationSession session = callback.session;
                  session.client.stopUpdates(session.callback);
                  ErrorCallback errorCallback = callback.session.errorCallback;
                  if (errorCallback != null) {
                     errorCallback.onError(2);
                  }
               } else {
                  List locations = result.getLocations();
                  // Only the newest location is delivered, which is the last entry; for three
                  // entries that is index 2. An empty list leaves location null, and nothing is
                  // delivered.
                  int count = locations.size();
                  Location location;
                  if (count == 0) {
                     location = null;
                  } else {
                     location = (Location)locations.get(count - 1);
                  }

                  if (location != null) {
                     // Ensures getExtras() returns a bundle for the putBoolean below.
                     if (location.getExtras() == null) {
                        location.setExtras(Bundle.EMPTY);
                     }

                     // The altitude flag is recorded only when options were supplied.
                     if (callback.options != null) {
                        location.getExtras().putBoolean("geolocator_use_mslAltitude", callback.options.useMslAltitude);
                     }

                     // The location hook sees the location before the position callback does.
                     callback.session.locationHook.handle(location);
                     callback.session.positionCallback.onPosition(location);
                  }
               }
               break;
            }
         default:
            PendingCallState state = ((PendingCall)this.value).state;
            ListenerKey key;
            // pending is cleared and the key is read under the state's lock; dispatch runs after
            // the lock is released, so the dispatcher is not called while holding it.
            synchronized(state) {
               state.pending = false;
               key = ((ListenerSlot)state.slot).key;
            }

            if (key != null) {
               ((CallDispatcher)state.dispatcher).dispatch(key, 2441);
            }

      }
   }

   @Override
   public Object decryptString(String input) throws NoSuchAlgorithmException, NoSuchPaddingException {
      return ((StringDecryptor)this.value).decrypt(input, null);
   }

   @Override
   public void onRequestFailed(String url, int status, IOException error, byte[] body, Map headers) {
      ((UploadWorker)this.value).onUploadFinished(url, status, error, body, headers);
   }

   @Override
   public void onChanged(Object owner) {
      if ((LifecycleOwner)owner != null) {
         DialogFragmentBase fragment = (DialogFragmentBase)this.value;
         if (fragment.requiresView) {
            throw new IllegalStateException("Fragment " + fragment + " did not return a View from onCreateView() or this was called before onCreateView().");
         }
      }

   }

   /**
    * Adds flag to the FlagSet only when enabled is true; false leaves the set as it is and does
    * not remove the flag.
    */
   public void updateFlag(int flag, boolean enabled) {
      FlagSet flags = (FlagSet)this.value;
      if (enabled) {
         flags.add(flag);
      }
   }

   /**
    * Reads the current value of the StateCell created by the kind-6 constructor.
    */
   public StoreState getState() {
      return (StoreState)((StateCell)this.value).current();
   }

   /**
    * Returns a copy of the wrapped list taken under its lock, so callers may iterate it while the
    * original changes. When the list is empty it returns the shared immutable empty list, which
    * callers must not modify.
    */
   public List snapshotList() {
      List snapshot;
      if (((ArrayList)this.value).isEmpty()) {
         snapshot = Collections.EMPTY_LIST;
      } else {
         synchronized(this.value) {
            snapshot = new ArrayList((ArrayList)this.value);
         }
      }

      return snapshot;
   }

   /**
    * Records listener with a new wrapper unless an equal listener is already present, in which
    * case it logs a warning and returns without registering again. The scan and the add happen
    * under the list's lock, so two threads cannot both add the same listener.
    */
   public void registerEventListener(AnalyticsEventListener listener) {
      MeasurementClient client = (MeasurementClient)this.value;
      ArrayList registered = client.eventListeners;
      EventListenerWrapper wrapper;
      synchronized(registered) {
         int index = 0;

         while(true) {
            if (index >= registered.size()) {
               wrapper = new EventListenerWrapper(listener);
               registered.add(new Pair(listener, wrapper));
               break;
            }

            // Duplicates are found by equals on each Pair's first element, the caller's listener.
            if (listener.equals(((Pair)registered.get(index)).first)) {
               Log.w("FA", "OnEventListener already registered.");
               return;
            }

            ++index;
         }
      }

      // Registration is tried directly first; on any of these failures, or when there is no
      // service handle, it is queued through client.queue instead.
      if (client.service != null) {
         try {
            client.service.registerOnMeasurementEventListener(wrapper);
            return;
         } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException error) {
            Log.w("FA", "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
         }
      }

      // Reached when there is no service handle or the direct call failed; the task carries the
      // same wrapper already recorded in the list.
      client.queue(new RegisterListenerTask(client, wrapper));
   }

   // Takes the new state unless the cached one is final or at least as recent.
   public void updateState(StoreState newState) {
      ParamChecks.requireNotNull(newState, "newState");

      Object current;
      Object next;
      Object expected;
      Object update;
      // Compare-and-set retry loop: each pass re-reads the cell, picks the state to keep and
      // writes only if the cell still holds what was read. A concurrent change makes compareAndSet
      // fail, and the pass repeats.
      do {
         current = ((StateCell)this.value).current();
         next = (StoreState)current;
         // A failed read or an uninitialized cell always yields to newState.
         if (next instanceof ReadFailedState) {
            next = newState;
         } else if (ParamChecks.sameValue(next, UninitializedState.INSTANCE)) {
            next = newState;
         } else if (next instanceof DataState) {
            // With a cached version of 3, a new version of 4 replaces it, but a new version of 3
            // keeps the cached state because the comparison is strict.
            int version = ((StoreState)next).version;
            if (newState.version > version) {
               next = newState;
            }
         } else {
            // A FinalState is kept regardless of newState; any other state type throws
            // UnmatchedBranchException.
            if (!(next instanceof FinalState)) {
               throw new UnmatchedBranchException();
            }
         }

         // Null is swapped for NULL_MARKER on both sides of compareAndSet. When the cached state
         // is kept, it is written back unchanged, which still fails if another thread changed the
         // cell meanwhile.
         Marker nullMarker = Sentinels.NULL_MARKER;
         if (current != null) {
            expected = current;
         } else {
            expected = nullMarker;
         }

         if (next != null) {
            update = next;
         } else {
            update = nullMarker;
         }
      } while(!((StateCell)this.value).compareAndSet(expected, update));

   }

   public void checkForeground() {
      // The session timeout is checked against the clock's current time, after checkOnWorker. A
      // pending flag set here while the process is not in the foreground stays set for a later
      // updateSession.
      SessionTracker tracker = (SessionTracker)this.value;
      tracker.checkOnWorker();
      AnalyticsRuntime runtime = tracker.runtime;
      AnalyticsStore store = runtime.store;
      AnalyticsRuntime.ensureStoreReady(store);
      TimeSource clock = runtime.clock;
      // A timed-out session only marks a new session pending; it starts now only if the process is
      // in the foreground.
      if (store.isSessionTimedOut(clock.currentTimeMillis())) {
         store = runtime.store;
         AnalyticsRuntime.ensureStoreReady(store);
         store.sessionPending.storeBoolean(true);
         ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
         // getMyMemoryState fills processInfo for the calling process, including its importance.
         ActivityManager.getMyMemoryState(processInfo);
         if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            AnalyticsLog log = runtime.logger;
            AnalyticsRuntime.ensureLoggerReady(log);
            log.debug.write("Detected application was in foreground");
            this.startSession(clock.currentTimeMillis());
         }
      }

   }

   public void updateSession(long timestamp) {
      // Checks the timeout at the given activity timestamp; if timed out, it sets the pending flag
      // and resets the session helper. It then stores the timestamp as last activity and starts a
      // session if one is pending, including one left pending by checkForeground.
      SessionTracker tracker = (SessionTracker)this.value;
      tracker.checkOnWorker();
      tracker.checkInitialized();
      AnalyticsRuntime runtime = tracker.runtime;
      AnalyticsStore store = runtime.store;
      AnalyticsRuntime.ensureStoreReady(store);
      boolean timedOut = store.isSessionTimedOut(timestamp);
      store = runtime.store;
      if (timedOut) {
         AnalyticsRuntime.ensureStoreReady(store);
         store.sessionPending.storeBoolean(true);
         runtime.sessionHelper().resetForNewSession();
      }

      AnalyticsRuntime.ensureStoreReady(store);
      store.lastActivity.storeLong(timestamp);
      // startSession stores lastActivity again with the same timestamp.
      if (store.sessionPending.readBoolean()) {
         this.startSession(timestamp);
      }

   }

   public void startSession(long timestamp) {
      // Does nothing while the runtime is disabled, which leaves the pending flag set.
      SessionTracker tracker = (SessionTracker)this.value;
      tracker.checkOnWorker();
      AnalyticsRuntime runtime = tracker.runtime;
      if (runtime.isEnabled()) {
         AnalyticsStore store = runtime.store;
         AnalyticsRuntime.ensureStoreReady(store);
         store.lastActivity.storeLong(timestamp);
         long elapsed = runtime.clock.elapsedRealtime();
         AnalyticsLog log = runtime.logger;
         AnalyticsRuntime.ensureLoggerReady(log);
         log.debug.writeValue(elapsed, "Session started, time");
         // The session id is the timestamp in whole seconds; for example, 12345678 ms gives 12345.
         // That id is set as the _sid user property, stored, and sent in an _s event, and the
         // pending flag is cleared.
         long sessionId = timestamp / 1000L;
         EventLogger eventLogger = runtime.eventLogger;
         AnalyticsRuntime.ensureEventLoggerReady(eventLogger);
         eventLogger.setUserProperty(timestamp, sessionId, "auto", "_sid");
         AnalyticsRuntime.ensureStoreReady(store);
         store.sessionId.storeLong(sessionId);
         store.sessionPending.storeBoolean(false);
         Bundle params = new Bundle();
         params.putLong("_sid", sessionId);
         AnalyticsRuntime.ensureEventLoggerReady(eventLogger);
         eventLogger.logTimedEvent(timestamp, params, "auto", "_s");
         // A non-empty stored referrer adds a second event, _ssr, carrying it under _ffr with the
         // same timestamp.
         String referrer = store.referrer.readString();
         if (!TextUtils.isEmpty(referrer)) {
            Bundle referrerParams = new Bundle();
            referrerParams.putString("_ffr", referrer);
            AnalyticsRuntime.ensureEventLoggerReady(eventLogger);
            eventLogger.logTimedEvent(timestamp, referrerParams, "auto", "_ssr");
         }
      }

   }

   @Override
   public void onCancel(Object arguments) {
      NetworkWatcher watcher = (NetworkWatcher)((TaggedWrapper)this.value).value;
      watcher.sink = null;
      watcher.refresh();
   }

   @Override
   public void onListen(Object arguments, EventOutput events) {
      ConnectivityBridge bridge = new ConnectivityBridge(0, (ChannelEventOutput)events);
      NetworkWatcher watcher = (NetworkWatcher)((TaggedWrapper)this.value).value;
      watcher.sink = bridge;
      watcher.refresh();
   }

   @Override
   public void onMethodCall(ChannelCall call, CallResult result) {
      if ("check".equals(call.method)) {
         ConnectivityManager manager = (ConnectivityManager)((ConnectivityBridge)this.value).target;
         Network network = manager.getActiveNetwork();
         NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
         ArrayList types = ConnectivityBridge.capabilityTypes(capabilities);
         ((CallReply)result).success(types);
      } else {
         ((CallReply)result).notImplemented();
      }

   }

   /**
    * Kind 16 wraps a ServiceConfig, and Guards.checkNotNull rejects null before value is set.
    */
   public TaggedWrapper(ServiceConfig config) {
      this.kind = 16;
      Guards.checkNotNull(config);
      this.value = config;
   }

   /**
    * Kind 20 wraps a ClientConfig, with the same null check.
    */
   public TaggedWrapper(ClientConfig config) {
      this.kind = 20;
      Guards.checkNotNull(config);
      this.value = config;
   }

   /**
    * Kind 27 wraps the EventLogger used by logErrorEvent; Objects.requireNonNull throws
    * NullPointerException on null.
    */
   public TaggedWrapper(EventLogger logger) {
      this.kind = 27;
      Objects.requireNonNull(logger);
      this.value = logger;
   }

   /**
    * Kind 28 wraps the SessionTracker read by checkForeground, updateSession and startSession.
    */
   public TaggedWrapper(SessionTracker tracker) {
      this.kind = 28;
      Objects.requireNonNull(tracker);
      this.value = tracker;
   }

   /**
    * Kind 7 wraps the function used by applyFilter; the cast fails with ClassCastException for a
    * UnaryFunction that is not a FunctionBase.
    */
   public TaggedWrapper(UnaryFunction function) {
      this.kind = 7;
      this.value = (FunctionBase)function;
   }

   /**
    * Kind 8 keeps the flag in a new AtomicBoolean.
    */
   public TaggedWrapper(boolean flag) {
      this.kind = 8;
      this.value = new AtomicBoolean(flag);
   }

   /**
    * Kind 9 wraps the view in a new TextViewHelper.
    */
   public TaggedWrapper(TextView view) {
      this.kind = 9;
      this.value = new TextViewHelper(view);
   }

   /**
    * Builds the payload from kind alone. Kind 6 gets a StateCell starting at UninitializedState,
    * used by getState and updateState; 15 an empty ArrayList for snapshotList; 21 an empty FlagSet
    * for updateFlag; and 13 no payload. Any other kind, for example 3, gets an AtomicInteger at
    * zero.
    */
   public TaggedWrapper(int kind) {
      this.kind = kind;
      switch (kind) {
         case 6:
            this.value = new StateCell(UninitializedState.INSTANCE);
            return;
         case 13:
            return;
         case 15:
            this.value = new ArrayList();
            return;
         case 21:
            this.value = new FlagSet();
            return;
         default:
            this.value = new AtomicInteger(0);
      }
   }

   /**
    * Kind-0 content holder. On API 25 and up it wraps a platform InputContentInfo through
    * InputContentInfoHolder; below that it uses a LegacyContentInfo built from the same three
    * values plus 22.
    */
   public TaggedWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
      this.kind = 0;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
         this.value = new InputContentInfoHolder(contentUri, description, linkUri);
      } else {
         this.value = new LegacyContentInfo(contentUri, description, linkUri, 22);
      }

   }
}
