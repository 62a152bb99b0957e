/*
 * Exercises the other roles of TaggedWrapper, each chosen by the int kind passed to its
 * constructor or by the overload that the argument type selects. The cases cover a versioned
 * store-state cell, a function filter, location and pending-call callbacks, an item tap handler,
 * and listener registration with a retry on the service's own thread. They also cover parsing a
 * consent code, string decryption, upload results, a dialog's view observer and the value each
 * kind starts with. Each test builds its collaborators by hand and inspects their public fields
 * after one or two calls.
 */
package app.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.RemoteException;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.ConsentState;
import analytics.UploadWorker;
import androidx.lifecycle.LifecycleOwner;
import channel.ChannelMessenger;
import com.google.android.gms.internal.measurement.EventListenerWrapper;
import com.google.android.gms.internal.measurement.MeasurementClient;
import com.google.android.gms.internal.measurement.PendingCallState;
import com.google.android.gms.location.LocationResult;
import crypto.StringDecryptor;
import dialogs.DialogFragmentBase;
import events.AnalyticsEventListener;
import failures.UnmatchedBranchException;
import flags.FlagSet;
import functions.UnaryFunction;
import geolocation.LocationClient;
import geolocation.LocationOptions;
import geolocation.LocationSession;
import hosting.HostRegistry;
import lang.FunctionBase;
import listeners.ListenerKey;
import listeners.ListenerSlot;
import messaging.CatalogEntry;
import messaging.HostApi;
import model.ItemHandle;
import persist.DataState;
import persist.FinalState;
import persist.ReadFailedState;
import persist.StoreInput;
import persist.StoreState;
import persist.UninitializedState;
import services.ServiceConfig;
import tasks.CallDispatcher;
import tasks.PendingCall;
import textview.TextViewHelper;

@RunWith(RobolectricTestRunner.class)
public class TaggedWrapperTest {
   @Test
   public void stateIsReplacedByNewerDataUntilFinal() {
      // Kind 6 holds a store state and starts as UninitializedState.
      TaggedWrapper cell = new TaggedWrapper(6);
      assertSame(UninitializedState.INSTANCE, cell.getState());
      DataState three = new DataState("a", 3);
      cell.updateState(three);
      // This has the same version as the current data, so it is ignored and the first one stays.
      cell.updateState(new DataState("b", 3));
      assertSame(three, cell.getState());
      DataState four = new DataState("c", 4);
      // The higher version 4 replaces version 3.
      cell.updateState(four);
      assertSame(four, cell.getState());
      FinalState closed = new FinalState(5);
      // A final state blocks every later update, even data with version 9.
      cell.updateState(closed);
      cell.updateState(new DataState("d", 9));
      assertSame(closed, cell.getState());
      // A null state throws NullPointerException.
      assertThrows(NullPointerException.class, () -> cell.updateState(null));
   }

   @Test
   public void failedReadIsReplacedAndUnknownStateThrows() {
      TaggedWrapper cell = new TaggedWrapper(6);
      // A failed read is replaced by any data, even version 1, which is lower than its own 7.
      cell.updateState(new ReadFailedState(7));
      DataState older = new DataState("a", 1);
      cell.updateState(older);
      assertSame(older, cell.getState());

      TaggedWrapper unknown = new TaggedWrapper(6);
      // An unknown StoreState subclass is accepted from the uninitialized start, but the next
      // update cannot match it and throws UnmatchedBranchException.
      unknown.updateState(new StoreState(1) {
      });
      assertThrows(UnmatchedBranchException.class, () -> unknown.updateState(older));
   }

   /**
    * Wraps its input in a one-element list, so the filter test can tell the function's result from
    * the input.
    */
   static final class Wrap extends FunctionBase implements UnaryFunction {
      @Override
      public Object apply(Object input) {
         return List.of(input);
      }
   }

   @Test
   public void filterAppliesWrappedFunction() {
      StoreInput input = new StoreInput() {
      };
      // applyFilter returns the wrapped function's result for the input.
      assertEquals(List.of(input), new TaggedWrapper(new Wrap()).applyFilter(input));
   }

   /**
    * Only the latitude is set, and it tells the locations apart.
    */
   private static Location location(double latitude) {
      Location location = new Location("fused");
      location.setLatitude(latitude);
      return location;
   }

   @Test
   public void deliversNewestLocationWithAltitudeFlag() {
      List<Location> seen = new ArrayList<>();
      List<Location> delivered = new ArrayList<>();
      // With options of true, the delivered location's extras carry "geolocator_use_mslAltitude"
      // set true; seen receives each location that is delivered.
      LocationSession session = new LocationSession(new LocationClient(), new LocationOptions(true), seen::add);
      session.positionCallback = delivered::add;
      // Registers the session's callback, so later checks can see whether the client still serves
      // it.
      session.client.requestUpdates(session.callback);
      // Kind 10 carries a result listed oldest first; only the last location, latitude 2, is
      // delivered, and the same object goes to seen.
      new TaggedWrapper(10, new LocationResult(List.of(location(1), location(2)))).onCallbackResult(session.callback);
      assertEquals(1, delivered.size());
      assertEquals(2.0, delivered.get(0).getLatitude(), 0.0);
      assertTrue(delivered.get(0).getExtras().getBoolean("geolocator_use_mslAltitude"));
      assertSame(delivered.get(0), seen.get(0));

      // An empty result delivers nothing and leaves the callback registered.
      new TaggedWrapper(10, new LocationResult(List.of())).onCallbackResult(session.callback);
      assertEquals(1, delivered.size());
      assertEquals(List.of(session.callback), session.client.callbacks);
   }

   @Test
   public void withoutPositionListenerStopsUpdatesAndReportsError() {
      List<Integer> errors = new ArrayList<>();
      // With null options and no position callback, a result stops updates for the callback and
      // reports error 2.
      LocationSession session = new LocationSession(new LocationClient(), null, location -> { });
      session.errorCallback = errors::add;
      session.client.requestUpdates(session.callback);
      new TaggedWrapper(10, new LocationResult(List.of(location(1)))).onCallbackResult(session.callback);
      assertTrue(session.client.callbacks.isEmpty());
      assertEquals(List.of(2), errors);
   }

   @Test
   public void pendingCallClearsFlagAndDispatchesKey() {
      ListenerKey key = new ListenerKey();
      Object listener = new Object();
      CallDispatcher dispatcher = new CallDispatcher();
      dispatcher.listeners.put(key, listener);
      // A pending call whose slot holds the key that the dispatcher maps to the listener.
      PendingCallState state = new PendingCallState(true, new ListenerSlot(key), dispatcher);
      // Kind 3 over the call clears the pending flag, removes the listener from the dispatcher and
      // records method code 2441.
      new TaggedWrapper(3, new PendingCall(state)).onCallbackResult(listener);
      assertFalse(state.pending);
      assertTrue(dispatcher.listeners.isEmpty());
      assertEquals(2441, dispatcher.lastMethodCode);
   }

   @Test
   public void itemTapSendsCatalogNameOnlyWithApi() {
      ItemHandle handle = new ItemHandle();
      ChannelMessenger messenger = new ChannelMessenger();
      HostRegistry registry = new HostRegistry(new HostApi(messenger));
      // The catalog maps the tapped handle to an entry named "wallet".
      registry.catalog.byHandle.put(handle, new CatalogEntry("wallet"));
      // Kind 4 looks up the handle and sends the entry's name over the messenger's channel.
      new TaggedWrapper(4, registry).onResult(handle);
      assertEquals(List.of("wallet"), messenger.channel.sent);

      // Without a host API the tap passes without an exception.
      new TaggedWrapper(4, new HostRegistry(null)).onResult(handle);
   }

   @Test
   public void eventListenerRegisteredOnceWithService() {
      List<EventListenerWrapper> registered = new ArrayList<>();
      MeasurementClient client = new MeasurementClient(registered::add);
      AnalyticsEventListener listener = new AnalyticsEventListener() {
      };
      TaggedWrapper service = new TaggedWrapper(5, client);
      // Registering the same listener twice keeps one entry and reaches the service once, with the
      // listener carried in its wrapper.
      service.registerEventListener(listener);
      service.registerEventListener(listener);
      assertEquals(1, client.eventListeners.size());
      assertEquals(1, registered.size());
      assertSame(listener, registered.get(0).listener);
   }

   @Test
   public void failedRegistrationIsQueuedOnServiceThread() throws InterruptedException {
      AtomicInteger calls = new AtomicInteger();
      CountDownLatch registered = new CountDownLatch(1);
      Thread caller = Thread.currentThread();
      AtomicBoolean onOtherThread = new AtomicBoolean();
      // The service throws RemoteException on its first call and records the calling thread on the
      // second.
      MeasurementClient client = new MeasurementClient(wrapper -> {
         if (calls.getAndIncrement() == 0) {
            throw new RemoteException("service busy");
         }
         onOtherThread.set(Thread.currentThread() != caller);
         registered.countDown();
      });
      // The failed direct registration is retried as a task on the client's single-thread
      // executor, so the second service call comes from another thread.
      new TaggedWrapper(5, client).registerEventListener(new AnalyticsEventListener() {
      });
      // Waits up to five seconds for the queued retry.
      assertTrue(registered.await(5, TimeUnit.SECONDS));
      assertTrue(onOtherThread.get());
   }

   @Test
   public void consentCodeOfSingleCharOnly() {
      // Only "1" and "0" map to granted and denied; a longer string, any other character or null
      // stays uninitialized.
      assertEquals(ConsentState.GRANTED, TaggedWrapper.ofSingleChar("1").value);
      assertEquals(ConsentState.DENIED, TaggedWrapper.ofSingleChar("0").value);
      assertEquals(ConsentState.UNINITIALIZED, TaggedWrapper.ofSingleChar("10").value);
      assertEquals(ConsentState.UNINITIALIZED, TaggedWrapper.ofSingleChar("x").value);
      assertEquals(ConsentState.UNINITIALIZED, TaggedWrapper.ofSingleChar(null).value);
   }

   @Test
   public void decryptsThroughWrappedDecryptor() throws Exception {
      KeyGenerator generator = KeyGenerator.getInstance("AES");
      generator.init(128);
      SecretKey key = generator.generateKey();
      // A random IV of the length the decryptor expects, placed before the ciphertext.
      byte[] iv = new byte[StringDecryptor.IV_LENGTH];
      new SecureRandom().nextBytes(iv);
      Cipher cipher = Cipher.getInstance(StringDecryptor.TRANSFORMATION);
      // A 128-bit GCM tag, which doFinal appends to the ciphertext.
      cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
      byte[] sealed = cipher.doFinal("stored secret".getBytes(StandardCharsets.UTF_8));
      // The input layout is the IV followed by the ciphertext and tag, then Base64-encoded.
      byte[] data = new byte[iv.length + sealed.length];
      System.arraycopy(iv, 0, data, 0, iv.length);
      System.arraycopy(sealed, 0, data, iv.length, sealed.length);

      TaggedWrapper decrypt = new TaggedWrapper(11, new StringDecryptor(key));
      assertEquals("stored secret", decrypt.decryptString(Base64.getEncoder().encodeToString(data)));
      // Flipping one bit of the tag makes authentication fail, which surfaces as
      // IllegalArgumentException.
      data[data.length - 1] ^= 1;
      assertThrows(IllegalArgumentException.class, () -> decrypt.decryptString(Base64.getEncoder().encodeToString(data)));
   }

   @Test
   public void uploadOutcomeHandedToWorker() {
      UploadWorker worker = new UploadWorker();
      TaggedWrapper callback = new TaggedWrapper(12, worker);
      // A 204 without an error counts as delivered; a 500, or an IOException even with status 200,
      // counts as failed.
      callback.onRequestFailed("https://upload/a", 204, null, null, Map.of());
      callback.onRequestFailed("https://upload/b", 500, null, new byte[0], Map.of());
      callback.onRequestFailed("https://upload/c", 200, new java.io.IOException("reset"), null, Map.of());
      assertEquals(List.of("https://upload/a"), worker.delivered);
      assertEquals(List.of("https://upload/b", "https://upload/c"), worker.failed);
   }

   @Test
   public void dialogCheckThrowsWhileViewRequired() {
      // A new fragment requires a view, so a non-null owner throws.
      DialogFragmentBase fragment = new DialogFragmentBase();
      TaggedWrapper observer = new TaggedWrapper(14, fragment);
      LifecycleOwner owner = () -> null;
      assertThrows(IllegalStateException.class, () -> observer.onChanged(owner));
      // A null owner is ignored without throwing.
      observer.onChanged(null);
      fragment.requiresView = false;
      // Once the view is no longer required, a non-null owner is accepted.
      observer.onChanged(owner);
   }

   @Test
   public void flagsSnapshotsAndKindConstructors() {
      TaggedWrapper flags = new TaggedWrapper(21);
      // Kind 21 holds a FlagSet; a true flag adds the index and a false one leaves it out, giving
      // {3}.
      flags.updateFlag(3, true);
      flags.updateFlag(4, false);
      assertEquals(Collections.singleton(3), (FlagSet)flags.value);

      TaggedWrapper list = new TaggedWrapper(15);
      // Kind 15 holds a list; an empty one snapshots as the shared Collections.EMPTY_LIST.
      assertSame(Collections.EMPTY_LIST, list.snapshotList());
      ((List)list.value).add("first");
      // A non-empty list snapshots as a copy, so the later add does not reach it.
      List snapshot = list.snapshotList();
      ((List)list.value).add("second");
      assertNotSame(list.value, snapshot);
      assertEquals(List.of("first"), snapshot);

      // Kind 13 starts with no value, and kind 2 starts with an AtomicInteger at 0.
      assertNull(new TaggedWrapper(13).value);
      assertEquals(0, ((AtomicInteger)new TaggedWrapper(2).value).get());
      // The overload picks the kind from the argument: a boolean gives an AtomicBoolean, a
      // TextView gives a TextViewHelper over it, and a ServiceConfig gives kind 16.
      assertTrue(((AtomicBoolean)new TaggedWrapper(true).value).get());
      TextView view = new TextView(RuntimeEnvironment.getApplication());
      assertSame(view, ((TextViewHelper)new TaggedWrapper(view).value).view);
      ServiceConfig config = new ServiceConfig();
      assertEquals(16, new TaggedWrapper(config).kind);
      // The cast selects the ServiceConfig overload, which rejects null.
      assertThrows(NullPointerException.class, () -> new TaggedWrapper((ServiceConfig)null));
   }
}
