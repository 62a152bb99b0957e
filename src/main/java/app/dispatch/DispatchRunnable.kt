/*
 * Runs one of many unrelated small jobs, picked by the integer taskId, on up to three captured
 * objects that each branch casts to the types it expects. The class also serves as its own
 * completion callback: starting work (code 12) builds and launches a WorkRunner, then attaches a
 * new instance with code 11 to the runner's future, so that finishing is handled on the
 * main-thread executor. Several branches report through a CompletionSource, setting a result on
 * success and the caught exception otherwise, while the audio branches hand follow-ups to
 * Handlers. Shared state lives in the receivers: the processor's runner and token maps guarded by
 * its lock, and AudioTrackReleaser's static pending-release count and executor.
 */
package app.dispatch

import analyticsplugin.AnalyticsPlugin

import android.content.Intent
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import appcore.CoreApp

import async.IndexedCallback
import async.JobHandle
import async.Jobs
import async.TaskDispatcher

import audiocallbacks.ListenerRunnable
import audiolog.AudioEventLog
import audioroute.AudioModuleHost
import audioroute.AudioRouteController
import audioroute.DeviceSelection
import audioroute.ReplyRunnable
import audioroute.RouteEventSink
import audioroute.RouteListener
import audiosink.ReleaseListener
import audioswitch.FocusRequester
import audioswitch.LegacyDeviceSwitcher
import audioswitch.ModernDeviceSwitcher

import bindings.Binding

import channels.ResultReply

import com.cloudwebrtc.webrtc.utils.a_2
import com.google.android.gms.internal.measurement.B0_2
import com.google.android.gms.internal.measurement.R1_2
import com.google.android.gms.internal.measurement.n0_2
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging

import concurrent.FutureHolder

import coremessages.AppMessage
import coremessages.AppMessageBuilder
import coremessages.CorePlugin
import coremessages.OptionsMessage

import crashreport.CrashReportPlugin

import devicewatch.DeviceChangeListener

import emoji.ExecutorShutdownCallback
import emoji.FontMetadataLoader
import emoji.LoaderCallback
import emoji.MetadataLoader
import emojiinit.FontLoaderFactory

import executors.SerialTaskExecutor

import fontconfig.FontConfig

import futures.FutureBuilders

import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry

import java.util.AbstractMap
import java.util.Objects
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor

import lists.BuiltList
import lists.FrozenList
import lists.ListBuilder

import logging.Logger

import mediaqueue.PeriodQueueTracker

import org.webrtc.EglRenderer
import org.webrtc.VideoFileRenderer
import org.webrtc.VideoFrame
import org.webrtc.audio.JavaAudioDeviceModule

import playback.PlaybackListener
import playback.PlayerHandle
import playbackstats.PlaybackStatsCollector

import results.ResultMap

import runtime.AudioTrackReleaser
import runtime.WorkTaskExecutor

import services.IntentHandlerService

import source.PeriodId

import support.SupportUtils

import tasks.CompletionSource

import timeline.TimelinePeriod

import transactions.WorkSpecQuery

import transitions.AnimationEffect
import transitions.EffectController

import work.RunWorkBlock
import work.StartWorkRequest
import work.WorkListener
import work.WorkProcessor
import work.WorkRunner
import work.WorkRunnerBuilder
import work.WorkToken

import workspec.GenerationalId
import workspec.WorkSpec

/**
 * Runs one of several small tasks, chosen by [taskId], on the captured objects.
 */
class DispatchRunnable(
    val receiver: Any?,
    val argument: Any?,
    val secondArgument: Any?,
    val taskId: Int,
) : Runnable {

    /**
     * Starts the work named by the token unless it is unknown, already enqueued or of another generation.
     */
    private fun startWork() {
        // The receiver must be a StartWorkRequest and the argument a WorkToken; a wrong type
        // throws ClassCastException before any processor state is touched.
        val request = receiver as StartWorkRequest
        val token = argument as WorkToken
        val processor: WorkProcessor = request.processor
        val id: GenerationalId = token.id
        val workSpecId: String = id.workSpecId
        // The transaction query fills this list, and the same list later goes into
        // WorkRunnerBuilder, so the runner sees the spec's tags.
        val tags = ArrayList<String>()
        // Loads the WorkSpec and fills in its tags inside one database transaction.
        val workSpec = processor.database.runInTransaction(WorkSpecQuery(processor, tags, workSpecId, 1)) as WorkSpec?
        if (workSpec == null) {
            // For an unknown spec nothing is registered: the code logs a warning, queues a_2(13,
            // processor, id) on the main-thread executor and returns.
            Logger.get().warning(WorkProcessor.TAG, "Didn't find WorkSpec for id $id")
            val taskExecutor: WorkTaskExecutor = processor.taskExecutor
            val notify = a_2(13, processor, id)
            (taskExecutor.mainThreadExecutor as SerialTaskExecutor).execute(notify)
            return
        }
        // Everything from the enqueued check to storing the runner and token set happens under
        // processor.lock, so two requests for the same id cannot both find it absent and both
        // create a runner.
        synchronized(processor.lock) {
            val isEnqueued = synchronized(processor.lock) {
                processor.getRunner(workSpecId) != null
            }
            if (isEnqueued) {
                @Suppress("UNCHECKED_CAST")
                val tokens = processor.tokensById.get(workSpecId) as MutableSet<WorkToken>
                // The new token's generation is compared with the first stored token's. For
                // example, a stored generation of 2 and a token of generation 2 only adds the
                // token to the set, with no second run, while a token of generation 3 takes the
                // same notify path as an unknown spec.
                if (tokens.iterator().next().id.generation == id.generation) {
                    tokens.add(token)
                    Logger.get().debug(WorkProcessor.TAG, "Work $id is already enqueued for processing")
                } else {
                    val taskExecutor: WorkTaskExecutor = processor.taskExecutor
                    val notify = a_2(13, processor, id)
                    (taskExecutor.mainThreadExecutor as SerialTaskExecutor).execute(notify)
                }
                return
            }
            // Work that is not enqueued still has to match the spec's current generation; for
            // example, a spec at generation 4 rejects a token of generation 3.
            if (workSpec.generation != id.generation) {
                val taskExecutor: WorkTaskExecutor = processor.taskExecutor
                val notify = a_2(13, processor, id)
                (taskExecutor.mainThreadExecutor as SerialTaskExecutor).execute(notify)
                return
            }
            val builder = WorkRunnerBuilder(
                processor.context,
                processor.configuration,
                processor.taskExecutor,
                processor,
                processor.database,
                workSpec,
                tags
            )
            // The runner is launched on its own task executor's dispatcher, combined with a fresh
            // job, and RunWorkBlock runs it there.
            val runner = WorkRunner(builder)
            val dispatcher = runner.taskExecutor.dispatcher as TaskDispatcher
            val job: JobHandle = Jobs.newJob()
            val future: FutureHolder = FutureBuilders.launch(
                SupportUtils.combine(dispatcher, job),
                RunWorkBlock(runner, null)
            )
            // A copy of this class with code 11 captures processor, future and runner; it runs on
            // the main-thread executor once the future completes, and there it unregisters the
            // runner and tells the listeners.
            val completion = DispatchRunnable(processor, future, runner, 11)
            val mainThreadExecutor = processor.taskExecutor.mainThreadExecutor as SerialTaskExecutor
            future.delegate.addListener(completion, mainThreadExecutor)
            processor.runners.put(workSpecId, runner)
            // The token set starts with only this token; later tokens of the same generation are
            // added to it by the enqueued branch above.
            val tokens = HashSet<WorkToken>()
            tokens.add(token)
            processor.tokensById.put(workSpecId, tokens)
        }
        // Logging happens after the lock is released and only on the path that actually started a
        // runner.
        Logger.get().debug(WorkProcessor.TAG, WorkProcessor::class.java.simpleName + ": processing " + id)
    }

    override fun run() {
        // Codes 0 to 16 select named branches; any other value, including negative ones, falls
        // through to the AudioTrack release branch.
        when (taskId) {
            0 -> {
                val binding: Binding = (receiver as BindingOwner).binding
                val name = argument as String
                val target = binding.target as NamedTarget
                target.name = name
                val entry = secondArgument as RegistryEntry
                val payload: EntryPayload? = entry.payload()
                val controller: RefreshController = target.controller
                // A null payload leaves the store and pendingRefresh unchanged, but refresh runs
                // in both cases.
                if (payload != null) {
                    val registry: EntryRegistry = controller.registry
                    val key = entry.key()
                    val store: EntryStore = registry.store
                    store.entries.put(key, payload)
                    controller.pendingRefresh = true
                }
                controller.refresh()
            }
            1 -> {
                val intent = argument as Intent
                val completion = secondArgument as CompletionSource
                val service = receiver as IntentHandlerService
                // The finally block completes the CompletionSource with null even when
                // handleIntent throws, and the exception still leaves run().
                try {
                    service.handleIntent(intent)
                } finally {
                    completion.setResult(null)
                }
            }
            2 -> {
                val plugin = receiver as AnalyticsPlugin
                val value = argument as String
                val completion = secondArgument as CompletionSource
                // Any failure goes to the CompletionSource as an exception rather than escaping
                // run(), so the caller's task always finishes.
                try {
                    val analytics: FirebaseAnalytics = plugin.analytics
                    val client: B0_2 = analytics.a
                    client.a(n0_2(client, value))
                    completion.setResult(null)
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            3 -> {
                val app = argument as CoreApp
                val completion = secondArgument as CompletionSource
                try {
                    val builder = AppMessageBuilder()
                    // checkNotDeleted is called before each read of the app, so a deleted app
                    // fails here, and the exception is sent to setException instead of a message
                    // with partial data.
                    app.checkNotDeleted()
                    builder.name = app.name
                    app.checkNotDeleted()
                    builder.options = CorePlugin.toOptionsMessage(app.options)
                    builder.dataCollectionDefaultEnabled = app.isDataCollectionDefaultEnabled()
                    @Suppress("UNCHECKED_CAST")
                    val pluginConstants = R1_2.b(
                        FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(app)
                    ) as Map<String, Any>?
                    val message = AppMessage()
                    // These checks enforce the message's required fields; a missing name, options
                    // or plugin constants throws IllegalStateException, which the catch below
                    // turns into a failed task.
                    val name: String = builder.name
                        ?: throw IllegalStateException("Nonnull field \"name\" is null.")
                    message.name = name
                    val options: OptionsMessage = builder.options
                        ?: throw IllegalStateException("Nonnull field \"options\" is null.")
                    message.options = options
                    message.dataCollectionDefaultEnabled = builder.dataCollectionDefaultEnabled
                    if (pluginConstants == null) {
                        throw IllegalStateException("Nonnull field \"pluginConstants\" is null.")
                    }
                    message.pluginConstants = pluginConstants
                    completion.setResult(message)
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            4 -> {
                val completion = argument as CompletionSource
                val app = secondArgument as CoreApp
                val plugin = receiver as CrashReportPlugin
                try {
                    val isEnabledMap: AbstractMap<String, Any?> = ResultMap(0)
                    app.checkNotDeleted()
                    // Only the app named "[DEFAULT]" gets the isCrashlyticsCollectionEnabled key,
                    // and its value is read for CoreApp.getInstance(); for any other app the
                    // result is an empty map.
                    if (app.name == "[DEFAULT]") {
                        isEnabledMap.put(
                            "isCrashlyticsCollectionEnabled",
                            CrashReportPlugin.isCollectionEnabled(plugin, CoreApp.getInstance())
                        )
                    }
                    completion.setResult(isEnabledMap)
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            5 -> {
                val arguments = argument as Map<*, *>
                val completion = secondArgument as CompletionSource
                try {
                    val firebaseMessaging = FirebaseMessaging.c()
                    // A missing "enabled" entry makes requireNonNull throw, and a non-Boolean
                    // value fails the cast; both reach setException before any map is built.
                    val enabled = arguments["enabled"]
                    Objects.requireNonNull(enabled)
                    firebaseMessaging.i(enabled as Boolean)
                    val isEnabledMap: AbstractMap<String, Any?> = ResultMap(0)
                    // The reported value is read back from the messaging instance after the setter
                    // runs, not copied from the request.
                    isEnabledMap.put("isAutoInitEnabled", firebaseMessaging.e.c())
                    completion.setResult(isEnabledMap)
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            6 -> {
                val factory = receiver as FontLoaderFactory
                val callback = argument as LoaderCallback
                val executor = secondArgument as ThreadPoolExecutor
                try {
                    // With no font config, the RuntimeException is caught by the Throwable handler
                    // below, which reports failure to the callback and shuts the executor down.
                    val config: FontConfig = SupportUtils.findFontConfig(factory.context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val loader = config.loader as FontMetadataLoader
                    // The executor is stored under the loader's lock before load starts; on
                    // success, the callback and executor are handed on together in
                    // ExecutorShutdownCallback.
                    synchronized(loader.lock) {
                        loader.executor = executor
                    }
                    (config.loader as MetadataLoader).load(ExecutorShutdownCallback(callback, executor))
                } catch (th2: Throwable) {
                    callback.onFailed(th2)
                    executor.shutdown()
                }
            }
            7 -> {
                val controller = receiver as AudioRouteController
                var switcher = controller.switcher
                val preferredDevices = (secondArgument as DeviceSelection).devices
                // The switcher is built once and kept on the controller; later calls reuse it and
                // ignore how it would be built again.
                if (switcher == null) {
                    val events = RouteEventSink(0)
                    val context = controller.context
                    // On SDK 31 and later, a ModernDeviceSwitcher is wired to a focus requester
                    // and to a device listener whose Handler uses the main looper; older versions
                    // get a LegacyDeviceSwitcher.
                    if (Build.VERSION.SDK_INT >= 31) {
                        val eventLog = AudioEventLog(false)
                        val audioManager = context.getSystemService("audio") as AudioManager
                        val focusRequester = FocusRequester(context, eventLog, audioManager, events)
                        val handler = Handler(Looper.getMainLooper())
                        val deviceListener = DeviceChangeListener(audioManager, handler, eventLog)
                        switcher = ModernDeviceSwitcher(
                            context,
                            events,
                            deviceListener,
                            eventLog,
                            preferredDevices,
                            focusRequester,
                            0
                        )
                    } else {
                        switcher = LegacyDeviceSwitcher(context, false, events, preferredDevices)
                    }
                    AudioRouteController.attachListener(switcher, argument as RouteListener)
                    switcher.setListener(IndexedCallback(7))
                    controller.switcher = switcher
                }
                // The started flag makes start and the first device selection happen once per
                // controller; when the switcher is already running, a call here changes nothing,
                // including the preferred devices.
                if (!controller.started) {
                    switcher.start()
                    switcher.selectDevices(preferredDevices)
                    controller.started = true
                }
            }
            8 -> {
                val module = receiver as JavaAudioDeviceModule
                val host = argument as AudioModuleHost
                val reply = secondArgument as ResultReply
                try {
                    // Both outcomes are answered by posting to the host's main handler, so the
                    // reply is delivered on that handler's thread and not on the thread that
                    // stopped recording.
                    module.requestStopRecording()
                    host.mainHandler.post(ReplyRunnable(reply, 0))
                } catch (th2: Throwable) {
                    host.mainHandler.post(TaskRunnable(21, reply, th2))
                }
            }
            9 -> {
                val reply = receiver as ResultReply?
                if (reply != null) {
                    reply.error(argument as String?, secondArgument as String?, null)
                }
            }
            10 -> {
                val container = receiver as ViewGroup
                val effect = secondArgument as AnimationEffect
                // The view's transition ends before the controller is told the effect is complete.
                container.endViewTransition(argument as View)
                (effect.info.controller as EffectController).onEffectComplete(effect)
            }
            11 -> {
                val processor = receiver as WorkProcessor
                val future = argument as FutureHolder
                val runner = secondArgument as WorkRunner
                // reschedule stays true unless the future finishes normally with a Boolean, so an
                // interrupted wait or a failed run both report true.
                var reschedule = true
                try {
                    reschedule = future.delegate.get() as Boolean
                } catch (e: InterruptedException) {
                    // A failed wait leaves reschedule at true.
                } catch (e: ExecutionException) {
                    // A failed run leaves reschedule at true.
                }
                synchronized(processor.lock) {
                    val id: GenerationalId = R1_2.q(runner.workSpec)
                    val workSpecId = id.workSpecId
                    // The runner is removed only if the map still holds this very instance, so a
                    // different runner stored under the same id is left in place.
                    if (processor.getRunner(workSpecId) === runner) {
                        processor.removeRunner(workSpecId)
                    }
                    Logger.get().debug(
                        WorkProcessor.TAG,
                        WorkProcessor::class.java.simpleName + " " + workSpecId + " executed; reschedule = " + reschedule
                    )
                    // Listeners are called in list order while processor.lock is still held, each
                    // with the id derived from the runner's spec.
                    @Suppress("UNCHECKED_CAST")
                    for (listener in processor.listeners as ArrayList<WorkListener>) {
                        listener.onExecuted(id, reschedule)
                    }
                }
            }
            12 -> startWork()
            13 -> {
                val latch = argument as CountDownLatch
                // Passes the captured latch and frame listener to EglRenderer's static helper;
                // receiver must be the renderer.
                EglRenderer.f(receiver as EglRenderer, latch, secondArgument as EglRenderer.FrameListener)
            }
            14 -> {
                val latch = argument as CountDownLatch
                EglRenderer.b(receiver as EglRenderer, latch, secondArgument as EglRenderer.RenderListener)
            }
            15 -> {
                val frame = secondArgument as VideoFrame
                // argument is the I420 buffer and secondArgument the frame, in that order for
                // VideoFileRenderer's helper.
                VideoFileRenderer.d(receiver as VideoFileRenderer, argument as VideoFrame.I420Buffer, frame)
            }
            16 -> {
                val listener = receiver as PlaybackListener
                val periods: BuiltList<*> = (argument as ListBuilder<*>).build()
                val collector: PlaybackStatsCollector = listener.collector
                val player: PlayerHandle = collector.player
                val tracker: PeriodQueueTracker = collector.queueTracker
                // The tracker's queue is replaced by an immutable copy of the built list. For
                // periods [A, B], A becomes the playing period and secondArgument the reading
                // period; an empty list leaves both as they were.
                tracker.queue = FrozenList.copyOf(periods)
                if (!periods.isEmpty()) {
                    tracker.playingPeriod = periods.get(0) as PeriodId
                    tracker.readingPeriod = secondArgument as PeriodId
                }
                // The current period is resolved only when none is set, from the player, the new
                // queue, the playing period and the tracker's timeline period; update then runs
                // with the current timeline in every case.
                if (tracker.currentPeriod as PeriodId? == null) {
                    @Suppress("UNCHECKED_CAST")
                    tracker.currentPeriod = PeriodQueueTracker.resolveCurrentPeriod(
                        player,
                        tracker.queue as FrozenList<PeriodId>,
                        tracker.playingPeriod as PeriodId?,
                        tracker.timelinePeriod as TimelinePeriod
                    )
                }
                tracker.update(player.getCurrentTimeline())
            }
            else -> {
                val audioTrack = receiver as AudioTrack
                val handler = argument as Handler
                val listener = secondArgument as ReleaseListener
                try {
                    // flush comes before release; the finally block runs even if either throws, so
                    // the listener post and the count decrement are never skipped.
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    // The listener is posted only while the handler's looper thread is alive,
                    // since posting to a dead looper would not run it.
                    if (handler.looper.thread.isAlive) {
                        handler.post(ListenerRunnable(listener, 12))
                    }
                    synchronized(AudioTrackReleaser.releaseLock) {
                        // The last pending release shuts the shared executor down.
                        if (--AudioTrackReleaser.pendingReleaseCount == 0) {
                            // For example, with two releases pending, the first brings the count
                            // to 1 and the second to 0; only the second shuts the executor down
                            // and clears the static field.
                            val executorService: ExecutorService = AudioTrackReleaser.releaseExecutor
                            executorService.shutdown()
                            AudioTrackReleaser.releaseExecutor = null
                        }
                    }
                }
            }
        }
    }
}
