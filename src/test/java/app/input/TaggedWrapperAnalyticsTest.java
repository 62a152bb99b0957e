/*
 * Drives session tracking through a TaggedWrapper built over a SessionTracker and checks what
 * lands in SharedPreferences and which events the runtime's logger records. Each test builds the
 * store, runtime, tracker and wrapper in that order, with the test thread passed in as the
 * runtime's thread. The tests assert on the "session_id" and "session_pending" keys and on the
 * logged event names and parameters. A second wrapper, built over the logger itself, covers
 * error-event logging.
 */
package app.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.AnalyticsRuntime;
import analytics.AnalyticsStore;
import analytics.SessionTracker;
import app.event.EventRecord;

@RunWith(RobolectricTestRunner.class)
public class TaggedWrapperAnalyticsTest {
   /**
    * Start time in milliseconds; a session id is this value divided by 1000 with the remainder
    * dropped, so 1700000123456 gives 1700000123.
    */
   private static final long START = 1700000123456L;
   /**
    * Session timeout of 30 minutes, 1,800,000 ms, handed to the store.
    */
   private static final long TIMEOUT = 30 * 60 * 1000L;

   private SharedPreferences prefs;
   private AnalyticsRuntime runtime;
   private SessionTracker tracker;
   private TaggedWrapper sessions;

   @Before
   public void setUp() {
      // Robolectric builds a fresh application for each test, so these preferences start empty
      // unless a test writes to them first.
      prefs = RuntimeEnvironment.getApplication().getSharedPreferences("analytics", Context.MODE_PRIVATE);
      // The current thread becomes the runtime's thread; a session call from any other thread
      // fails, as sessionsFailOffWorkerOrBeforeInitialized checks.
      runtime = new AnalyticsRuntime(new AnalyticsStore(prefs, TIMEOUT), Thread.currentThread());
      tracker = new SessionTracker(runtime);
      // The tracker is initialized before wrapping; an uninitialized one makes updateSession
      // throw.
      tracker.initialize();
      sessions = new TaggedWrapper(tracker);
   }

   /**
    * Event names in the order the logger recorded them.
    */
   private List<String> eventNames() {
      List<String> names = new ArrayList<>();
      for (EventRecord record : runtime.eventLogger.events) {
         names.add(record.name);
      }
      return names;
   }

   @Test
   public void updateStartsSessionAfterTimeoutOnly() {
      // The stored referrer comes back as the "_ffr" parameter of the second event.
      prefs.edit().putString("referrer", "store").apply();
      sessions.updateSession(START);
      assertEquals(1700000123L, prefs.getLong("session_id", 0L));
      assertFalse(prefs.getBoolean("session_pending", true));
      assertEquals(1700000123L, runtime.eventLogger.userProperties.get("_sid"));
      assertEquals(List.of("_s", "_ssr"), eventNames());
      assertEquals(1700000123L, runtime.eventLogger.events.get(0).params.bundle.getLong("_sid"));
      assertEquals("store", runtime.eventLogger.events.get(1).params.bundle.getString("_ffr"));

      // A call exactly one timeout after the start is not past the timeout, so no events are
      // added.
      sessions.updateSession(START + TIMEOUT);
      assertEquals(2, runtime.eventLogger.events.size());
      // 2*TIMEOUT+1 is more than a timeout after either earlier call, so a second "_s", "_ssr"
      // pair follows and the id becomes (1700000123456 + 3600001) / 1000 = 1700003723.
      sessions.updateSession(START + 2 * TIMEOUT + 1);
      assertEquals(List.of("_s", "_ssr", "_s", "_ssr"), eventNames());
      assertEquals((START + 2 * TIMEOUT + 1) / 1000L, prefs.getLong("session_id", 0L));
   }

   @Test
   public void disabledAnalyticsLeavesSessionPending() {
      // A session id stored beforehand is removed while analytics are disabled; the session stays
      // pending and nothing is logged.
      prefs.edit().putLong("session_id", 42L).apply();
      runtime.enabled = false;
      sessions.updateSession(START);
      assertTrue(prefs.getBoolean("session_pending", false));
      assertFalse(prefs.contains("session_id"));
      assertTrue(runtime.eventLogger.events.isEmpty());
   }

   @Test
   public void checkForegroundStartsTimedOutSession() {
      // On empty preferences the first foreground check starts a session; the second, right after,
      // finds it still fresh and logs nothing.
      sessions.checkForeground();
      assertEquals(List.of("_s"), eventNames());
      assertFalse(prefs.getBoolean("session_pending", true));
      sessions.checkForeground();
      assertEquals(1, runtime.eventLogger.events.size());
   }

   @Test
   public void sessionsFailOffWorkerOrBeforeInitialized() throws InterruptedException {
      AtomicReference<Throwable> failure = new AtomicReference<>();
      // startSession runs on a thread other than the runtime's; the throwable is caught there and
      // passed out, because an exception on another thread would not fail the test.
      Thread other = new Thread(() -> {
         try {
            sessions.startSession(START);
         } catch (Throwable error) {
            failure.set(error);
         }
      });
      other.start();
      other.join();
      assertTrue(failure.get() instanceof IllegalStateException);

      // A tracker that was never initialized also throws, and neither failure logs an event.
      TaggedWrapper uninitialized = new TaggedWrapper(new SessionTracker(runtime));
      assertThrows(IllegalStateException.class, () -> uninitialized.updateSession(START));
      assertTrue(runtime.eventLogger.events.isEmpty());
   }

   @Test
   public void errorEventLoggedOnlyForEmptyOrigin() {
      // This wrapper is built over the event logger itself rather than the tracker.
      TaggedWrapper errors = new TaggedWrapper(runtime.eventLogger);
      Bundle params = new Bundle();
      params.putString("_ev", "bad_param");
      // With an empty origin the event is logged as "_err" with origin "auto" and the given
      // parameters; the name passed in is not used.
      errors.logErrorEvent("", "ignored", params);
      EventRecord logged = runtime.eventLogger.events.get(0);
      assertEquals("_err", logged.name);
      assertEquals("auto", logged.origin);
      assertEquals("bad_param", logged.params.bundle.getString("_ev"));

      // A non-empty origin throws and logs nothing, so the count stays at one.
      assertThrows(IllegalStateException.class, () -> errors.logErrorEvent("app", "_err", params));
      assertEquals(1, runtime.eventLogger.events.size());
   }
}
