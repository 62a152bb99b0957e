/*
 * Carries one deferred action as an integer kind plus an untyped target and argument, and runs it
 * when posted. run() switches on kind, casts target and argument to the types that branch expects,
 * and calls into them, so a kind paired with objects of the wrong type fails with a
 * ClassCastException only at run time. Most branches change state held by their target, such as a
 * host's options and current frame, a registry's client sets, a provider's value or the current
 * thread's priority. The two secondary constructors fix the kind for their callers and choose
 * which of their arguments is kept.
 */
package app.dispatch

import apps.AppHandle

import audio.AudioState

import batch.Holder

import binding.Binding

import bridge.Bridge
import bridge.Dispatcher

import cache.Cache

import callbacks.Callback

import channels.Channel
import channels.MessageCodec
import channels.ResultHandler

import clients.ClientState
import clients.Endpoint
import clients.Launch

import codecs.CodecProvider

import common.Constants
import common.Consumer
import common.Latch

import compress.CompressRequest
import compress.Replies

import events.Event

import exif.ExifReader

import executors.PendingResult
import executors.Work

import files.FileUris

import fonts.FontHolder

import formats.Formats

import futures.FutureBase

import handlers.FormatHandler

import holders.FutureHolder

import inject.Receiver
import inject.Value

import installer.Installer

import media.Frame
import media.Options

import notify.TrackedEvent

import payload.Payload

import plugin.IntentHandler
import plugin.MessageSender
import plugin.Result

import providers.Provider
import providers.TaskList

import registry.ClientRegistry
import registry.SerializableCallback

import replies.ReplyHandler

import routing.EventHolder
import routing.EventRouter

import services.Listener
import services.ServiceRef

import session.Config
import session.Host
import session.Posted
import session.Session
import session.Settings
import session.State

import settings.Flags

import subscriptions.Notice
import subscriptions.Subscriber

import text.TextUtil

import tiles.Api
import tiles.Argument
import tiles.Request
import tiles.Wrapper

import tracking.Action
import tracking.Timestamp
import tracking.Tracker

import transport.Transport

import util.ListUtil

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.media.AudioManager
import android.net.Uri
import android.os.Process
import android.os.StrictMode
import android.util.Log

import com.google.android.gms.internal.measurement.h2_2

import id.flutter.flutter_background_service.BackgroundService

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

import org.json.JSONObject

/** Runs one of several posted actions, selected by [kind], on [target] with [argument]. */
class TaskDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    /**
     * Builds a kind-10 task whose target is the bridge and whose argument is the options, which
     * run() stores on the bridge's host.
     */
    constructor(bridge: Bridge?, options: Options?, settings: Settings?) : this(10, bridge, options)
    /**
     * Builds a kind-16 task that installs the given file through the installer; the file becomes
     * the argument.
     */
    constructor(installer: Installer?, uri: Uri?, file: File?) : this(16, installer, file)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Each kind from 0 to 27 has its own branch, and any other value reaches the final branch.
        when (kind) {
            // A null handler makes the safe call skip delivery, so the bytes are dropped without
            // error.
            0 -> ((target as EventHolder).handler as ResultHandler?)?.onSuccess(argument as ByteArray?)
            1 -> ((target as ApiHost).value as ResultHandler?)?.onSuccess((argument as Payload).content)
            2 -> {
                val handler = (target as ApiHost).value as ResultHandler?
                if (handler != null) {
                    val error = argument as Exception
                    // Errors are reported with the fixed code "-1", and the exception's message,
                    // which may be null, is passed along with it.
                    handler.onError("-1", error.message, error)
                }
            }
            3 -> (target as FontHolder).onFontLoaded(argument as Typeface?)
            4 -> (target as Consumer).accept(argument)
            5 -> (target as Listener).onEvent(argument as Event?)
            6 -> {
                val name = target as String?
                val callback = argument as Callback
                val entries = Cache.entries
                try {
                    val app = AppHandle.forName(name)
                    // An IllegalStateException from release() is ignored, so the callback still
                    // completes with null, while any other exception from the lookup or release
                    // reaches fail().
                    try {
                        app.release()
                    } catch (e: IllegalStateException) {
                    }
                    callback.complete(null)
                } catch (e: Exception) {
                    callback.fail(e)
                }
            }
            7 -> ((target as EventHolder).dispatcher as Dispatcher).queue.enqueue(argument as Frame?)
            8 -> {
                val bridge = target as Bridge
                val tag = Constants.TAG
                // Hands the state to every listener registered on the bridge's host.
                EventRouter.deliver(bridge.config.host.listeners, argument as State?)
            }
            9 -> {
                val bridge = target as Bridge
                val tag = Constants.TAG
                val host: Host = bridge.config.host
                val frame = argument as Frame?
                host.currentFrame = frame
                host.events.send(25, Posted(frame))
            }
            10 -> {
                val bridge = target as Bridge
                val tag = Constants.TAG
                val host: Host = bridge.config.host
                host.options = argument as Options?
                val tracker: Tracker = host.tracker
                // Logs action 11 under code 1017, stamped with the tracker's current time, after
                // the options have been replaced.
                tracker.log(tracker.currentTime(), 1017, Action(11))
            }
            11 -> {
                val bridge = target as Bridge
                val session = argument as Session
                synchronized(session) {}
                val config: Config = bridge.config
                val tag = Constants.TAG
                val host: Host = config.host
                val tracker: Tracker = host.tracker
                // The timestamp is taken for the tracker's current service reference and used both
                // as the log time and inside the tracked event.
                val time: Timestamp = tracker.timeFor(tracker.state.current as ServiceRef?)
                tracker.log(time, 1020, TrackedEvent(time, session, 10))
                // Options are cleared only after the event is logged.
                host.options = null
            }
            12 -> FlutterFirebaseMessagingBackgroundService.I.N(target as Intent?, argument as CountDownLatch?)
            13 -> (target as IntentHandler).handle(argument as Intent?)
            14 -> {
                val callback = argument as Callback
                val result = target as Result?
                try {
                    // A null target makes the !! throw inside the try, so the callback receives
                    // that failure instead of it escaping run().
                    callback.complete(result!!.produce())
                } catch (e: Exception) {
                    callback.fail(e)
                }
            }
            15 -> {
                val request = target as Request
                val host = request.host as ApiHost
                val api = host.owner as Api
                val zoom = request.zoom
                val inner = Wrapper(1, request)
                val reply = Wrapper(0, inner)
                val overlayId = host.value as String
                val point = argument as Argument?
                val suffix = api.suffix
                // With suffix "x" the channel is the base name followed by ".x"; with an empty
                // suffix no dot is added.
                val channelName = TextUtil.concat(
                    "dev.flutter.pigeon.google_maps_flutter_android.MapsCallbackApi.getTileOverlayTile",
                    if (suffix.length > 0) ".".plus(suffix) else ""
                )
                val shared: Transport = Api.shared
                val codec: MessageCodec = CodecProvider.codec()
                val channel: Channel = api.channel
                // The reply handler gets the doubly wrapped request and the same channel name, so
                // replies can be matched to this overlay request.
                MessageSender(channel, channelName, codec, null)
                    .send(ListUtil.of(overlayId, point, zoom), ReplyHandler(16, reply, channelName))
            }
            16 -> {
                val installer = target as Installer
                var hasPermission = false
                try {
                    // Any exception from the check leaves hasPermission false, which sends the
                    // install down one of the two other paths.
                    val granted = installer.context.checkCallingOrSelfPermission("android.permission.INSTALL_PACKAGES") == 0
                    Log.d("FLUTTER OTA", "INSTALL_PACKAGES permission: " + granted)
                    hasPermission = granted
                } catch (e: Exception) {
                    Log.w("FLUTTER OTA", "Error checking INSTALL_PACKAGES permission", e)
                }
                val file = argument as File?
                if (hasPermission) {
                    Log.d("FLUTTER OTA", "App has INSTALL_PACKAGES, using package installer")
                    installer.installWithPackageInstaller(file)
                } else if (installer.usePackageInstaller) {
                    installer.installWithPackageInstaller(file)
                } else {
                    // The file is turned into a URI under the installer's authority, and that URI
                    // becomes the intent data.
                    val uri = FileUris.getUri(installer.context, installer.authority, file)
                    val intent = Intent("android.intent.action.INSTALL_PACKAGE")
                    intent.setData(uri)
                    intent.setFlags(1).addFlags(268435456)
                    installer.context.startActivity(intent)
                    // Reports status 2 right after the activity starts, so "started" means only
                    // that the intent was sent.
                    installer.reportStatus(true, 2, "Installation started", null, null)
                }
            }
            17 -> {
                val client = target as ClientState
                val launch = argument as Launch
                // onStart runs before the launch is attached to the client, and onUpdate runs
                // after, so it observes the new launch.
                launch.onStart.run()
                client.launch = launch
                client.onUpdate.run()
            }
            18 -> {
                val registry = target as ClientRegistry
                val client = argument as ClientState?
                synchronized(registry) {
                    // The copy is taken before the client joins the active set, so the loop below
                    // refreshes only clients that were already active.
                    val snapshot = HashSet<Any?>(registry.active as HashSet<Any?>)
                    (registry.pending as HashSet<Any?>).remove(client)
                    (registry.active as HashSet<Any?>).add(client)
                    // A null client throws here while the registry lock is held.
                    val launch = client!!.launch
                    val binding: Binding? = launch?.binding
                    // A missing launch, a missing binding or a disconnected endpoint all count as
                    // not bound, and the client's key mapping is then removed.
                    if (launch == null || binding == null || !(binding.target as Endpoint).isConnected()) {
                        val current = client.launch
                        // With no launch or a null key nothing is removed from byKey.
                        if (current?.key() != null) {
                            val byKey = registry.byKey as HashMap<Any?, Any?>
                            val latest = client.launch
                            byKey.remove(latest?.key())
                        }
                    }
                    registry.refresh(client)
                    for (other in snapshot) {
                        registry.refresh(other as ClientState?)
                    }
                }
            }
            19 -> {
                val provider = target as Provider
                val value = argument as Value?
                if (provider.value !== Provider.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending receiver is swapped out and the value stored under one lock, and the
                // receiver is notified after the lock is released.
                val pending: Receiver? = synchronized(provider) {
                    val current = provider.pending
                    provider.pending = null
                    provider.value = value
                    current
                }
                // The !! requires a receiver to have been waiting; the value is already stored
                // when it is told.
                pending!!.onAvailable(value)
            }
            20 -> {
                val list = target as TaskList
                val value = argument as Value?
                synchronized(list) {
                    // Until values exists the Value itself is queued in sources; afterwards its
                    // result from get() is appended directly.
                    if (list.values == null) {
                        list.sources.add(value)
                    } else {
                        list.values.add(value!!.get())
                    }
                }
            }
            // The subscriber is the key of the map entry; the entry's value is not used.
            21 -> ((target as Map.Entry<*, *>).key as Subscriber).handle(argument as Notice?)
            22 -> {
                val work = target as Work
                // Priority and StrictMode policy are set on the current thread before the work
                // runs and stay in effect after it returns.
                Process.setThreadPriority(work.priority)
                val policy = work.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (argument as Runnable).run()
            }
            23 -> {
                val callable = target as Callable<*>?
                val future: FutureBase = (argument as FutureHolder).future as PendingResult
                try {
                    // The future is resolved with the call's result, or rejected with any
                    // exception, including the one a null callable causes.
                    future.resolve(callable!!.call())
                } catch (e: Exception) {
                    future.reject(e)
                }
            }
            24 -> {
                // The audio manager is stored before the latch is released, so a thread waiting on
                // the latch finds it set.
                AudioState.audioManager = (target as Context).getSystemService("audio") as AudioManager?
                (argument as Latch).release()
            }
            25 -> {
                val context = argument as Context?
                val request = target as CompressRequest
                // Arguments are positional: bytes, width, height, quality, rotation, read-EXIF
                // flag, format, keep-EXIF flag and one more integer setting.
                val args = request.call.arguments as List<Any?>
                val bytes = args[0] as ByteArray
                var width = args[1] as Int
                val height = args[2] as Int
                val quality = args[3] as Int
                val rotation = args[4] as Int
                val readExif = args[5] as Boolean
                val format = args[6] as Int
                val keepExif = args[7] as Boolean
                val setting = args[8] as Int
                var exifRotation = 0
                if (readExif) {
                    try {
                        // An unreadable EXIF block leaves the rotation at 0.
                        exifRotation = ExifReader(ByteArrayInputStream(bytes)).rotationDegrees()
                    } catch (e: Exception) {
                    }
                }
                // A quarter-turn rotation swaps width and height.
                val targetHeight: Int
                // For width 800, height 600 and an EXIF rotation of 90, compression gets width 600
                // and height 800; at 0 or 180 the sizes are kept.
                if (exifRotation != 90 && exifRotation != 270) {
                    targetHeight = height
                } else {
                    targetHeight = width
                    width = height
                }
                // Handlers are looked up by the format integer, and an unknown format is answered
                // with an error rather than by throwing.
                val handler = Formats.handlers.get(format) as FormatHandler?
                if (handler == null) {
                    h2_2.h("No support format.")
                    Replies.error(request, "unsupported_format", "No handler for format=" + format)
                } else {
                    val stream = ByteArrayOutputStream()
                    // The requested rotation and the EXIF rotation are added, so 90 and 90 give
                    // 180.
                    val totalRotation = rotation + exifRotation
                    try {
                        handler.compress(context, bytes, stream, width, targetHeight, quality, totalRotation, keepExif, setting)
                        request.reply(stream.toByteArray())
                    } catch (e: Exception) {
                        if (Flags.debug) {
                            e.printStackTrace()
                        }
                        val message = e.message
                        // A null exception message is replaced with "compress failed", so the
                        // error reply always carries text.
                        Replies.error(request, "unknown", message ?: "compress failed")
                    } finally {
                        // Closing in finally runs on both the success path and the error path.
                        stream.close()
                    }
                }
            }
            // A null callback skips delivery.
            26 -> (target as SerializableCallback?)?.deliver(argument as Serializable?)
            // The holder's receiver is given the whole list, which may be null.
            27 -> (target as Holder).receiver.onItems(argument as ArrayList<*>?)
            else -> BackgroundService.a(target as BackgroundService?, argument as JSONObject?)
        }
    }
}
