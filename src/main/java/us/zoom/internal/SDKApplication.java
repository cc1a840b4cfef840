/*
 * Process-wide singleton wrapping the application context; it boots the native side and drives it
 * with a periodic heartbeat on the main thread. initializeForSDK creates the single instance, and
 * its onSDKCreated registers activity counting and initializes the context-based helpers. It then
 * loads the native libraries once, starts the message loop and configures logging. The loop
 * reposts itself every 50 ms on a main-looper handler and calls the native heartbeat at most every
 * 300 ms. stopMessageLoop and clean halt the loop, and a later initializeForSDK restarts a stopped
 * one. Memory statistics, foreground checks and main-thread posting helpers read the same
 * singleton.
 */
package us.zoom.internal;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.zipow.cmmlib.AppContext;
import com.zipow.cmmlib.CmmProxySettings;
import com.zipow.cmmlib.Logger;
import com.zipow.cmmlib.ZoomAppPropData;
import com.zipow.nydus.camera.ZMCameraMgr;
import com.zipow.videobox.util.ZMAppPropDataHelper;
import com.zipow.videobox.util.ZMPolicyDataHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.webrtc.voiceengine.VoiceEngineCompat;

import us.zoom.androidlib.util.HeadsetUtil;
import us.zoom.core.helper.ZMLog;
import us.zoom.cptshare.AndroidContext;
import us.zoom.libtools.storage.PreferenceUtil;
import us.zoom.libtools.utils.ZmOsUtils;
import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.video_sdk.c;
import us.zoom.video_sdk.h0;
import us.zoom.video_sdk.v;

public class SDKApplication extends ContextWrapper {

    /**
     * Delay between loop ticks. The heartbeat has its own 300 ms gate, so it fires on about every
     * sixth tick.
     */
    private static final long MESSAGE_LOOP_INTERVAL = 50L;

    /**
     * Reassigned by initLogForSDK, so anything logged before that step uses this plain value.
     */
    private static String TAG = "SDKApplication";

    /**
     * Set by initializeForSDK and cleared by clean; getInstance returns null before the first
     * initialization and after clean.
     */
    private static SDKApplication gInstance;

    private Handler mHandler;

    /**
     * Read at the start of each tick so a queued tick exits without rescheduling, and read by
     * initializeForSDK to decide whether to restart the loop.
     */
    private boolean mbMessageLoopStopped;
    /**
     * Set once initAppForSDK has attempted the library load, and cleared by uninit;
     * isMainboardInitialized reports it.
     */
    private boolean mbAppInitialized;

    private Context mContext;

    /**
     * Number of activities started but not yet stopped, maintained by the lifecycle callbacks;
     * isAtFront treats any value above 0 as foreground.
     */
    private volatile int mActivityCount;

    private SDKApplication(final @NonNull Context context) {
        super(context);
        mContext = context;
        // Bound to the main looper, so posted tasks and loop ticks run on the main thread whatever
        // thread creates the instance.
        mHandler = new Handler(Looper.getMainLooper());
        mbMessageLoopStopped = false;
        mbAppInitialized = false;
        mActivityCount = 0;
    }

    /**
     * Stops the loop and clears the initialized flag before dropping the singleton. The next
     * initializeForSDK then builds a new instance and runs onSDKCreated again.
     */
    public static void clean() {
        if (gInstance != null) {
            gInstance.uninit();
            gInstance = null;
        }
    }

    public static synchronized
    SDKApplication getInstance() {
        return gInstance;
    }

    /**
     * Returns "" when there is no instance, no ActivityManager, or memory info for this pid is not
     * exactly one entry. Heap sizes are bytes divided by 1024 twice, so a max of 268435456 prints
     * as 256.00M. The PSS and dirty-page figures are printed as Debug.MemoryInfo reports them, in
     * kilobytes.
     */
    public static String getMemoryCPUStatistics() {
        final Context context = SDKApplication.getInstance();
        if (context == null)
            return "";
        final ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null)
            return "";

        Debug.MemoryInfo[] memInfo = manager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
        if (null == memInfo || memInfo.length != 1)
            return "";

        Debug.MemoryInfo mi = memInfo[0];
        if (null == mi)
            return "";

        ActivityManager.MemoryInfo info_am = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info_am);

        final long freeSize = Runtime.getRuntime().freeMemory();
        final long totalSize = Runtime.getRuntime().totalMemory();
        final long maxSize = Runtime.getRuntime().maxMemory();
        final long useSize = totalSize - freeSize;
        final long freeSize_nh = Debug.getNativeHeapFreeSize();
        final long totalSize_nh = Debug.getNativeHeapSize();
        final long usedSize_nh = Debug.getNativeHeapAllocatedSize();
        final int cpu_rate = v.a(0, 0);

        final String s = String.format(Locale.US, "Mem: PSS=%d, SharedDirty=%d, PrivateDirty=%d (Dalvik:[%d, %d, %d]; Native:[%d, %d, %d]; Other:[%d, %d, %d])\n" +
                        "Heap: dalvik[Max=%.2fM, Free=%.2fM, Heap=%.2fM, Allocated=%.2fM], native[Free=%.2fM, Heap=%.2fM, Allocated=%.2fM]\n" +
                        "ActMem: availMem=%d, lowMemory=%b, threshold=%d\nCPU Freq: %d",
                mi.getTotalPss(), mi.getTotalSharedDirty(), mi.getTotalPrivateDirty(),
                mi.dalvikPss, mi.dalvikSharedDirty, mi.dalvikPrivateDirty,
                mi.nativePss, mi.nativeSharedDirty, mi.nativePrivateDirty,
                mi.otherPss, mi.otherSharedDirty, mi.otherPrivateDirty,
                maxSize / 1024f / 1024f, freeSize / 1024f / 1024f, totalSize / 1024f / 1024f, useSize / 1024f / 1024f,
                freeSize_nh / 1024f / 1024f, totalSize_nh / 1024f / 1024f, usedSize_nh / 1024f / 1024f,
                info_am.availMem, info_am.lowMemory, info_am.threshold, cpu_rate
        );
        return s;
    }

    /**
     * Throws if not called on the main thread, and returns at once on repeat calls. The catch
     * takes only Exception, so an UnsatisfiedLinkError from a required library propagates before
     * mbAppInitialized is set. When loadNativeModules throws an Exception, the flag is still set
     * and the load is not attempted again.
     */
    private void initAppForSDK() {
        if (!isMainThread()) {
            throw new RuntimeException("called from wrong thread");
        }
        if (mbAppInitialized) {
            return;
        }
        try {
            loadNativeModules();
        } catch (Exception e) {
            ZMLog.e(TAG, e, "loadNativeModules failed");
        }
        mbAppInitialized = true;

        // Below Android N, camera capabilities are preloaded on a separate thread so start-up on
        // the main thread does not wait for them.
        if (!ZmOsUtils.isAtLeastN()) {
            new Thread("preLoadCameraCapabilities") {
                @Override
                public void run() {
                    super.run();
                    ZMCameraMgr.preLoadCameraCapabilities(false);
                }
            }.start();
        }

        startMessageLoop();

        // Posted rather than called inline, so it runs on a later pass of the main looper after
        // this method returns.
        mHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        ZMPolicyDataHelper.a().a(136, true);
                    }
                }
        );
        RTCConfVBHelper.init();

        // SDKEngine drops an empty package name, so nothing reaches native code in that case.
        SDKEngine.initAppPackageName(this.getPackageName());
    }

    /**
     * Runs after initAppForSDK in onSDKCreated, so the native log starts only after the libraries
     * are loaded; TAG gets its new value here.
     */
    private void initLogForSDK() {
        TAG = c.a("SDKApplication", "[SDK]");
        Logger newLogger = Logger.getInstance();
        ZMLog.setLogger(newLogger);
        newLogger.setEnabled(true);
        newLogger.setLevel(2);
        newLogger.startNativeLog(true);
    }

    /**
     * Synchronized on the class. A second call only restarts a stopped loop and ignores the new
     * context. An Activity context is swapped for its application context so the singleton does
     * not keep the Activity alive.
     */
    public static synchronized void initializeForSDK(Context context) {
        if (gInstance != null) {
            if (gInstance.mbMessageLoopStopped) {
                gInstance.startMessageLoop();
            }
            return;
        }
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        gInstance = new SDKApplication(context);

        gInstance.onSDKCreated();
    }

    private void installJavaCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(new h0(Thread.getDefaultUncaughtExceptionHandler()));
    }

    /**
     * The first process whose name equals the package name decides the result: true only when its
     * importance is IMPORTANCE_FOREGROUND. With no instance, a null list or no matching process,
     * it returns false.
     */
    public static boolean isAppInForeground() {
        if (null == getInstance()) {
            return false;
        }

        ActivityManager manager = (ActivityManager) getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appList = manager
                .getRunningAppProcesses();
        if (appList == null) {
            return false;
        }
        String packageName = getInstance().getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : appList) {
            if (process == null)
                continue;
            if (process.processName.equals(packageName)) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Compares thread ids of the main looper's thread and the caller.
     */
    private boolean isMainThread() {
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    /**
     * False before initialization and after clean, because uninit clears the flag.
     */
    public static boolean isMainboardInitialized() {
        final SDKApplication app = getInstance();
        if (app == null) {
            return false;
        }
        return app.mbAppInitialized;
    }

    public static boolean isNativeCrashed() {
        return false;
    }

    /**
     * Loads the libraries in a fixed order. zPSApp and ZoomTelemetry are optional: any Throwable
     * from them is logged and skipped. A failure in any other load throws and stops the libraries
     * after it from loading. The choice between the neon and plain builds of two libraries comes
     * from SDKEngine.isNeonSupported, a native call made after the libraries above have loaded.
     */
    private void loadNativeModules() {

        final long t1 = System.currentTimeMillis();

        ZMLog.i(TAG, "loadNativeModules begin");

        try {
            System.loadLibrary("zPSApp");
        } catch (Throwable e) {
            ZMLog.i(TAG, "loadLibrary zPSApp " + e);
        }

        System.loadLibrary("crypto_sb");
        System.loadLibrary("ssl_sb");
        System.loadLibrary("cmmlib");
        System.loadLibrary("zSdkCoreWrap");
        System.loadLibrary("zoom_tp");

        System.loadLibrary("zReflection");
        System.loadLibrary("zNet");

        try {
            System.loadLibrary("ZoomTelemetry");
        } catch (Throwable e) {
            ZMLog.i(TAG, "loadLibrary ZoomTelemetry " + e);
        }

        System.loadLibrary("zWebService");
        System.loadLibrary("zlt");
        System.loadLibrary("nydus");
        System.loadLibrary("zData");
        System.loadLibrary("zVideoApp");

        System.loadLibrary("ssb_sdk");
        System.loadLibrary("sodium");

        if (SDKEngine.isNeonSupported()) {
            System.loadLibrary("viper_neon");
            System.loadLibrary("mcm_neon");
        } else {
            System.loadLibrary("viper");
            System.loadLibrary("mcm");
        }

        AndroidContext.a(getInstance());

        final long t2 = System.currentTimeMillis();
        // Logs the elapsed load time in milliseconds.
        ZMLog.i(TAG, "loadNativeModules end. timeUsed=%d", (t2 - t1));
    }

    /**
     * Activity counting is registered only when the context is an Application. For other contexts
     * mActivityCount stays 0 and isAtFront falls back to process importance. The helpers below
     * receive this wrapper as their context, and libraries and logging come before the property
     * data is marked ready.
     */
    private void onSDKCreated() {
        if (mContext != null && mContext instanceof Application) {
            ((Application) mContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Paired with the decrement in onActivityStopped, so the count follows
                    // started-but-not-stopped activities.
                    mActivityCount++;
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    mActivityCount--;
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }

        Context context = this;
        us.zoom.util.AndroidContext.a(context);
        AppContext.initialize(context);

        CmmProxySettings.initialize(context);

        ZMLog.i(TAG, "onSDKCreated, begin");

        PreferenceUtil.initialize(context);

        HeadsetUtil.f().a(context, VoiceEngineCompat.isBluetoothScoSupported());

        initAppForSDK();
        initLogForSDK();

        ZoomAppPropData.setIsReady(true);
        ZMAppPropDataHelper.a().a(true);

        ZMLog.i(TAG, "onSDKCreated, end");
    }

    /**
     * Clears the initialized flag and cancels pending loop ticks; it does nothing else.
     */
    private void uninit() {
        mbAppInitialized = false;
        stopMessageLoop();
    }

    /**
     * Returns the same SDK version string as getVersionName.
     */
    public String getKernelVersion() {
        return ZoomVideoSDK.getInstance().getSDKVersion();
    }

    public String getVersionName() {
        return ZoomVideoSDK.getInstance().getSDKVersion();
    }

    /**
     * True while any activity is started; otherwise the answer comes from the process importance
     * check.
     */
    public boolean isAtFront() {
        if (this.mActivityCount > 0) {
            return true;
        }

        return isAppInForeground();
    }

    /**
     * Posts to the main looper; a null task is ignored.
     */
    public void runOnMainThread(@NonNull Runnable task) {
        if(task != null) {
            this.mHandler.post(task);
        }
    }

    public void runOnMainThreadDelayed(@NonNull Runnable task, long delay) {
        if(task != null) {
            this.mHandler.postDelayed(task, delay);
        }
    }

    /**
     * Clears the stop flag and schedules one tick 50 ms later. Each tick that is not stopped calls
     * this again, which keeps the loop running.
     */
    public void startMessageLoop() {
        mbMessageLoopStopped = false;

        mHandler.postDelayed(mPTMessageLoopRunnable, MESSAGE_LOOP_INTERVAL);
    }

    /**
     * Removing the pending callback cancels the next tick, and the flag makes a tick already taken
     * off the queue return without rescheduling.
     */
    public void stopMessageLoop() {
        mbMessageLoopStopped = true;

        mHandler.removeCallbacks(mPTMessageLoopRunnable);
    }

    /**
     * lastDispatchIdleMessageTime lives in the runnable and persists across ticks. It starts at 0,
     * so the first tick always beats. With last=1000, a tick at 1250 skips the heartbeat, while a
     * tick at 1300 calls it and sets last=1300.
     */
    private Runnable mPTMessageLoopRunnable = new Runnable() {
        long lastDispatchIdleMessageTime = 0;
        @Override
        public void run() {
            if (mbMessageLoopStopped) {
                return;
            }

            long timeStart = System.currentTimeMillis();
            // beat at most every 300ms, or again at once if the clock went backwards
            if ((timeStart - lastDispatchIdleMessageTime) >= 300 || timeStart < lastDispatchIdleMessageTime)
            {
                lastDispatchIdleMessageTime = timeStart;
                SDKEngine.heartBeat();
                long timeLoopEnd = System.currentTimeMillis();
                // A heartbeat taking over 300 ms is logged with its start time formatted as
                // HH:mm:ss.SSS.
                if ((timeLoopEnd - timeStart) > 300)
                {
                    String timezone = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date(timeStart));
                    ZMLog.w(TAG, "SDKMessageLoop, %d ms used to call heart beat. timeStart=%s", (timeLoopEnd - timeStart), timezone);
                }
            }
            startMessageLoop();
        }
    };

}
