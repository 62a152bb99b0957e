/*
 * Defines one Runnable that carries many unrelated deferred actions, each picked by the integer
 * kind fixed at construction, with payload and target holding that action's two operands. run()
 * casts payload and target to the types its case expects, so a task built with mismatched objects
 * fails only when it runs. Kind 20 calls initialize(), which builds the measurement components in
 * a fixed order, loads app identity and consent defaults, and then decides whether uploading and
 * background work can start. The other cases cover trigger URI registration, IPC and sign-in
 * callbacks, UI listener cleanup, a batching dispatcher loop, consent and session queries, and
 * screen reporting. Only the dispatcher case rewrites payload after construction.
 */
package app.measurement.tasks;

import A4.h_2;
import A4.l_2;
import A4.q_2;
import A4.w_2;

import B3.g_2;
import B3.p_2;
import B3.r_2;
import B3.s_2;

import B8.X_2;

import D.d_2;

import D3.f_2;

import E3.G_2;
import E3.e_2;

import F.k_2;

import F3.I_2;
import F3.a0_2;
import F3.m_2;

import J1.B_2;

import U7.i_2;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import c4.D1_2;
import c4.F0_2;
import c4.H0_2;
import c4.H1_2;
import c4.I0_2;
import c4.K0_2;
import c4.K_2;
import c4.L0_2;
import c4.M0_2;
import c4.O0_2;
import c4.O_2;
import c4.Q0_2;
import c4.R0_2;
import c4.W1_2;
import c4.W_2;
import c4.Y_2;
import c4.Z0_2;
import c4.a1_2;
import c4.c0_2;
import c4.c2;
import c4.d0_2;
import c4.e2_2;
import c4.f1_2;
import c4.i1_2;
import c4.j;
import c4.l0_2;
import c4.m0_2;
import c4.n0_2;
import c4.o0_2;
import c4.q1_2;
import c4.t1_2;
import c4.t_2;
import c4.u_2;
import c4.v0_2;
import c4.v1_2;
import c4.w1_2;
import c4.x0_2;
import c4.y0_2;

import com.google.android.gms.internal.measurement.D_2;
import com.google.android.gms.internal.measurement.E_2;
import com.google.android.gms.internal.measurement.g0_2;
import com.google.android.gms.internal.measurement.m4_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Each instance is created once for a single action; the chosen constructor decides which case of
 * run() it serves.
 */
public final class MeasurementTask implements Runnable {
    /**
     * Selects the branch in run(); values 0 through 28 have their own case, and any other value
     * falls to the default branch, which treats target as v1_2 and payload as a ComponentName.
     */
    public final int kind;
    /**
     * Left non-final because case 14 replaces it with the next queued Runnable, so the same task
     * object can drain several queued Runnables.
     */
    public Object payload;
    public final Object target;

    /**
     * Generic constructor for kinds that have no typed constructor; the caller must pass objects
     * whose types match what run() casts them to for that kind.
     */
    public MeasurementTask(int kind, Object payload, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Runs on the measurement worker thread and must run at most once per measurement object:
     * several components check their own C flag and throw "Can't initialize twice" when it is
     * already set. Every component that finishes increments the shared counter c0, which is
     * compared to a0 near the end to report components that did not initialize.
     */
    private final void initialize() {
        y0_2 measurement = (y0_2)this.target;
        // The worker is fetched and its q() is called before any component is built, so the rest
        // of this method runs on the state that worker check expects.
        v0_2 worker = measurement.G;
        y0_2.l(worker);
        worker.q();
        j config = measurement.D;
        ((y0_2)config.B_3).getClass();
        // Each new component gets a startup call (t() or s()) before it is stored on the
        // measurement object, so later steps that read measurement.S, T, Q or R see them already
        // set up.
        u_2 stateModule = new u_2(measurement);
        stateModule.t();
        measurement.S = stateModule;
        O0_2 initOptions = (O0_2)this.payload;
        g0_2 initParams = initOptions.d;
        // Without launch parameters the identity is created with timestamp 0 instead of the value
        // carried in initParams.A.
        long initTimestamp = initParams == null ? 0L : initParams.A;
        W_2 newIdentity = new W_2(measurement, initOptions.c, initTimestamp);
        newIdentity.s();
        measurement.T = newIdentity;
        Y_2 localStore = new Y_2(measurement);
        localStore.s();
        measurement.Q = localStore;
        w1_2 serviceClient = new w1_2(measurement);
        serviceClient.s();
        measurement.R = serviceClient;
        c2 utils = measurement.I;
        // C on each component works as an "initialized" flag: it is checked first and set true
        // only after the component's setup succeeds, so a second call throws before any state
        // changes.
        if (utils.C) {
            throw new IllegalStateException("Can't initialize twice");
        }
        utils.q();
        // The id comes from SecureRandom and is stored in utils.E for later use.
        Random random = new SecureRandom();
        long randomId = random.nextLong();
        // A zero draw gets exactly one more try; only when the second draw is also zero is the
        // warning logged, and whatever the second draw returned is stored.
        if (randomId == 0L && (randomId = random.nextLong()) == 0L) {
            d0_2 utilsLog = ((y0_2)utils.B_3).F;
            y0_2.l(utilsLog);
            utilsLog.J.b("Utils falling back to Random for random id");
        }
        utils.E.set(randomId);
        y0_2 utilsScion = (y0_2)utils.B_3;
        utilsScion.c0.incrementAndGet();
        utils.C = true;
        n0_2 prefs = measurement.E;
        // The preferences component has its own C flag, separate from the one on utils, so each
        // one can raise "Can't initialize twice" independently.
        if (prefs.C) {
            throw new IllegalStateException("Can't initialize twice");
        }
        SharedPreferences sharedPreferences = ((y0_2)prefs.B_3).A.getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
        prefs.D = sharedPreferences;
        // has_been_opened is read before it is written, so S is false only on the first run after
        // install and true on every later one.
        boolean hasBeenOpened = sharedPreferences.getBoolean("has_been_opened", false);
        prefs.S = hasBeenOpened;
        if (!hasBeenOpened) {
            SharedPreferences.Editor sharedPreferencesEditor = prefs.D.edit();
            sharedPreferencesEditor.putBoolean("has_been_opened", true);
            sharedPreferencesEditor.apply();
        }
        // A negative value from the K_2.d setting is raised to 0 by Math.max before it is passed
        // to m0_2; for example a value of -5 becomes 0 and a value of 300 stays 300.
        prefs.F = new m0_2(prefs, Math.max(0L, ((Long)K_2.d.a(null)).longValue()));
        ((y0_2)prefs.B_3).c0.incrementAndGet();
        prefs.C = true;
        W_2 identity = measurement.T;
        // Identity setup must come after utils and prefs, because its C guard and the counter
        // increment at the end follow the same pattern as theirs.
        if (identity.C) {
            throw new IllegalStateException("Can't initialize twice");
        }
        y0_2 identityScion = (y0_2)identity.B_3;
        d0_2 initLog = identityScion.F;
        y0_2.l(initLog);
        initLog.O.d("sdkVersion bundled with app, dynamiteVersion", identity.K, identity.J);
        Context context = identityScion.A;
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        d0_2 identityLog = identityScion.F;
        String fallbackAppId = "";
        String installerName = "unknown";
        // versionCode, versionName and appName are assigned on every path below; Integer.MIN_VALUE
        // and "Unknown" are the values used when package data can't be read.
        int versionCode;
        String versionName;
        String appName;
        // A null PackageManager skips every package lookup; the identity then keeps installer
        // "unknown" and the placeholder version and name.
        if (packageManager == null) {
            y0_2.l(identityLog);
            c0_2 appId = d0_2.y(packageName);
            identityLog.G.c(appId, "PackageManager is null, app identity information might be inaccurate. appId");
            versionCode = Integer.MIN_VALUE;
            versionName = "Unknown";
            appName = "Unknown";
        } else {
            versionName = "Unknown";
            try {
                // If this call throws IllegalArgumentException, installerName keeps its starting
                // value "unknown", which passes through the null and store checks unchanged.
                installerName = packageManager.getInstallerPackageName(packageName);
            } catch (IllegalArgumentException e) {
                y0_2.l(identityLog);
                c0_2 appId = d0_2.y(packageName);
                identityLog.G.c(appId, "Error retrieving app installer package name. appId");
            }
            // The installer is normalised: a null result means "manual_install", the one store
            // package checked here maps to an empty string, and any other installer name is kept
            // as returned.
            if (installerName == null) {
                installerName = "manual_install";
            } else if ("com.android.vending".equals(installerName)) {
                installerName = "";
            }
            appName = "Unknown";
            try {
                // getPackageInfo can throw before the label is read, so on NameNotFoundException
                // appName and versionName still hold "Unknown" and only versionCode is set in the
                // catch.
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                    // An empty or null label also gives "Unknown", so appName is never empty.
                    if (!TextUtils.isEmpty(applicationLabel)) {
                        appName = applicationLabel.toString();
                    } else {
                        appName = "Unknown";
                    }
                    versionName = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                } else {
                    versionCode = Integer.MIN_VALUE;
                    versionName = "Unknown";
                    appName = "Unknown";
                }
            } catch (PackageManager.NameNotFoundException e) {
                y0_2.l(identityLog);
                c0_2 appId = d0_2.y(packageName);
                identityLog.G.d("Error retrieving package info. appId, appName", appId, appName);
                versionCode = Integer.MIN_VALUE;
            }
        }
        identity.D = packageName;
        identity.G = installerName;
        identity.E = versionName;
        identity.F = versionCode;
        identity.H = appName;
        identity.I = 0L;
        // The scion state only chooses which message is logged; 0 logs "enabled", while states 2
        // and 5, and any value not listed, log both "disabled" and "Invalid scion state in
        // identity".
        int scionState = identityScion.g();
        if (scionState == 0) {
            y0_2.l(identityLog);
            identityLog.O.b("App measurement collection enabled");
        } else if (scionState == 1) {
            y0_2.l(identityLog);
            identityLog.M.b("App measurement deactivated via the manifest");
        } else if (scionState == 3) {
            y0_2.l(identityLog);
            identityLog.M.b("App measurement disabled by setAnalyticsCollectionEnabled(false)");
        } else if (scionState == 4) {
            y0_2.l(identityLog);
            identityLog.M.b("App measurement disabled via the manifest");
        } else if (scionState == 6) {
            y0_2.l(identityLog);
            identityLog.L.b("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
        } else if (scionState != 7) {
            if (scionState != 8) {
                y0_2.l(identityLog);
                identityLog.M.b("App measurement disabled");
                y0_2.l(identityLog);
                identityLog.H.b("Invalid scion state in identity");
            } else {
                y0_2.l(identityLog);
                identityLog.M.b("App measurement disabled due to denied storage consent");
            }
        } else {
            y0_2.l(identityLog);
            identityLog.M.b("App measurement disabled via the global data collection setting");
        }
        // O starts as an empty string, so a failed lookup below leaves the id empty instead of
        // null.
        identity.O = "";
        try {
            String googleAppId = M0_2.b(context, identityScion.P);
            // An empty lookup result is replaced by fallbackAppId, which is also empty, so O is
            // never null after this try block.
            identity.O = !TextUtils.isEmpty(googleAppId) ? googleAppId : fallbackAppId;
            // The app id is logged only when the state is 0, which is the only state logged as
            // "enabled" above.
            if (scionState == 0) {
                y0_2.l(identityLog);
                identityLog.O.d("App measurement enabled for app package, google app id", identity.D, identity.O);
            }
        } catch (IllegalStateException e) {
            y0_2.l(identityLog);
            c0_2 appId = d0_2.y(packageName);
            identityLog.G.d("Fetching Google App Id failed with exception. appId", appId, e);
        }
        List safelist = null;
        // L is cleared before loading, so when the safelist is missing, empty or invalid, no
        // safelist is kept on the identity.
        identity.L = null;
        j metadataConfig = identityScion.D;
        metadataConfig.getClass();
        I_2.e("analytics.safelisted_events");
        // The safelist is found through two lookups: the metadata bundle gives a resource id, and
        // that id is resolved to a string array; a missing key leaves safelistResourceId null and
        // nothing is loaded.
        BaseBundle metadata = metadataConfig.B();
        y0_2 configScion = (y0_2)metadataConfig.B_3;
        Integer safelistResourceId = null;
        if (metadata == null) {
            d0_2 metadataLog = configScion.F;
            y0_2.l(metadataLog);
            metadataLog.G.b("Failed to load metadata: Metadata bundle is null");
        } else if (metadata.containsKey("analytics.safelisted_events")) {
            safelistResourceId = metadata.getInt("analytics.safelisted_events");
        }
        if (safelistResourceId != null) {
            try {
                // A metadata id that points at no resource is logged and leaves safelist null, so
                // the same "no safelist" state follows as with a missing key.
                String[] stringArray = configScion.A.getResources().getStringArray(safelistResourceId);
                if (stringArray != null) {
                    safelist = Arrays.asList(stringArray);
                }
            } catch (Resources.NotFoundException e) {
                d0_2 metadataLog = configScion.F;
                y0_2.l(metadataLog);
                metadataLog.G.c(e, "Failed to load string array from metadata: resource not found");
            }
        }
        if (safelist != null) {
            // An empty array is logged and dropped rather than kept as a list that would match no
            // event.
            if (safelist.isEmpty()) {
                y0_2.l(identityLog);
                identityLog.L.b("Safelisted event list is empty. Ignoring");
            } else {
                // The list is only used when every entry is a valid event name.
                boolean allValid = true;
                Iterator iterator = safelist.iterator();
                while (iterator.hasNext()) {
                    String eventName = (String)iterator.next();
                    c2 eventUtils = identityScion.I;
                    y0_2.j(eventUtils);
                    // r0_2 validates each name; the first invalid one stops the loop, and the
                    // whole list is dropped, not just that entry.
                    if (!eventUtils.r0("safelisted event", eventName)) {
                        allValid = false;
                        break;
                    }
                }
                if (allValid) {
                    identity.L = safelist;
                }
            }
        }
        if (packageManager != null) {
            // N is 1 or 0 from L3.a_2.a(context), and it is forced to 0 when there is no
            // PackageManager.
            identity.N = L3.a_2.a(context) ? 1 : 0;
        } else {
            identity.N = 0;
        }
        ((y0_2)identity.B_3).c0.incrementAndGet();
        identity.C = true;
        // The jobs component is created and set up like the others, then given the system
        // JobScheduler before it is marked initialized.
        f1_2 jobs = new f1_2(measurement);
        jobs.s();
        measurement.U = jobs;
        if (jobs.C) {
            throw new IllegalStateException("Can't initialize twice");
        }
        jobs.D = (JobScheduler)((y0_2)jobs.B_3).A.getSystemService("jobscheduler");
        ((y0_2)jobs.B_3).c0.incrementAndGet();
        jobs.C = true;
        d0_2 log = measurement.F;
        y0_2.l(log);
        // config.v() runs before the version and debug hints are logged, so those messages follow
        // the config setup.
        config.v();
        Long sdkVersion = 130000L;
        O8.a_2 infoLog = log.M;
        infoLog.c(sdkVersion, "App measurement initialized, version");
        y0_2.l(log);
        infoLog.b("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        String debugAppId = newIdentity.w();
        // utils.Q compares the current debug app id with config.D; when they match the message
        // explains how to turn fast debug logging off, otherwise it prints the command using the
        // app's own id.
        if (utils.Q(debugAppId, config.D)) {
            y0_2.l(log);
            infoLog.b("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
        } else {
            y0_2.l(log);
            infoLog.b("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app ".concat(String.valueOf(debugAppId)));
        }
        y0_2.l(log);
        O8.a_2 debugLog = log.N;
        debugLog.b("Debug-level message logging enabled");
        int expectedComponents = measurement.a0;
        AtomicInteger initializedComponents = measurement.c0;
        int initializedCount = initializedComponents.get();
        O8.a_2 errorLog = log.G;
        // This compares the counter every component incremented above with the expected count a0;
        // a mismatch is only logged and initialization continues.
        if (expectedComponents != initializedCount) {
            y0_2.l(log);
            errorLog.d("Not all components initialized", measurement.a0, initializedComponents.get());
        }
        // V is set before background scheduling and consent handling, which all run after this
        // point.
        measurement.V = true;
        v0_2 jobWorker = measurement.G;
        y0_2.l(jobWorker);
        jobWorker.q();
        y0_2.i(measurement.U);
        // A job state of 2 means a job is scheduled below; the receiver is registered when that
        // holds or when the Q0 setting is on and utils.L() returns 1.
        int jobState = measurement.U.v();
        m4_2.a();
        boolean triggersFlagEnabled = config.A(null, K_2.Q0);
        boolean scheduleJob = jobState == 2;
        boolean triggersAvailable = false;
        if (triggersFlagEnabled) {
            utils.q();
            triggersAvailable = utils.L() == 1L;
        }
        if (triggersAvailable || scheduleJob) {
            utils.q();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
            filter.addAction("com.google.android.gms.measurement.BATCHES_AVAILABLE");
            i_2 receiver = new i_2(utilsScion);
            // The receiver listens for the two measurement broadcast actions and is registered
            // through d_2.h with flag 2.
            d_2.h(utilsScion.A, receiver, filter, 2);
            d0_2 receiverLog = utilsScion.F;
            y0_2.l(receiverLog);
            receiverLog.N.b("Registered app receiver");
            if (scheduleJob) {
                y0_2.i(measurement.U);
                // The job is scheduled with the value of the K_2.C setting, and only when jobState
                // is 2.
                measurement.U.u((Long)K_2.C.a(null));
            }
        }
        // consent starts as the stored consent and may be replaced by the manifest defaults before
        // it is applied with events.u.
        L0_2 consent = prefs.x();
        I0_2 adStorageDefault = config.F("google_analytics_default_allow_ad_storage", false);
        I0_2 analyticsStorageDefault = config.F("google_analytics_default_allow_analytics_storage", false);
        I0_2 uninitialized = I0_2.UNINITIALIZED;
        K0_2 analyticsStorage = K0_2.ANALYTICS_STORAGE;
        a1_2 events = measurement.M;
        L0_2 manifestConsent;
        // Manifest defaults for ad and analytics storage are used only when at least one of them
        // is set and source -10 takes precedence over the stored consent_source, using the same
        // L0_2.l precedence check that case 24 logs as "Lower precedence consent source ignored".
        // A missing stored source reads as 100.
        if ((adStorageDefault != uninitialized || analyticsStorageDefault != uninitialized) && L0_2.l(-10, prefs.u().getInt("consent_source", 100))) {
            EnumMap map = new EnumMap<>(K0_2.class);
            map.put(K0_2.AD_STORAGE, adStorageDefault);
            map.put(analyticsStorage, analyticsStorageDefault);
            manifestConsent = new L0_2(map, -10);
        } else {
            if (!TextUtils.isEmpty(measurement.q().x())) {
                int consentSource = consent.b;
                // When manifest defaults don't apply but an app id exists, a stored consent from
                // sources 0, 30, 10 or 40 is replaced by an empty source -10 consent, applied with
                // false.
                if (consentSource == 0 || consentSource == 30 || consentSource == 10 || consentSource == 40) {
                    y0_2.k(events);
                    events.L(new L0_2(-10), false);
                }
            }
            manifestConsent = null;
        }
        // Only the manifest path applies its consent with true and also makes it the consent that
        // is passed to events.u below.
        if (manifestConsent != null) {
            y0_2.k(events);
            events.L(manifestConsent, true);
            consent = manifestConsent;
        }
        y0_2.k(events);
        events.u(consent);
        prefs.q();
        // The stored DMA settings string is parsed only for its source, which decides below
        // whether manifest or launch defaults may overwrite it.
        int dmaSource = t_2.b(prefs.u().getString("dma_consent_settings", null)).a;
        I0_2 adPersonalizationDefault = config.F("google_analytics_default_allow_ad_personalization_signals", true);
        O8.a_2 verboseLog = log.O;
        // The ad personalization default is only logged here; nothing below applies it.
        if (adPersonalizationDefault != uninitialized) {
            y0_2.l(log);
            verboseLog.c(adPersonalizationDefault, "Default ad personalization consent from Manifest");
        }
        I0_2 adUserDataDefault = config.F("google_analytics_default_allow_ad_user_data", true);
        // The ad user data default is checked in three branches, tried in order: the manifest
        // value wins if set and source -10 takes precedence; otherwise an app id with stored
        // source 0 or 30 resets the settings to an empty source -10 entry; otherwise, with no app
        // id, launch bundle settings at source 30 are applied.
        if (adUserDataDefault != uninitialized && L0_2.l(-10, dmaSource)) {
            y0_2.k(events);
            EnumMap map = new EnumMap<>(K0_2.class);
            map.put(K0_2.AD_USER_DATA, adUserDataDefault);
            events.K(new t_2(map, -10, null, null), true);
        } else if (!TextUtils.isEmpty(measurement.q().x()) && (dmaSource == 0 || dmaSource == 30)) {
            y0_2.k(events);
            events.K(new t_2((Boolean)null, -10, (Boolean)null, (String)null), true);
        } else if (TextUtils.isEmpty(measurement.q().x())) {
            g0_2 launchParams = initOptions.d;
            if (launchParams != null) {
                Bundle launchBundle = launchParams.D;
                if (launchBundle != null && L0_2.l(30, dmaSource)) {
                    t_2 dmaSettings = t_2.c(30, launchBundle);
                    // Launch bundle settings are applied once, on the first entry that is not
                    // UNINITIALIZED; a bundle holding only uninitialized values changes nothing.
                    Iterator iterator = dmaSettings.e.values().iterator();
                    while (iterator.hasNext()) {
                        if ((I0_2)iterator.next() != uninitialized) {
                            y0_2.k(events);
                            events.K(dmaSettings, true);
                            break;
                        }
                    }
                }
            }
        }
        Boolean tcfEnabled = config.C("google_analytics_tcf_data_enabled");
        y0_2 eventsScion = (y0_2)events.B_3;
        // A missing setting counts as enabled, so the TCF listener is registered unless the
        // setting is explicitly false.
        if (tcfEnabled == null || tcfEnabled) {
            y0_2.l(log);
            debugLog.b("TCF client enabled.");
            y0_2.k(events);
            events.q();
            d0_2 eventsLog = eventsScion.F;
            y0_2.l(eventsLog);
            eventsLog.N.b("Register tcfPrefChangeListener.");
            // W and V are created together only once, so a later call registers the existing
            // listener instead of a new one.
            if (events.V == null) {
                events.W = new Q0_2(events, eventsScion, 2);
                events.V = new Z0_2(events);
            }
            n0_2 eventsPrefs = eventsScion.E;
            y0_2.j(eventsPrefs);
            eventsPrefs.v().registerOnSharedPreferenceChangeListener(events.V);
            y0_2.k(events);
            events.w();
        }
        l0_2 firstOpen = prefs.G;
        long firstOpenTime = firstOpen.g();
        long startTime = measurement.d0;
        // The first-open time is written only when none is stored; an app id change below
        // overwrites it with the same start time.
        if (firstOpenTime == 0L) {
            y0_2.l(log);
            verboseLog.c(startTime, "Persisting first open");
            firstOpen.h(startTime);
        }
        y0_2.k(events);
        x0_2 consentFlags = events.S;
        // X is cleared only when both flag checks d() and c() hold.
        if (consentFlags.d() && consentFlags.c()) {
            n0_2 flagsPrefs = consentFlags.A.E;
            y0_2.j(flagsPrefs);
            flagsPrefs.X.l(null);
        }
        // When h() is false no identity or upload setup happens; if b() is true the missing
        // permissions and components are logged and the method ends with "Uploading is not
        // possible".
        if (!measurement.h()) {
            if (measurement.b()) {
                if (!utils.N("android.permission.INTERNET")) {
                    y0_2.l(log);
                    errorLog.b("App is missing INTERNET permission");
                }
                if (!utils.N("android.permission.ACCESS_NETWORK_STATE")) {
                    y0_2.l(log);
                    errorLog.b("App is missing ACCESS_NETWORK_STATE permission");
                }
                Context appContext = measurement.A;
                // Receiver and service registration are checked only when neither
                // L3.c_2.a(appContext).d() nor config.t() holds.
                if (!L3.c_2.a(appContext).d() && !config.t()) {
                    if (!c2.g0(appContext)) {
                        y0_2.l(log);
                        errorLog.b("AppMeasurementReceiver not registered/enabled");
                    }
                    if (!c2.J(appContext)) {
                        y0_2.l(log);
                        errorLog.b("AppMeasurementService not registered/enabled");
                    }
                }
                y0_2.l(log);
                errorLog.b("Uploading is not possible. App measurement disabled");
            }
        } else {
            boolean noAppId = TextUtils.isEmpty(measurement.q().x());
            B_2 appInstanceIdPref = prefs.H;
            if (!noAppId) {
                String currentAppId = measurement.q().x();
                prefs.q();
                String storedAppId = prefs.u().getString("gmp_app_id", null);
                boolean currentEmpty = TextUtils.isEmpty(currentAppId);
                boolean storedEmpty = TextUtils.isEmpty(storedAppId);
                // A change is detected only when both the current and stored app ids are non-empty
                // and differ; a first run with no stored id just records the current id below.
                if (!currentEmpty && !storedEmpty) {
                    I_2.h(currentAppId);
                    if (!currentAppId.equals(storedAppId)) {
                        y0_2.l(log);
                        infoLog.b("Rechecking which service to use due to a GMP App Id change");
                        prefs.q();
                        prefs.q();
                        Boolean measurementEnabled;
                        // measurement_enabled is read before the clear so that only this one key
                        // survives it; a missing key stays missing instead of being written as
                        // true.
                        if (prefs.u().contains("measurement_enabled")) {
                            measurementEnabled = prefs.u().getBoolean("measurement_enabled", true);
                        } else {
                            measurementEnabled = null;
                        }
                        SharedPreferences.Editor clearEditor = prefs.u().edit();
                        clearEditor.clear();
                        clearEditor.apply();
                        if (measurementEnabled != null) {
                            prefs.q();
                            SharedPreferences.Editor enabledEditor = prefs.u().edit();
                            enabledEditor.putBoolean("measurement_enabled", measurementEnabled);
                            enabledEditor.apply();
                        }
                        // After the preference wipe the local stores are reset through n().u() and
                        // R.y() and R.w(), first open is set to the current start time, and the
                        // stored app instance id is cleared, so the new app id starts with fresh
                        // state.
                        measurement.n().u();
                        measurement.R.y();
                        measurement.R.w();
                        firstOpen.h(startTime);
                        appInstanceIdPref.l(null);
                    }
                }
                // The current id is written back even when it did not change, so the next start
                // compares against it.
                String newAppId = measurement.q().x();
                prefs.q();
                SharedPreferences.Editor appIdEditor = prefs.u().edit();
                appIdEditor.putString("gmp_app_id", newAppId);
                appIdEditor.apply();
            }
            // Without analytics storage consent the stored instance id is cleared first, so the
            // value loaded into events.H right after comes from the cleared preference.
            if (!prefs.x().i(analyticsStorage)) {
                appInstanceIdPref.l(null);
            }
            y0_2.k(events);
            String appInstanceId = appInstanceIdPref.j();
            events.H.set(appInstanceId);
            try {
                // Loading the class by name only tests whether it is present; when it is absent
                // and rollouts are still stored, the stored rollouts are cleared and a warning is
                // logged.
                utilsScion.A.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
            } catch (ClassNotFoundException e) {
                B_2 rolloutsPref = prefs.W;
                if (!TextUtils.isEmpty(rolloutsPref.j())) {
                    y0_2.l(log);
                    log.J.b("Remote config removed with active feature rollouts");
                    rolloutsPref.l(null);
                }
            }
            if (!TextUtils.isEmpty(measurement.q().x())) {
                boolean collectionEnabled = measurement.b();
                SharedPreferences preferences = prefs.D;
                // deferred_analytics_collection is written only when the key is absent (or D is
                // null) and config.D() is false; it stores the inverse of collectionEnabled, so
                // enabled collection writes false.
                if ((preferences == null ? true : !preferences.contains("deferred_analytics_collection")) && !config.D()) {
                    prefs.z(!collectionEnabled);
                }
                if (collectionEnabled) {
                    y0_2.k(events);
                    events.C();
                }
                D1_2 sessionTracker = measurement.H;
                y0_2.k(sessionTracker);
                // The session tracker, the AtomicReference call and the stored Z value are started
                // only when an app id is present.
                sessionTracker.F.r();
                measurement.o().u(new AtomicReference<>());
                measurement.o().v(prefs.Z.J());
            }
        }
        m4_2.a();
        if (config.A(null, K_2.Q0)) {
            utils.q();
            if (utils.L() == 1L) {
                // The fetch is aimed at a point after boot: the x0 setting in seconds times 1000,
                // plus up to 4999 ms of random jitter. For a setting of 60 at 10000 ms uptime with
                // jitter 2000, delay is 62000 - 10000 = 52000 ms; once uptime passes the target,
                // Math.max holds the delay at 500 ms.
                long fetchAt = ((Integer)K_2.x0.a(null)).intValue() * 1000L + new Random().nextInt(5000);
                measurement.K.getClass();
                long delay = Math.max(500L, fetchAt - SystemClock.elapsedRealtime());
                if (delay > 500L) {
                    y0_2.l(log);
                    verboseLog.c(delay, "Waiting to fetch trigger URIs until some time after boot. Delay in millis");
                }
                y0_2.k(events);
                events.q();
                // The Q0_2 runnable for trigger fetches is created once and reused on later calls.
                if (events.M == null) {
                    events.M = new Q0_2(events, eventsScion, 0);
                }
                events.M.b(delay);
            }
        }
        // Marks through P that initialization has reached its end; this is the last step of the
        // sequence.
        prefs.P.b(true);
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each case casts target and payload to the types its constructor stored; a kind with no
        // case of its own runs the default branch.
        switch (this.kind) {
            case 0: {
                R0_2 callback = (R0_2)this.target;
                ResultFuture future = (ResultFuture)this.payload;
                try {
                    // Waits for the registration future; the cause of an ExecutionException, or
                    // any other Throwable, goes to callback.L and stops this case.
                    android.support.v4.media.session.a_2.K(future);
                } catch (ExecutionException executionException) {
                    callback.L(executionException.getCause());
                    return;
                } catch (Throwable th) {
                    callback.L(th);
                    return;
                }
                a1_2 events = (a1_2)callback.C;
                events.q();
                // On success the pending flag J and counter K on events are reset and O() is
                // called to continue with the remaining trigger URIs.
                callback.P();
                events.J = false;
                events.K = 1;
                d0_2 log = ((y0_2)events.B_3).F;
                y0_2.l(log);
                H1_2 triggerUri = (H1_2)callback.B;
                log.N.c(triggerUri.A, "Successfully registered trigger URI");
                events.O();
                return;
            }
            case 1: {
                A4.a_2 watcher = ((h_2)((A4.d_2)this.target).b).e;
                ((EditText)this.payload).removeTextChangedListener(watcher);
                return;
            }
            case 2: {
                // The popup state is read from the view at run time and copied to both g() and
                // field j on the owner.
                boolean popupShowing = ((AutoCompleteTextView)this.payload).isPopupShowing();
                l_2 popupWatcher = (l_2)this.target;
                ((q_2)popupWatcher.B).g(popupShowing);
                ((q_2)popupWatcher.B).j = popupShowing;
                return;
            }
            case 3: {
                l_2 watcher = ((q_2)((A4.d_2)this.target).b).e;
                ((AutoCompleteTextView)this.payload).removeTextChangedListener(watcher);
                return;
            }
            case 4: {
                l_2 watcher = ((w_2)((A4.d_2)this.target).b).e;
                ((EditText)this.payload).removeTextChangedListener(watcher);
                return;
            }
            case 5: {
                r_2 client = (r_2)this.payload;
                IBinder binder = (IBinder)this.target;
                // Holding the client lock keeps the connection state and the pending requests
                // consistent with other callers that lock the same client.
                synchronized (client) {
                    // A null binder and a RemoteException while wrapping it both end in client.a
                    // with a message; only a successful wrap sets state 2 and starts p_2 on the
                    // client's executor.
                    if (binder == null) {
                        client.a("Null service connection");
                    } else {
                        try {
                            client.C = new R0_2(binder);
                        } catch (RemoteException e) {
                            client.a(e.getMessage());
                            return;
                        }
                        client.A = 2;
                        ((ScheduledExecutorService)client.F.C).execute(new p_2(client, 0));
                    }
                }
                return;
            }
            case 6: {
                r_2 client = (r_2)this.payload;
                int requestId = ((s_2)this.target).a;
                synchronized (client) {
                    // A request that already got its answer has been removed from E, so a late
                    // timeout finds null and does nothing.
                    s_2 request = (s_2)client.E.get(requestId);
                    if (request != null) {
                        Log.w("MessengerIpcClient", "Timing out request: " + requestId);
                        client.E.remove(requestId);
                        request.b(new B3.t_2("Timed out waiting for response", null));
                        client.c();
                    }
                }
                return;
            }
            case 7:
                ((B8.h_2)this.target).C((X_2)this.payload);
                return;
            case 8:
                ((D.b_2)this.payload).A = this.target;
                return;
            case 9:
                ((Application)this.payload).unregisterActivityLifecycleCallbacks((D.b_2)this.target);
                return;
            case 10:
                try {
                    Method method = D.c_2.d;
                    // Uses the three-argument method d when it exists and falls back to method e
                    // with two arguments.
                    if (method != null) {
                        method.invoke(this.payload, this.target, Boolean.FALSE, "AppCompat recreation");
                        return;
                    }
                    D.c_2.e.invoke(this.payload, this.target, Boolean.FALSE);
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown; subclasses and every other Throwable are logged and swallowed.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable e) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
                }
                return;
            case 11: {
                E3.w_2 connection = (E3.w_2)this.target;
                // A connection whose api client is no longer in the map J is ignored.
                E3.u_2 apiClient = (E3.u_2)((e_2)connection.F).J.get((E3.b_2)connection.C);
                if (apiClient != null) {
                    C3.b_2 result = (C3.b_2)this.payload;
                    // Result code 0 counts as success; any other code is passed to the api client
                    // as is.
                    if (result.B == 0) {
                        connection.A = true;
                        f_2 client = (f_2)connection.B;
                        // When m() is true the accessor and scopes are used only if an accessor
                        // was already stored; otherwise a(null, c()) is tried, and a
                        // SecurityException disconnects and reports a new result with code 10.
                        if (client.m()) {
                            if (connection.A) {
                                m_2 accountAccessor = (m_2)connection.D;
                                if (accountAccessor != null) {
                                    client.a(accountAccessor, (Set)connection.E);
                                }
                            }
                        } else {
                            try {
                                client.a(null, client.c());
                            } catch (SecurityException e) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                                client.d("Failed to get service from broker.");
                                apiClient.o(new C3.b_2(10, null, null), null);
                            }
                        }
                    } else {
                        apiClient.o(result, null);
                    }
                }
                return;
            }
            case 12: {
                E3.j holder = (E3.j)this.payload;
                E3.i_2 listener = (E3.i_2)this.target;
                R2.b_2 value = (R2.b_2)holder.b;
                if (value != null) {
                    listener.g(value);
                }
                return;
            }
            case 13: {
                e4.l_2 response = (e4.l_2)this.payload;
                C3.b_2 connectionResult = response.B;
                G_2 coordinator = (G_2)this.target;
                // The outer code checks the sign-in step and the inner one the account resolution;
                // both failure paths report through connection c() and then call k.l().
                if (connectionResult.B == 0) {
                    F3.B_2 resolveResponse = response.C;
                    I_2.h(resolveResponse);
                    C3.b_2 resolveResult = resolveResponse.C;
                    if (resolveResult.B != 0) {
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(String.valueOf(resolveResult)), new Exception());
                        coordinator.l.c(resolveResult);
                        coordinator.k.l();
                        return;
                    }
                    E3.w_2 connection = coordinator.l;
                    IBinder binder = resolveResponse.B;
                    m_2 accountAccessor;
                    if (binder == null) {
                        accountAccessor = null;
                    } else {
                        int accessorFlags = F3.l_2.f;
                        // A binder in the same process returns its local m_2; a remote binder is
                        // wrapped in a0_2 with the accessor interface name.
                        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (localInterface instanceof m_2) {
                            accountAccessor = (m_2)localInterface;
                        } else {
                            accountAccessor = new a0_2(binder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
                        }
                    }
                    connection.getClass();
                    Set scopes;
                    // The accessor and scopes are stored even if the connection is not yet ready,
                    // and a() is called right away only when connection.A is set; a null accessor
                    // or null scopes reports code 4 instead.
                    if (accountAccessor != null && (scopes = coordinator.i) != null) {
                        connection.D = accountAccessor;
                        connection.E = scopes;
                        if (connection.A) {
                            ((f_2)connection.B).a(accountAccessor, scopes);
                        }
                    } else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        connection.c(new C3.b_2(4, null, null));
                    }
                } else {
                    coordinator.l.c(connectionResult);
                }
                // k.l() runs on every path that ends this case, including the early
                // resolve-failure return.
                coordinator.k.l();
                return;
            }
            case 14: {
                // Counts how many queued tasks this loop has run, so one dispatcher thread gives
                // up its turn after 16.
                int runCount = 0;
                try {
                    while (true) {
                        try {
                            ((Runnable)this.payload).run();
                        } catch (Throwable th) {
                            // A failing task is passed to B8.B_2.m and the loop goes on with the
                            // next one, so one exception does not stop the queue.
                            B8.B_2.m(f8.i_2.A, th);
                        }
                        // The loop ends when Z() returns null; otherwise the next Runnable
                        // replaces payload and runs on the next pass.
                        Runnable next = ((G8.h_2)this.target).Z();
                        if (next == null) {
                            return;
                        }
                        this.payload = next;
                        // After a burst of tasks, give other work a chance by re-dispatching.
                        if (++runCount >= 16) {
                            G8.h_2 dispatcher = (G8.h_2)this.target;
                            if (G8.b_2.j(dispatcher.D, dispatcher)) {
                                G8.h_2 redispatcher = (G8.h_2)this.target;
                                G8.b_2.i(redispatcher.D, redispatcher, this);
                                return;
                            }
                        }
                    }
                } catch (Throwable th) {
                    G8.h_2 dispatcher = (G8.h_2)this.target;
                    synchronized (dispatcher.G) {
                        G8.h_2.H.decrementAndGet(dispatcher);
                    }
                    throw th;
                }
            }
            case 15: {
                k_2 fontCallback = ((G.d_2)this.payload).a;
                if (fontCallback != null) {
                    fontCallback.c((Typeface)this.target);
                }
                return;
            }
            case 16:
                ((L.e_2)this.payload).accept(this.target);
                return;
            case 17: {
                M2.j dialog = (M2.j)this.payload;
                dialog.G.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager)((M2.h_2)this.target).a.getSystemService("input_method");
                if (inputMethodManager != null) {
                    // Flag 1 is InputMethodManager.SHOW_IMPLICIT, so the keyboard is shown only as
                    // an implicit request for dialog.G.
                    inputMethodManager.showSoftInput(dialog.G, 1);
                }
                return;
            }
            case 18: {
                H0_2 scheduler = (H0_2)this.payload;
                scheduler.f();
                // When R2.e_2.q() holds, this task is handed on through scheduler.c().z instead of
                // running here.
                if (R2.e_2.q()) {
                    scheduler.c().z(this);
                } else {
                    c4.s_2 delayedTask = (c4.s_2)this.target;
                    // c is read and cleared before a() runs, so a task whose c was already 0 does
                    // nothing.
                    boolean wasScheduled = delayedTask.c != 0L;
                    delayedTask.c = 0L;
                    if (wasScheduled) {
                        delayedTask.a();
                    }
                }
                return;
            }
            case 19: {
                o0_2 referrerTask = (o0_2)this.target;
                y0_2 scion = referrerTask.B.b;
                v0_2 worker = scion.G;
                y0_2.l(worker);
                worker.q();
                // The request bundle carries only the package name of the task's app.
                Bundle bundle = new Bundle();
                bundle.putString("package_name", referrerTask.A);
                com.google.android.gms.internal.measurement.G_2 referrerService = (com.google.android.gms.internal.measurement.G_2)this.payload;
                try {
                    P3.a_2 proxy = (E_2)referrerService;
                    Parcel request = proxy.Q();
                    D_2.b(request, bundle);
                    // The parcel is sent as call code 1 on the proxy; a null Bundle reply is
                    // logged.
                    Parcel reply = proxy.e(request, 1);
                    Bundle response = (Bundle)D_2.a(reply, Bundle.CREATOR);
                    reply.recycle();
                    if (response == null) {
                        d0_2 log = scion.F;
                        y0_2.l(log);
                        log.G.b("Install Referrer Service returned a null response");
                    }
                } catch (Exception e) {
                    d0_2 log = scion.F;
                    y0_2.l(log);
                    String message = e.getMessage();
                    log.G.c(message, "Exception occurred while retrieving the Install Referrer");
                }
                v0_2 finalWorker = scion.G;
                y0_2.l(finalWorker);
                finalWorker.q();
                // Both the success and the failure path end by checking the worker again and then
                // throwing this exception.
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 20:
                initialize();
                return;
            case 21: {
                F0_2 callback = (F0_2)this.target;
                // callback.e.A() runs first, then the property's current value decides between Y
                // (null value) and X (non-null value) on the service.
                callback.e.A();
                c4.f_2 property = (c4.f_2)this.payload;
                Object value = property.C.a();
                W1_2 service = callback.e;
                if (value == null) {
                    service.getClass();
                    String appId = property.A;
                    I_2.h(appId);
                    // Nothing is done when no app info is found for the property's app id.
                    e2_2 appInfo = service.O(appId);
                    if (appInfo != null) {
                        service.Y(property, appInfo);
                    }
                } else {
                    service.getClass();
                    String appId = property.A;
                    I_2.h(appId);
                    e2_2 appInfo = service.O(appId);
                    if (appInfo != null) {
                        service.X(property, appInfo);
                    }
                }
                return;
            }
            case 22: {
                P4.e_2 events = (a1_2)this.target;
                D1_2 sessionTracker = ((y0_2)events.B_3).H;
                y0_2.k(sessionTracker);
                y0_2 scion = (y0_2)sessionTracker.B_3;
                PrefsCheck: {
                }
                n0_2 prefs = scion.E;
                y0_2.j(prefs);
                Long sessionId;
                // A session id is returned only with analytics storage consent, when A(now) is
                // false and a nonzero id is stored; every other case answers the receiver with
                // null.
                if (!prefs.x().i(K0_2.ANALYTICS_STORAGE)) {
                    d0_2 log = scion.F;
                    y0_2.l(log);
                    log.L.b("Analytics storage consent denied; will not get session id");
                    sessionId = null;
                } else {
                    n0_2 sessionPrefs = scion.E;
                    y0_2.j(sessionPrefs);
                    scion.K.getClass();
                    if (!sessionPrefs.A(System.currentTimeMillis())) {
                        l0_2 sessionIdPref = sessionPrefs.R;
                        if (sessionIdPref.g() != 0L) {
                            sessionId = sessionIdPref.g();
                        } else {
                            sessionId = null;
                        }
                    } else {
                        sessionId = null;
                    }
                }
                y0_2 eventsScion = (y0_2)events.B_3;
                com.google.android.gms.internal.measurement.W_2 receiver = (com.google.android.gms.internal.measurement.W_2)this.payload;
                if (sessionId != null) {
                    c2 utils = eventsScion.I;
                    y0_2.j(utils);
                    // A found id goes to the receiver through utils.Z; the null answer below is
                    // sent directly, and a RemoteException there is only logged.
                    utils.Z(receiver, sessionId);
                } else {
                    try {
                        receiver.t(null);
                    } catch (RemoteException e) {
                        d0_2 log = eventsScion.F;
                        y0_2.l(log);
                        log.G.c(e, "getSessionId failed with exception");
                    }
                }
                return;
            }
            case 23:
                ((a1_2)this.target).G((Boolean)this.payload, true);
                return;
            case 24: {
                P4.e_2 events = (a1_2)this.target;
                y0_2 scion = (y0_2)events.B_3;
                n0_2 prefs = scion.E;
                y0_2.j(prefs);
                prefs.q();
                prefs.q();
                t_2 storedSettings = t_2.b(prefs.u().getString("dma_consent_settings", null));
                t_2 newSettings = (t_2)this.payload;
                int storedSource = storedSettings.a;
                int newSource = newSettings.a;
                // New settings are stored only when their source takes precedence over the stored
                // source; otherwise the proposed source is logged and nothing changes.
                boolean takesPrecedence = L0_2.l(newSource, storedSource);
                d0_2 log = scion.F;
                if (takesPrecedence) {
                    SharedPreferences.Editor editor = prefs.u().edit();
                    editor.putString("dma_consent_settings", newSettings.b);
                    editor.apply();
                    y0_2.l(log);
                    log.O.c(newSettings, "Setting DMA consent(FE)");
                    y0_2 eventsScion = (y0_2)events.B_3;
                    // When o().A() holds a t1_2 request is queued; otherwise the q1_2 request with
                    // fresh app info is queued only if z() is true.
                    if (eventsScion.o().A()) {
                        w1_2 serviceClient = eventsScion.o();
                        serviceClient.q();
                        serviceClient.r();
                        serviceClient.E(new t1_2(serviceClient, 1));
                    } else {
                        w1_2 serviceClient = eventsScion.o();
                        serviceClient.q();
                        serviceClient.r();
                        if (serviceClient.z()) {
                            e2_2 appInfo = serviceClient.G(false);
                            serviceClient.E(new q1_2(serviceClient, appInfo));
                        }
                    }
                } else {
                    y0_2.l(log);
                    Integer proposedSource = newSource;
                    log.M.c(proposedSource, "Lower precedence consent source ignored, proposed source");
                }
                return;
            }
            case 25: {
                a1_2 events = ((AppMeasurementDynamiteService)this.target).e.M;
                y0_2.k(events);
                J1.a_2 interceptor = (J1.a_2)this.payload;
                events.q();
                events.r();
                J1.a_2 currentInterceptor = events.E;
                // Passing the same interceptor again skips the check; a different one is checked
                // against none being set yet before it replaces E.
                if (interceptor != currentInterceptor) {
                    I_2.j("EventInterceptor already set.", currentInterceptor == null);
                }
                events.E = interceptor;
                return;
            }
            case 26: {
                a1_2 events = (a1_2)this.payload;
                events.q();
                // Below SDK 30 this case does nothing, not even the O() call.
                if (Build.VERSION.SDK_INT >= 30) {
                    n0_2 prefs = ((y0_2)events.B_3).E;
                    y0_2.j(prefs);
                    SparseArray registered = prefs.w();
                    for (H1_2 triggerUri : (List<H1_2>)this.target) {
                        int source = triggerUri.C;
                        // A URI is skipped when its source C is already registered with a value at
                        // least as large as its B; for example a stored 500 skips a URI with B 400
                        // but keeps one with B 600.
                        if (registered.contains(source) && (Long)registered.get(source) >= triggerUri.B) {
                            continue;
                        }
                        events.N().add(triggerUri);
                    }
                    events.O();
                }
                return;
            }
            case 27: {
                y0_2 scion = (y0_2)((a1_2)this.payload).B_3;
                W_2 identity = scion.q();
                String previous = identity.R;
                String current = (String)this.target;
                // A change is counted only when a previous value existed, so the first value set
                // does not call v().
                boolean changed = previous != null && !previous.equals(current);
                identity.R = current;
                if (changed) {
                    scion.q().v();
                }
                return;
            }
            case 28: {
                w1_2 serviceClient = (w1_2)this.target;
                O_2 service = serviceClient.E;
                y0_2 scion = (y0_2)serviceClient.B_3;
                if (service == null) {
                    d0_2 log = scion.F;
                    y0_2.l(log);
                    log.G.b("Failed to send current screen to service");
                } else {
                    try {
                        i1_2 screenInfo = (i1_2)this.payload;
                        // A null screen is still sent, as 0 with null fields and the package name.
                        if (screenInfo == null) {
                            service.x(0L, null, null, scion.A.getPackageName());
                        } else {
                            service.x(screenInfo.c, screenInfo.a, screenInfo.b, scion.A.getPackageName());
                        }
                        // serviceClient.D() runs only after the call succeeds; a RemoteException
                        // skips it and is logged.
                        serviceClient.D();
                    } catch (RemoteException e) {
                        d0_2 log = ((y0_2)serviceClient.B_3).F;
                        y0_2.l(log);
                        log.G.c(e, "Failed to send current screen to the service");
                    }
                }
                return;
            }
            default:
                ((v1_2)this.target).C.B((ComponentName)this.payload);
                return;
        }
    }

    @Override
    public String toString() {
        // Only kind 0 has a custom description; it wraps the R0_2 target in a new holder chained
        // onto the helper before formatting, and every other kind uses the default Object string.
        if (this.kind != 0) {
            return super.toString();
        }
        g_2 helper = new g_2(MeasurementTask.class.getSimpleName());
        R0_2 holder = new R0_2(4);
        ((R0_2)helper.D_3).C = holder;
        helper.D_3 = holder;
        holder.B = (R0_2)this.target;
        return helper.toString();
    }

    /**
     * Stores the same three values as the first constructor, with target given first.
     */
    public MeasurementTask(Object target, Object payload, int kind, boolean targetFirst) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 18; requireNonNull makes a null delayed task fail here instead of later in run().
     */
    public MeasurementTask(c4.s_2 delayedTask, H0_2 scheduler) {
        this.kind = 18;
        this.payload = scheduler;
        Objects.requireNonNull(delayedTask);
        this.target = delayedTask;
    }

    /**
     * Kind 19; referrerTask becomes the target whose A supplies the package name sent to the
     * service.
     */
    public MeasurementTask(o0_2 referrerTask, com.google.android.gms.internal.measurement.G_2 referrerService, o0_2 unusedTask) {
        this.kind = 19;
        this.payload = referrerService;
        this.target = referrerTask;
    }

    /**
     * Kind 20, the one-time initialization; a null measurement fails here, before any task is
     * queued.
     */
    public MeasurementTask(y0_2 measurement, O0_2 initOptions) {
        this.kind = 20;
        this.payload = initOptions;
        Objects.requireNonNull(measurement);
        this.target = measurement;
    }

    /**
     * Kind 24; the DMA settings are compared against the stored ones by source precedence when
     * run.
     */
    public MeasurementTask(a1_2 events, t_2 dmaSettings) {
        this.kind = 24;
        this.payload = dmaSettings;
        Objects.requireNonNull(events);
        this.target = events;
    }

    /**
     * Kind 22; the receiver gets either the session id or null.
     */
    public MeasurementTask(a1_2 events, com.google.android.gms.internal.measurement.W_2 receiver) {
        this.kind = 22;
        this.payload = receiver;
        Objects.requireNonNull(events);
        this.target = events;
    }

    /**
     * Kind 23; the Boolean may be null and is passed to events.G unchanged.
     */
    public MeasurementTask(a1_2 events, Boolean enabled) {
        this.kind = 23;
        this.payload = enabled;
        Objects.requireNonNull(events);
        this.target = events;
    }

    /**
     * Kind 28; screenInfo may be null and is then sent as an empty screen.
     */
    public MeasurementTask(w1_2 serviceClient, i1_2 screenInfo) {
        this.kind = 28;
        this.payload = screenInfo;
        Objects.requireNonNull(serviceClient);
        this.target = serviceClient;
    }

    /**
     * Kind 25; the service's e.M events object is looked up when the task runs, not here.
     */
    public MeasurementTask(AppMeasurementDynamiteService service, J1.a_2 interceptor) {
        this.kind = 25;
        this.payload = interceptor;
        Objects.requireNonNull(service);
        this.target = service;
    }
}
