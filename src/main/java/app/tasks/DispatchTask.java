package app.tasks;

import api.ApiConnection;
import api.ApiManager;
import api.CompletionSource;
import api.ConnectionAttempt;

import android.animation.ValueAnimator;
import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.v_2;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.dispatch.TaskDispatcher;
import app.dispatch.WorkProcessor;

import app.event.ActivityTracker;
import app.event.AnalyticsConfig;
import app.event.AppInfo;
import app.event.BackgroundEvent;
import app.event.ConfigSource;
import app.event.EventLog;
import app.event.EventStore;
import app.event.Flag;
import app.event.Flags;
import app.event.LongPreference;
import app.event.Measurement;
import app.event.MeasurementPrefs;
import app.event.MeasurementServiceClient;
import app.event.MeasurementStore;
import app.event.MeasurementUtils;
import app.event.NetworkMonitor;
import app.event.PendingJob;
import app.event.ServiceCommand;
import app.event.ServiceConnectionHandler;
import app.event.ServiceTask;
import app.event.SessionStore;
import app.event.SessionTimeout;
import app.event.TriggerRegistrar;
import app.event.TriggerRegistration;
import app.event.UploadController;
import app.event.UploadDispatcher;
import app.event.UploadPrefs;
import app.event.UploadTrigger;
import app.event.Worker;

import appcontext.AppContextHolder;

import autoscroll.AutoScroller;
import autoscroll.ScrollAnimation;

import callbacks.MeasurementCallback;

import checks.Checks;

import client.ApiClient;

import compat.ViewFields;

import container.Tuple;

import drag.DragController;

import engagement.EngagementTracker;

import errors.RemoteCallException;

import fastscroll.ScrollbarFader;

import fragment.DialogScreen;
import fragment.Screen;

import holder.ValueHolder;

import host.UnattachedHost;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import jobs.JobEngine;
import jobs.JobWorkItemWrapper;
import jobs.WorkItem;

import layout.LayoutUpdater;

import maplisteners.ListenerBinder;
import maplisteners.MapCameraListener;
import maplisteners.MapEventListener;
import maplisteners.MapGestureListener;
import maplisteners.MapReadyListener;

import maps.MapController;

import mapsproxy.MapDelegateProxy;

import media.EncoderSession;
import media.MediaTask;

import parcels.ParcelHelper;

import rpc.PendingRequest;

import service.ServiceCallback;

import status.ConnectionStatus;

import upload.UploadOptions;

import util.FormatUtil;

import widget.HighlightView;
import widget.OverflowPresenter;

/**
 * Runnable that performs one of several posted actions, selected by {@code kind}.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch of run(): values 0 to 28 each have their own case, and any other value
     * falls to the toolbar branch at the end.
     */
    public final int kind;
    /**
     * Receiver of the action. Each branch casts it to its own type, so a target that does not
     * match the kind fails with ClassCastException when run() executes, not at construction.
     */
    public final Object target;
    /**
     * Pairs any kind with any target. Nothing checks here that the two agree.
     */
    public DispatchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Used by kind 16: it takes the value held on the target, stores it in the target's current
     * slot and increments the target's counter, then calls b(null) on the target.
     */
    private void dispatchPendingValue() {
        Object pendingValue;
        // The read and the reset both happen while the target's lock object is held, so no other
        // thread can write between the two steps. A value written after the reset stays there for
        // the next run.
        synchronized (((v_2) target).a) {
            pendingValue = ((v_2) target).f;
            ((v_2) target).f = v_2.k;
        }
        // Everything after the swap runs outside the lock, so the remaining calls never hold it.
        v_2 liveValue = (v_2) target;
        liveValue.getClass();
        v_2.a("setValue");
        // The counter is incremented before the new value is stored.
        liveValue.g++;
        liveValue.e = pendingValue;
        liveValue.b(null);
    }

    @Override
    public final void run() {
        // Each case works only on target. Kinds 0, 10 and 11 loop or repost themselves; the others
        // do one action and return.
        switch (kind) {
            case 0 -> {
                // Takes tasks one after another on this thread until the scheduler hands back
                // null, which ends this worker.
                while (true) {
                    TaskScheduler lock = (TaskScheduler) target;
                    ScheduledTask task;
                    // awaitNextTask is called while holding the scheduler's monitor, so workers
                    // that share this scheduler pick their next tasks one at a time.
                    synchronized (lock) {
                        task = lock.awaitNextTask();
                    }
                    if (task == null) {
                        return;
                    }
                    TaskQueue queue = task.queue;
                    // A task without a queue fails here, before any logging or run.
                    FormatUtil.checkNotNull(queue);
                    TaskScheduler scheduler = (TaskScheduler) target;
                    // The FINE check is read once per task, so the start message and the end
                    // message agree even if the log level changes mid-run.
                    boolean loggable = TaskScheduler.logger.isLoggable(Level.FINE);
                    long startTime;
                    if (loggable) {
                        ValueHolder backend = queue.scheduler.backend;
                        startTime = System.nanoTime();
                        android.support.v4.media.session.a_2.a(task, queue, "starting");
                    } else {
                        // -1 means no timing was started. It is never used, because elapsed time
                        // is only computed when loggable is true.
                        startTime = -1L;
                    }
                    try {
                        TaskScheduler.runTask(scheduler, task);
                    } catch (Throwable failure) {
                        try {
                            // keep the worker alive on another thread before rethrowing
                            ((ThreadPoolExecutor) scheduler.backend.value).execute(this);
                            // Rethrows the original throwable unchanged, which ends this thread's
                            // loop. The copy handed to the executor just above keeps draining the
                            // same scheduler.
                            throw failure;
                        } finally {
                            // The failed-run message is written in finally, so it still appears
                            // when the rethrow leaves the loop.
                            if (loggable) {
                                ValueHolder backend = queue.scheduler.backend;
                                android.support.v4.media.session.a_2.a(task, queue, FormatUtil.withPrefix(android.support.v4.media.session.a_2.p(System.nanoTime() - startTime), "failed a run in "));
                            }
                        }

                    }
                    // Reached only when runTask returned normally; the failure path has already
                    // logged and rethrown.
                    if (loggable) {
                        ValueHolder backend = queue.scheduler.backend;
                        android.support.v4.media.session.a_2.a(task, queue, FormatUtil.withPrefix(android.support.v4.media.session.a_2.p(System.nanoTime() - startTime), "finished run in "));
                    }
                }
            }
            case 1 -> {
                ScrollbarFader fader = ((ScrollbarFader) target);
                // State 1 cancels the running animator first, state 2 fades from where it stands,
                // and any other state leaves the fader untouched.
                int state = fader.animationState;
                ValueAnimator animator = fader.animator;
                switch (state) {
                    case 1 ->
                        animator.cancel();
                    case 2 -> {
                    }
                    default -> {
                        return;
                    }
                }
                // State 3 is set before the animator starts. The fade begins at the current
                // animated value, so cutting a running animation short does not make the value
                // jump.
                fader.animationState = 3;
                // getAnimatedValue is cast to Float, so the animator must already hold float
                // values.
                animator.setFloatValues((Float) animator.getAnimatedValue(), 0.0f);
                animator.setDuration(500);
                animator.start();
            }
            case 2 -> ((StaggeredGridLayoutManager) target).s0();
            case 3 -> ((LayoutUpdater) target).update();
            case 4 -> {
                // A new exception is built for each timeout. The warning is logged only when fail
                // returns true, so a request that fail rejects logs nothing.
                IOException timeout = new IOException("TIMEOUT");
                if (((PendingRequest) target).fail(timeout)) {
                    Log.w("Rpc", "No response");
                }
            }
            case 5 -> ((ApiConnection) target).resume();
            case 6 -> {
                // The target wraps the connection in a holder. The disconnect reason is the
                // client's class name followed by the sign-out text.
                ApiClient client = ((ApiConnection) ((ValueHolder) target).value).client;
                client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
            }
            // Reports a status with code 4, no resolution and no message to the attempt's
            // callback.
            case 7 -> ((ConnectionAttempt) target).callback.onResult(new ConnectionStatus(4, null, null));
            case 8 -> throw null;
            // Posted by kind 10 once no work is left. Here target is that kind-10 task, so its own
            // target gives the WorkProcessor whose service gets c().
            case 9 -> ((io.flutter.plugins.firebase.messaging.a_2) ((WorkProcessor) ((DispatchTask) target).target).service).c();
            case 10 -> {
                // Handles one work item per pass until none are left, then posts kind 9 and stops.
                while (true) {
                    io.flutter.plugins.firebase.messaging.a_2 service = (io.flutter.plugins.firebase.messaging.a_2) ((WorkProcessor) target).service;
                    // Work from the job engine is tried first. If there is no engine, no job
                    // parameters or no dequeued item, the service's own list is used.
                    JobEngine engine = service.A;
                    WorkItem item = null;
                    if (engine != null) {
                        JobWorkItem jobItem = null;
                        // dequeueWork runs under the engine lock, so params cannot change between
                        // the null check and the call. A SecurityException is logged and treated
                        // as no work.
                        synchronized (engine.lock) {
                            JobParameters params = engine.params;
                            if (params != null) {
                                try {
                                    jobItem = params.dequeueWork();
                                } catch (SecurityException e) {
                                    Log.e("JobServiceEngineImpl", "Failed to run mParams.dequeueWork()!", e);
                                }
                            }
                        }
                        if (jobItem != null) {
                            // The intent's extras get the service's class loader, so parcelable
                            // extras can be unpacked when they are read.
                            jobItem.getIntent().setExtrasClassLoader(engine.service.getClassLoader());
                            item = new JobWorkItemWrapper(engine, jobItem);
                        }
                    }
                    if (item == null) {
                        ArrayList pending = service.E;
                        synchronized (pending) {
                            // The list is locked while its size is checked and its first element
                            // removed, so two drains cannot take the same item.
                            item = service.E.size() > 0 ? (WorkItem) service.E.remove(0) : null;
                        }
                    }
                    if (item == null) {
                        ((Handler) ((WorkProcessor) target).handler).post(new DispatchTask(9, this));
                        return;
                    }
                    io.flutter.plugins.firebase.messaging.a_2 currentService = (io.flutter.plugins.firebase.messaging.a_2) ((WorkProcessor) target).service;
                    Intent work = item.getIntent();
                    Context context = (FlutterFirebaseMessagingBackgroundService) currentService;
                    FlutterFirebaseMessagingBackgroundService.I.getClass();
                    // A stored handle of 0 means nothing was saved under that key. The message is
                    // then only logged as unhandled, and the item is still completed below.
                    long callbackHandle = AppContextHolder.applicationContext.getSharedPreferences("io.flutter.firebase.messaging.callback", 0).getLong("callback_handle", 0L);
                    if (callbackHandle == 0L) {
                        Log.w("FLTFireMsgService", "A background message could not be handled in Dart as no onBackgroundMessage handler has been registered.");
                    } else {
                        boolean queued = false;
                        List messageQueue = FlutterFirebaseMessagingBackgroundService.H;
                        // The started check and the enqueue share one lock on the static list, so
                        // each message is either queued or sent on to the main thread below.
                        synchronized (messageQueue) {
                            if (!((AtomicBoolean) FlutterFirebaseMessagingBackgroundService.I.B_3).get()) {
                                Log.i("FLTFireMsgService", "Service has not yet started, messages will be queued.");
                                messageQueue.add(work);
                                queued = true;
                            }
                        }
                        if (!queued) {
                            // The intent goes to the main thread with a one-count latch, and this
                            // worker blocks on that latch. An interrupt is logged, and processing
                            // goes on to complete the item.
                            CountDownLatch latch = new CountDownLatch(1);
                            Looper mainLooper = context.getMainLooper();
                            new Handler(mainLooper).post(new TaskDispatcher(12, work, latch));
                            try {
                                latch.await();
                            } catch (InterruptedException e) {
                                Log.i("FLTFireMsgService", "Exception waiting to execute Dart callback", e);
                            }
                        }
                    }
                    // Every dequeued item is completed, whichever branch ran, including when the
                    // message was queued or no handler was registered.
                    item.complete();
                }
            }
            case 11 -> {
                ScrollAnimation scroller;
                View view;
                AutoScroller autoScroller = (AutoScroller) target;
                // Does nothing once animating is false, which ends the chain of self-posts.
                if (autoScroller.animating) {
                    scroller = autoScroller.scroller;
                    // After a reset request the scroller restarts at the current time with no stop
                    // time. Setting deltaTime to the start time makes the first frame's elapsed
                    // time zero.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        scroller.startTime = now;
                        scroller.stopTime = -1L;
                        scroller.deltaTime = now;
                        scroller.stopValue = 0.5f;
                    }
                    // Stops when a stop time is set and its ramp-down has also passed, or when
                    // shouldAnimate returns false.
                    if ((scroller.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration) || !autoScroller.shouldAnimate()) {
                        autoScroller.animating = false;
                    } else {
                        view = autoScroller.view;
                        // Sends a single cancel event so the view drops any touch gesture it was
                        // tracking before scrolling begins. The event is recycled after use.
                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false;
                            long now = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
                            view.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        // A deltaTime of 0 means start() was never called, so this throws rather
                        // than computing a step from time zero.
                        if (scroller.deltaTime == 0L) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        float clampedScale = scroller.getValueAt(now);
                        // factor = 4s − 4s², which is 0 at s = 0 and at s = 1 and peaks at 1 when
                        // s = 0.5. For s = 0.25 it is 0.75.
                        float factor = 4.0f * clampedScale + -4.0f * clampedScale * clampedScale;
                        long timePassed = now - scroller.deltaTime;
                        scroller.deltaTime = now;
                        // The step scales with the time since the last frame. For example, 16 ms
                        // at factor 0.75 with deltaY 10 gives 120. The cast to int drops any
                        // fraction toward zero.
                        int dx = (int) (timePassed * factor * scroller.deltaY);
                        autoScroller.listView.scrollListBy(dx);
                        Field viewField = ViewFields.field;
                        // Reposts itself for the next animation frame, so scrolling goes on until
                        // the stop check above clears animating.
                        view.postOnAnimation(this);
                    }
                }
            }
            case 12 -> ((DragController) target).setDragState(0);
            case 13 -> ((DialogScreen) target).dismissListener.onDismiss(null);
            // Calls the dismiss listener with a null argument, so the listener must accept null.
            case 14 -> {
                Screen screen = (Screen) target;
                if (screen.animationInfo != null) {
                    if (screen.animationInfo == null) {
                        Tuple info = new Tuple(5);
                        Object defaultValue = Screen.DEFAULT_VALUE;
                        info.first = defaultValue;
                        info.second = defaultValue;
                        info.third = defaultValue;
                        screen.animationInfo = info;
                    }
                    screen.animationInfo.getClass();
                }
            }
            case 15 -> {
                ((UnattachedHost) target).getClass();
                // Always throws. The getClass call above makes a null target fail with
                // NullPointerException first.
                throw new IllegalStateException("FragmentManager has not been attached to a host.");
            }
            case 16 -> dispatchPendingValue();
            case 17 -> {
                // Signals end of input only when the encoder has a codec; with a null codec this
                // does nothing.
                MediaCodec mediaCodec = ((EncoderSession) target).encoder.codec;
                if (mediaCodec != null) {
                    mediaCodec.signalEndOfInputStream();
                }
            }
            // Any exception from stop is caught, so this task ends without propagating it.
            case 18 -> {
                try {
                    ((MediaTask) target).stop();
                } catch (Exception ignored) {
                }
            }
            case 19 -> ((UploadTrigger) target).controller.scheduleUploads();
            case 20 -> {
                // Reports a disconnect to the client, naming the measurement service component
                // built from the host's context.
                MeasurementServiceClient client = ((ServiceConnectionHandler) target).client;
                client.onServiceDisconnected(new ComponentName(((Measurement) client.host).context, "com.google.android.gms.measurement.AppMeasurementService"));
            }
            case 21 -> {
                // Moves the work onto the measurement worker thread by posting a ServiceTask of
                // kind 0. requireInitialized checks the worker before it is used.
                ServiceConnectionHandler handler = ((ServiceConnectionHandler) ((ServiceCallback) target).handler);
                MeasurementServiceClient client = handler.client;
                Worker worker = ((Measurement) client.host).worker;
                Measurement.requireInitialized(worker);
                worker.post(new ServiceTask(client, 0));
            }
            case 22 -> {
                // Handles the move to the background on the worker thread, as the repeated
                // checkOnWorkerThread calls require.
                BackgroundEvent event = (BackgroundEvent) target;
                ActivityTracker tracker = (ActivityTracker) event.owner.tracker;
                tracker.checkOnWorkerThread();
                Measurement measurement = (Measurement) tracker.host;
                EventLog log = measurement.log;
                Measurement.requireInitialized(log);
                log.verbose.log("Application going to the background");
                MeasurementPrefs prefs = measurement.prefs;
                Measurement.requireSetUp(prefs);
                // The stored background flag is set before the tracker's in-memory flag.
                prefs.backgroundFlag.set(true);
                tracker.checkOnWorkerThread();
                tracker.inBackground = true;
                AnalyticsConfig config = measurement.config;
                // Unless the config skips engagement, engagement is recorded at the event's
                // elapsedRealtime and its session timeout is cancelled.
                if (!config.skipsEngagement()) {
                    long elapsedRealtime = event.elapsedRealtime;
                    EngagementTracker engagement = tracker.engagement;
                    engagement.record(elapsedRealtime, false, false);
                    ((SessionTimeout) engagement.timeout).cancel();
                }
                EventLog backgroundLog = measurement.log;
                Measurement.requireInitialized(backgroundLog);
                Long timestampMillis = event.timestampMillis;
                backgroundLog.info.logWithValue(timestampMillis, "Application backgrounded at: timestamp_millis");
                TriggerRegistrar registrar = measurement.triggerRegistrar;
                Measurement.requireComponent(registrar);
                registrar.checkOnWorkerThread();
                registrar.checkInitialized();
                Measurement registrarHost = (Measurement) registrar.host;
                MeasurementServiceClient client = registrarHost.getServiceClient();
                client.checkOnWorkerThread();
                client.checkInitialized();
                // older remote services do not get the app info sent here
                boolean sendAppInfo = true;
                // With the remote service enabled, app info is sent only if the service version is
                // at least 242600: version 242599 skips it and 242600 sends it. Without the remote
                // service it is always sent.
                if (client.isRemoteServiceEnabled()) {
                    MeasurementUtils clientUtils = ((Measurement) client.host).utils;
                    Measurement.requireSetUp(clientUtils);
                    sendAppInfo = clientUtils.getServiceVersion() >= 242600;
                }
                if (sendAppInfo) {
                    MeasurementServiceClient serviceClient = registrarHost.getServiceClient();
                    serviceClient.checkOnWorkerThread();
                    serviceClient.checkInitialized();
                    AppInfo appInfo = serviceClient.buildAppInfo(true);
                    serviceClient.runOnService(new ServiceCommand(serviceClient, appInfo, 2));
                }
                // With SGTM_UPLOAD on, a batch upload is scheduled. The preferred package for the
                // config origin waits 1000 ms; any other package uses BATCH_UPLOAD_LATENCY from
                // the config.
                if (config.isEnabled(null, Flags.SGTM_UPLOAD)) {
                    MeasurementUtils utils = measurement.utils;
                    Measurement.requireSetUp(utils);
                    Context context = measurement.context;
                    long latency;
                    if (utils.isPreferredPackage(context.getPackageName(), config.origin)) {
                        latency = 1000L;
                    } else {
                        latency = config.getLong(context.getPackageName(), Flags.BATCH_UPLOAD_LATENCY);
                    }
                    Measurement.requireInitialized(backgroundLog);
                    Long boxedLatency = latency;
                    backgroundLog.debug.logWithValue(boxedLatency, "[sgtm] Scheduling batch upload with minimum latency in millis");
                    Measurement.requireNotNull(measurement.batchUploader);
                    measurement.batchUploader.schedule(latency);
                }
            }
            case 23 -> {
                // Builds the upload components in a fixed order. Each one is assigned to the
                // controller only after its initialize returns, and the trigger is created last.
                UploadController controller = (UploadController) target;
                controller.getWorker().checkOnWorkerThread();
                controller.networkMonitor = new NetworkMonitor(controller);
                MeasurementStore store = new MeasurementStore(controller);
                store.initialize();
                controller.store = store;
                AnalyticsConfig config = controller.getConfig();
                ConfigSource configSource = controller.configSource;
                Checks.checkNotNull(configSource);
                config.configSource = configSource;
                UploadPrefs uploadPrefs = new UploadPrefs(controller);
                uploadPrefs.initialize();
                controller.uploadPrefs = uploadPrefs;
                EventStore eventStore = new EventStore(controller);
                eventStore.initialize();
                controller.eventStore = eventStore;
                UploadDispatcher dispatcher = new UploadDispatcher(controller, 1);
                dispatcher.initialize();
                controller.dispatcher = dispatcher;
                SessionStore sessionStore = new SessionStore(controller);
                sessionStore.initialize();
                controller.sessionStore = sessionStore;
                controller.uploadTrigger = new UploadTrigger(controller);
                // A mismatch between the initialized and expected counts is logged as an error but
                // does not stop start-up; initialized is set to true either way.
                if (controller.initializedCount != controller.expectedCount) {
                    EventLog log = controller.getLog();
                    Integer initialized = controller.initializedCount;
                    Integer expected = controller.expectedCount;
                    log.error.logWithValues(initialized, expected, "Not all upload components initialized");
                }
                controller.initialized.set(true);
                controller.getLog().debug.log("UploadController is now fully initialized");
                controller.getWorker().checkOnWorkerThread();
                MeasurementStore currentStore = controller.store;
                UploadController.ensureInitialized(currentStore);
                // The store is cleaned up before stale trigger URIs are pruned.
                currentStore.cleanUp();
                MeasurementStore triggerStore = controller.store;
                UploadController.ensureInitialized(triggerStore);
                triggerStore.checkOnWorkerThread();
                triggerStore.checkInitialized();
                if (triggerStore.isAvailable()) {
                    Flag maxAge = Flags.TRIGGER_URI_MAX_AGE;
                    Object maxAgeValue = maxAge.get(null);
                    // A maximum age of 0 turns the pruning off.
                    if (((Long) maxAgeValue).longValue() != 0) {
                        SQLiteDatabase database = triggerStore.getDatabase();
                        Measurement measurement = (Measurement) triggerStore.host;
                        measurement.clock.getClass();
                        long currentTimeMillis = System.currentTimeMillis();
                        Object maxAgeArgument = maxAge.get(null);
                        // Deletes rows whose timestamp differs from now by more than the max age
                        // in either direction. With now 10000 and max age 3000, a row at 6000 (gap
                        // 4000) goes and a row at 8000 (gap 2000) stays.
                        int deleted = database.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", new String[]{String.valueOf(currentTimeMillis), String.valueOf(maxAgeArgument)});
                        if (deleted > 0) {
                            EventLog log = measurement.log;
                            Measurement.requireInitialized(log);
                            Integer rowsDeleted = deleted;
                            log.debug.logWithValue(rowsDeleted, "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }
                // An init time of 0 means none is stored yet, so the current time is saved once
                // and kept on later runs.
                if (controller.uploadPrefs.initTime.get() == 0) {
                    LongPreference initTime = controller.uploadPrefs.initTime;
                    controller.getClock().getClass();
                    initTime.set(System.currentTimeMillis());
                }
                // Uploads are scheduled only after every step above, so scheduling happens once
                // the stores exist and are initialized.
                controller.scheduleUploads();
            }
            case 24 -> {
                Measurement measurement = (Measurement) ((MeasurementCallback) target).measurement;
                Measurement.requireNotNull(measurement.batchUploader);
                // Schedules a batch upload after the UPLOAD_DELAY flag's value, read as a Long.
                measurement.batchUploader.schedule(((Long) Flags.UPLOAD_DELAY.get(null)).longValue());
            }
            case 25 -> {
                Measurement measurement = (Measurement) target;
                MeasurementUtils utils = measurement.utils;
                Measurement.requireSetUp(utils);
                utils.checkOnWorkerThread();
                // Only eligibility 1 goes ahead: any pending job is cancelled, then a new
                // registration starts on its own thread. Any other value only logs a warning.
                if (utils.getTriggerEligibility() == 1) {
                    TriggerRegistrar registrar = measurement.triggerRegistrar;
                    Measurement.requireComponent(registrar);
                    registrar.checkOnWorkerThread();
                    PendingJob pendingJob = registrar.pendingJob;
                    if (pendingJob != null) {
                        pendingJob.cancel();
                    }
                    Measurement.requireComponent(registrar);
                    Thread thread = new Thread(new TriggerRegistration(registrar, 3));
                    thread.start();
                } else {
                    EventLog log = measurement.log;
                    Measurement.requireInitialized(log);
                    log.warning.log("registerTrigger called but app not eligible");
                }
            }
            case 26 -> {
                MapController controller = (MapController) target;
                // Registers the controller with the map through the proxy five times, once per
                // listener role, each with its own transaction code. Nothing happens while the map
                // holder is null.
                Tuple mapHolder = controller.mapHolder;
                if (mapHolder != null) {
                    MapDelegateProxy proxy = (MapDelegateProxy) mapHolder.first;
                    try {
                        ListenerBinder binder = new ListenerBinder(mapHolder, (MapEventListener) controller);
                        Parcel data = proxy.obtainData();
                        ParcelHelper.writeBinder(data, binder);
                        proxy.transact(data, 32);
                    } catch (RemoteException e) {
                        // A RemoteException is rethrown as RemoteCallException, which also skips
                        // every registration after it.
                        throw new RemoteCallException(e);
                    }
                    try {
                        ListenerBinder binder = new ListenerBinder(mapHolder, (MapGestureListener) controller);
                        Parcel data = proxy.obtainData();
                        ParcelHelper.writeBinder(data, binder);
                        proxy.transact(data, 84);
                    } catch (RemoteException e) {
                        throw new RemoteCallException(e);
                    }
                    try {
                        ListenerBinder binder = new ListenerBinder(mapHolder, (MapCameraListener) controller);
                        Parcel data = proxy.obtainData();
                        ParcelHelper.writeBinder(data, binder);
                        proxy.transact(data, 30);
                    } catch (RemoteException e) {
                        throw new RemoteCallException(e);
                    }
                    try {
                        ListenerBinder binder = new ListenerBinder(mapHolder, (MapReadyListener) controller);
                        Parcel data = proxy.obtainData();
                        ParcelHelper.writeBinder(data, binder);
                        proxy.transact(data, 31);
                    } catch (RemoteException e) {
                        throw new RemoteCallException(e);
                    }
                    try {
                        ListenerBinder binder = new ListenerBinder(mapHolder, controller);
                        Parcel data = proxy.obtainData();
                        ParcelHelper.writeBinder(data, binder);
                        proxy.transact(data, 33);
                    } catch (RemoteException e) {
                        throw new RemoteCallException(e);
                    }
                }
            }
            case 27 -> {
                HighlightView highlightView = (HighlightView) target;
                // Clears the highlight, then refreshes the drawable state so the view's drawables
                // are updated without it.
                highlightView.highlight = null;
                highlightView.drawableStateChanged();
            }
            case 28 -> {
                SearchView.SearchAutoComplete complete = (SearchView.SearchAutoComplete) target;
                // Requests the soft keyboard only while F is true, then clears F, so running the
                // task again does nothing until F is set once more.
                if (complete.F) {
                    Object inputService = complete.getContext().getSystemService("input_method");
                    ((InputMethodManager) inputService).showSoftInput(complete, 0);
                    complete.F = false;
                }
            }
            default -> {
                // Shows the overflow menu only when the toolbar has an action menu view and that
                // view has a presenter.
                Toolbar toolbar = (Toolbar) target;
                ActionMenuView actionMenuView = toolbar.A;
                if (actionMenuView != null) {
                    OverflowPresenter presenter = actionMenuView.S;
                    if (presenter != null) {
                        presenter.showOverflowMenu();
                    }
                }
            }
        }
    }

    /**
     * Fixes kind 8 with the completion source as target.
     */
    public DispatchTask(ApiManager manager, CompletionSource source) {
        this.kind = 8;
        this.target = source;
    }

    /**
     * Fixes kind 19, so run() asks the trigger's controller to schedule uploads.
     */
    public DispatchTask(UploadTrigger trigger, boolean flag) {
        this.kind = 19;
        this.target = trigger;
    }

    /**
     * Rejects a null handler here, at construction, rather than when run() executes.
     */
    public DispatchTask(ServiceConnectionHandler handler) {
        this.kind = 20;
        Objects.requireNonNull(handler);
        this.target = handler;
    }

    /**
     * Fixes kind 23, the upload start-up sequence; a null controller fails here.
     */
    public DispatchTask(UploadController controller, UploadOptions options) {
        this.kind = 23;
        Objects.requireNonNull(controller);
        this.target = controller;
    }
}
