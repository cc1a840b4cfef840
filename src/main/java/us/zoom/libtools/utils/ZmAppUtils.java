/*
 * Utility methods for the running app: its package name, version, signing certificates and MD5
 * fingerprint, process name and pids, screen size, recent-task handling, open file descriptors and
 * the installed WebView. Many methods fetch the context from ZMContextUtil.getContext() and return
 * "" or null when it is missing, not throwing. Two static strings, logParentPath and
 * cachedProcessName, are filled by the first call that resolves a value and returned directly on
 * later calls. Signature lookups go through getSignatures, which both the fingerprint and the
 * signature check build on.
 */
package us.zoom.libtools.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Point;
import android.os.Environment;
import android.os.Looper;
import android.system.Os;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import us.zoom.core.helper.ZMLog;
import us.zoom.video_sdk.DigestHelper;
import us.zoom.video_sdk.IoUtils;
import us.zoom.video_sdk.MediaFileHelper;

public class ZmAppUtils {
    private static final String TAG = "ZmAppUtils";
    /**
     * Null until getLogParentPath stores a value; after that the stored path is returned without
     * checking the storage state again.
     */
    private static String logParentPath = null;
    /**
     * An empty string marks "not resolved yet", so a lookup that ends with an empty name is simply
     * tried again on the next call.
     */
    private static String cachedProcessName = "";
    private static final String dbSdkTag = "dbSDK";
    /**
     * Compared by exact string equality against Signature.toCharsString() of each signer in
     * isValidSignature.
     */
    private static final String expectedSignatureHex = "308201e53082014ea00302010202044faa0a6b300d06092a864886f70d01010505003036310b300906035504061302555331273025060355040a131e5a6f6f6d20566964656f20436f6d6d756e69636174696f6e7320496e632e3020170d3132303530393036313035315a180f32303632303432373036313035315a3036310b300906035504061302555331273025060355040a131e5a6f6f6d20566964656f20436f6d6d756e69636174696f6e7320496e632e30819f300d06092a864886f70d010101050003818d00308189028181009b463f2d26827dcd115aecc70e5124b9d68cd78e401489c9eae4cd19bc4ca0576ad28168a81f71e8d8b5a7cdc956d937510df3cfa956c28d55668894c33ce08052946ae4af1455becfd2243897f1731fd17a547260c5a52daaebf8ab8a9aad1ad18f99ff696dcf7d713f6540f102c274fbfbc895045f25af67d0fe8dedc536510203010001300d06092a864886f70d0101050500038181000db7990467b840f362bad88c35874abe4d10d3a872356e57581f06fcbac79ebf6d82bb380d14461eded133d9630d77a6b7bcc9953f1ab02437c6317646218b6a37f3c75e833096fa24a473a9b53b1cca4269f0c753ec33239c9a293ea87c27121f424cb9ec1d7765c7fc0c51b7ee2ec4ab9d15a896eeb150ac06fe67086f1c70";

    public static final Set<String> officialPackageNames;

    static {
        // Filled once in the static initializer with three package names; the membership test
        // below needs an exact, case-sensitive match.
        officialPackageNames = new HashSet<>();
        officialPackageNames.add("us.zoom.videomeetings");
        officialPackageNames.add("us.zoom.videomeetings4intune");
        officialPackageNames.add("us.zoom.videomeetings4mdm2");
    }

    public static boolean isZoomApp(Context context) {
        return officialPackageNames.contains(context.getPackageName());
    }

    public static String getAppPackageName() {
        Context context = ZMContextUtil.getContext();
        if (context == null) {
            return "";
        }

        return context.getPackageName();
    }

    public static String getDataPath() {
        return getDataPath(false, false);
    }

    public static String getCertificateFingerprintMD5() {
        Context context = ZMContextUtil.getContext();
        if (context == null) {
            return "";
        }
        return getCertificateFingerprintMD5(context.getPackageName());
    }

    /**
     * Uses only the first signer returned by getSignatures, digests its encoded bytes with MD5 and
     * lowercases the text; safeString keeps a null digest from throwing. Returns "" when there is
     * no context, no signature or a null first entry.
     */
    public static String getCertificateFingerprintMD5(String packageName) {
        Context context = ZMContextUtil.getContext();
        if (context == null) {
            return "";
        }
        // A null or empty argument falls back to the context's own package.
        if (ZmStringUtils.isEmptyOrNull(packageName)) {
            packageName = context.getPackageName();
        }
        Signature[] signatures = getSignatures(context, packageName);
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        Signature signature = signatures[0];
        if (signature != null) {
            return ZmStringUtils.safeString(DigestHelper.digest(signature.toByteArray(), "MD5")).toLowerCase();
        }

        return "";
    }

    /**
     * The flags are handed to MediaFileHelper in the order readable, secret, the reverse of this
     * method's own parameter order.
     */
    public static String getDataPath(boolean secret, boolean readable) {
        Context context = ZMContextUtil.getContext();
        if (context == null) {
            return "";
        }

        return MediaFileHelper.getDataPath(context, readable, secret);
    }

    /**
     * Reads the whole file "pt_process_id" in the app's files directory as a decimal int. A file
     * holding "1234" gives 1234, but "1234\n" makes parseInt throw, so the result is -1, as it is
     * for a null context or files directory or a missing file.
     */
    public static int getPTProcessId(Context context) {
        FileInputStream fis;
        int retValue = -1;
        String dataPath;

        if (context == null) {
            return retValue;
        }

        File filesDir = context.getFilesDir();
        if (filesDir == null) {
            ZMLog.e(TAG, "getPTProcessId, getFilesDir returned null");
            return retValue;
        }

        dataPath = filesDir.getAbsolutePath();
        // Ensures exactly one separator before the file name.
        if (!dataPath.endsWith("/")) {
            dataPath += "/";
        }
        dataPath += "pt_process_id";
        File file = new File(dataPath);
        if (!file.exists()) {
            return retValue;
        }

        fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] id = new byte[fis.available()];
            fis.read(id);
            String processIdStr = new String(id);
            retValue = Integer.parseInt(processIdStr);
        } catch (Exception e) {
            ZMLog.e(TAG, "getPTProcessId, File read failed");
        } finally {
            IoUtils.closeQuietly(fis);    // close our file object
        }

        return retValue;
    }

    /**
     * The version code is returned as text, e.g. 5 becomes "5". A NameNotFoundException goes to
     * ZmExceptionDumpUtils, and "" is returned if that call comes back.
     */
    public static String getClientVersionCode() {
        Context context = ZMContextUtil.getContext();
        if (context == null) {
            return "";
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return "" + packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ZmExceptionDumpUtils.throwIllegalThreadStateException(e.toString());
        }

        return "";
    }

    /**
     * Same lookup and failure handling as getClientVersionCode, but returns the versionName field.
     */
    public static String getClientVersionName() {
        Context context = ZMContextUtil.getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ZmExceptionDumpUtils.throwIllegalThreadStateException(e.toString());
        }

        return "";
    }

    /**
     * Tries three sources in order, each only while the cached name is still empty:
     * Application.getProcessName() when ZmOsUtils.isAtLeastP() holds, then the hidden
     * ActivityThread.currentProcessName via reflection, then a scan of running processes for this
     * pid. The first non-empty result is kept in cachedProcessName.
     */
    @SuppressLint("PrivateApi")
    @NonNull
    public static String getCurrentProcessName(@NonNull Context context) {
        if (!cachedProcessName.isEmpty()) {
            return cachedProcessName;
        }

        if (ZmOsUtils.isAtLeastP()) {
            cachedProcessName = Application.getProcessName();
        }
        if (!cachedProcessName.isEmpty()) {
            return cachedProcessName;
        }

        // Any reflection failure is swallowed so control falls through to the process-list scan.
        try {
            Class<?> activityThread = Class.forName(
                    "android.app.ActivityThread", false, Application.class.getClassLoader());
            Method getAppName = activityThread.getDeclaredMethod("currentProcessName");
            getAppName.setAccessible(true);
            Object appName = getAppName.invoke(null);
            if (appName instanceof String) {
                cachedProcessName = (String) appName;
            }
        } catch (Exception ignored) {

        }

        if (!cachedProcessName.isEmpty()) {
            return cachedProcessName;
        }

        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return cachedProcessName;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return cachedProcessName;
        }
        // The loop does not stop at a match, so if several entries share this pid the last one is
        // kept.
        for (ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
            if (process == null) {
                continue;
            }
            if (pid == process.pid) {
                cachedProcessName = process.processName;
            }
        }

        return cachedProcessName;
    }

    /**
     * Any exception from the ActivityManager call is handed to ZmExceptionDumpUtils.throwThrowable
     * and not returned to the caller.
     */
    public static void moveTaskToFront(@NonNull Context context, int taskId, int flags) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            activityManager.moveTaskToFront(taskId, flags);
        } catch (Exception e) {
            ZmExceptionDumpUtils.throwThrowable(e);
        }
    }

    public static boolean moveTaskToBack(Activity activity, boolean nonRoot) {
        return activity.moveTaskToBack(nonRoot);
    }

    public static void printFunctionCallStack(String funcName) {
        // The stack comes from a new Throwable, so its top frames are this method and the caller
        // that passed funcName.
        ZMLog.i(TAG, "[%s] call stack is: \r\n %s \r\n thread:%s", funcName,
                ZMLog.getStackTraceString(new Throwable()), Thread.currentThread().getName());
    }

    public static void printFdInfo() {
    }

    /**
     * First collects each output line of the shell command "ls -al /proc/<pid>/fd". Only if that
     * yields no lines, through failure or empty output, it lists the directory itself; see the
     * fallback below for the entry format.
     */
    public static List<String> getFdDetails(int pid, boolean lstat) {
        List<String> fds = new ArrayList<>();
        String[] cmd = new String[] {"/bin/sh", "-c", "ls -al /proc/" + pid + "/fd"};
        Runtime runtime = Runtime.getRuntime();
        BufferedReader in = null;
        Process proc = null;

        try {
            proc = runtime.exec(cmd);
            in = new BufferedReader(new InputStreamReader(proc.getInputStream()));

            String fd;
            while((fd = in.readLine()) != null) {
                fds.add(fd);
            }
        } catch (Throwable th) {
            ZMLog.e(TAG, th, "checkFD exception1:%s", th.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ZMLog.e(TAG, ex, "checkFD exception2:%s", ex.getMessage());
            }
            // Ends the child, if still running, and closes its other streams.
            if (proc != null) {
                proc.destroy();
            }
        }

        // In the fallback, with lstat false each entry is "name -> path of the fd entry", e.g. "3
        // -> /proc/<pid>/fd/3". With lstat true the link target is read, e.g. "3 -> /dev/null",
        // and the entry path is used instead when readlink throws.
        if(fds.isEmpty()) {
            try {
                File fdDir = new File("/proc/" + pid + "/fd");
                File[] fdFiles = fdDir.listFiles();
                // listFiles gives null when the directory is missing or unreadable, and an empty
                // list is returned then.
                if(fdFiles == null) {
                    return fds;
                }
                for(File fdFile : fdFiles) {
                    if(!lstat) {
                        fds.add(fdFile.getName() + " -> " + fdFile.getAbsolutePath());
                        continue;
                    }
                    String link = fdFile.getName() + " -> ";
                    try {
                        link += Os.readlink(fdFile.getAbsolutePath());
                    } catch (Throwable throwable) {
                        link += fdFile.getAbsolutePath();
                    }
                    fds.add(link);
                }
            } catch (Throwable ex) {
                ZMLog.e(TAG, ex, "checkFD exception:%s", ex.getMessage());
            }
        }

        return fds;
    }

    @Nullable
    public static String getHostPackageName(@Nullable Context context) {
        if (context == null) {
            return null;
        }
        return context.getPackageName();
    }

    /**
     * Returns the default display height in pixels, or 0 when no WindowManager is available;
     * ZmOsUtils.isAtLeastICS_MR1() chooses between getSize and the older getHeight.
     */
    public static int getDisplayHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }

        final Display display = wm.getDefaultDisplay();

        if (ZmOsUtils.isAtLeastICS_MR1()) {
            Point outSize = new Point();
            display.getSize(outSize);
            return outSize.y;
        } else {
            return display.getHeight();
        }
    }

    /**
     * Same as getDisplayHeight but for the width.
     */
    public static int getDisplayWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        final Display display = wm.getDefaultDisplay();

        if (ZmOsUtils.isAtLeastICS_MR1()) {
            Point outSize = new Point();
            display.getSize(outSize);
            return outSize.x;
        } else {
            return display.getWidth();
        }
    }

    /**
     * Divides pixels by display density, e.g. 1080 px at density 2.75 gives about 392.7. A null
     * context returns the pixel value unchanged, as if density were 1.
     */
    public static float px2dip(Context context, int pxValue) {
        if (context == null) {
            return pxValue;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (pxValue / scale);
    }

    public static float getDisplayMinWidthInDip(Context context) {
        // Takes the smaller side, so the result does not depend on orientation: 1080 x 2340 px at
        // density 3 gives 360.
        return px2dip(context, Math.min(getDisplayWidth(context), getDisplayHeight(context)));
    }

    /**
     * Returns the default display size in pixels, or null when the context or WindowManager is
     * missing.
     */
    public static Point getDisplayInfo(Context context) {
        if (context == null) {
            return null;
        }

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return null;
        }
        final Display display = wm.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        return outSize;
    }

    /**
     * Returns the pid of the first running process whose name equals processName, 0 when the
     * running list is null, and -1 when there is no ActivityManager or no match. processName must
     * be non-null because equals is called on it.
     */
    public static int getProcessIdByName(Context context, String processName){
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am !=null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = am.getRunningAppProcesses();
            if(runningAppProcessInfos == null) {
                return 0;
            }
            for (int i = 0; i < runningAppProcessInfos.size(); i++) {
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = runningAppProcessInfos.get(i);
                if(runningAppProcessInfo != null) {
                    if(processName.equals(runningAppProcessInfo.processName)) {
                        return runningAppProcessInfo.pid;
                    }
                }
            }

        }
        return -1;
    }

    /**
     * Uses the parent of getExternalFilesDir(null) when storage is mounted, e.g.
     * ".../Android/data/<pkg>/files" gives ".../Android/data/<pkg>". Otherwise, or when that call
     * throws or returns null, it builds "/sdcard/Android/data/" plus the package name. Every path
     * is cached, but a missing context while mounted returns "" uncached.
     */
    public static String getLogParentPath() {
        // TextUtils.isEmpty also covers the initial null.
        if (!TextUtils.isEmpty(logParentPath)) {
            return logParentPath;
        }
        // Check the mount state before touching external storage.
        String state = Environment.getExternalStorageState();
        if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
            Context context = ZMContextUtil.getContext();
            if (context == null) {
                return "";
            }

            File f = null;
            try {
                f = context.getExternalFilesDir(null);
            } catch (Exception e) {
                logParentPath = "/sdcard/Android/data/" + getAppPackageName();
                return logParentPath;
            }

            if (f != null) {
                logParentPath = f.getParent();
            } else {
                logParentPath = "/sdcard/Android/data/" + getAppPackageName();
            }
        } else {
            logParentPath = "/sdcard/Android/data/" + getAppPackageName();
        }
        return logParentPath;

    }

    public static boolean isLogOrTroubleShootingPackage() {
        return true;
    }

    public static boolean isTroubleShootingEnable() {
        return false;
    }

    /**
     * Searches only this app's own tasks from getAppTasks for the first one whose id equals
     * taskId, then finishes it and removes it from recents. No match leaves everything unchanged,
     * and any exception is only logged.
     */
    public static void removeTaskFromRecent(Context context, int taskId) {
        ZMLog.d(TAG, ("removeTaskFromRecent called, taskId=" + taskId));
        Object service = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(service instanceof ActivityManager)) {
            ZMLog.d(TAG, "removeTaskFromRecent returned, no ActivityManager");
            return;
        }
        ActivityManager am = (ActivityManager) service;

        try {
            ActivityManager.AppTask finishedTask = null;
            List<ActivityManager.AppTask> taskList = am.getAppTasks();
            ZMLog.d(TAG, "removeTaskFromRecent called, taskSize=" + taskList.size());
            for (Iterator<ActivityManager.AppTask> iterator = taskList.iterator(); iterator.hasNext(); ) {
                ActivityManager.AppTask task = (ActivityManager.AppTask) iterator.next();
                ActivityManager.RecentTaskInfo taskInfo = task.getTaskInfo();
                if (taskInfo == null) {
                    continue;
                }
                // The id is read from taskId on SDK 29 and above and from persistentId below that.
                int tId = android.os.Build.VERSION.SDK_INT >= 29 ? taskInfo.taskId : taskInfo.persistentId;
                ZMLog.d(TAG, ("removeTaskFromRecent called, taskInfo=" + taskInfo));
                if (tId == taskId) {
                    finishedTask = task;
                    break;
                }
            }

            if (finishedTask != null) {
                finishedTask.finishAndRemoveTask();
                ZMLog.d(TAG, ("removeTaskFromRecent called, task removed, task=" + finishedTask.getTaskInfo()));
            }
        } catch (Exception e) {
            ZMLog.e(TAG, ("removeTaskFromRecent failed, e=" + e));
        }
    }

    /**
     * Parses the major number from the current WebView package's versionName, e.g. "120.0.6099.43"
     * gives 120. Returns -1 for no package, an empty name, a non-numeric first part or any
     * exception.
     */
    public static int getWebViewVersion() {
        int retVersion = -1;
        try {
            PackageInfo wvPInfo = WebView.getCurrentWebViewPackage();
            if (wvPInfo != null) {
                String versionName = wvPInfo.versionName;
                ZMLog.i("AndroidDeviceUtils", "getWebViewVersion succ, packageInfo.versionName = %s", versionName);
                if (ZmStringUtils.isEmptyOrNull(versionName)) {
                    return retVersion;
                }
                String[] versionNameList = versionName.split("\\.");
                // A name such as "." splits into an empty array, which this check turns into the
                // -1 result.
                if (versionNameList.length > 0) {
                    int firstVersionNumber = Integer.parseInt(versionNameList[0]);
                    ZMLog.i("AndroidDeviceUtils", "getWebViewVersion succ, packageInfo.versionName = %s, result=%s", versionName, firstVersionNumber);
                    return firstVersionNumber;
                }
            }

        } catch (Exception e) {
            ZMLog.e("AndroidDeviceUtils", "getWebViewVersion fail e=%s", e);
        }
        return retVersion;

    }

    /**
     * Returns "-1" when ZmOsUtils.isAtLeastO() is false, otherwise the number from
     * getWebViewVersion as text, which can also be "-1".
     */
    public static String getWebVersion() {
        if (!ZmOsUtils.isAtLeastO()) {
            return "-1";
        }
        return "" + getWebViewVersion();
    }

    @Nullable
    public static String getWebPackageName() {
        // Returns null when ZmOsUtils.isAtLeastO() is false, before any WebView lookup.
        if (!ZmOsUtils.isAtLeastO()) {
            return null;
        }

        return getWebViewPackageName();
    }

    /**
     * True only for MODE_ALLOWED on the picture-in-picture app op for this app's uid and package;
     * MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all give false.
     */
    public static boolean isEnablePictureInPicture(@NonNull Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int permissionStatus = appOpsManager.checkOpNoThrow(
                "android:picture_in_picture",
                context.getApplicationInfo().uid,
                context.getPackageName());
        return permissionStatus == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean isMainThread() {
        // Compares thread ids, so the answer holds for any thread, with or without a Looper.
        return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
    }

    @Nullable
    public static Signature[] getSignatures(@NonNull Context context) {
        return getSignatures(context, context.getPackageName());
    }

    /**
     * An empty name goes to ZmExceptionDumpUtils and then yields null. When ZmOsUtils.isAtLeastP()
     * holds, both flags are requested and the APK content signers from signingInfo are returned,
     * or null if signingInfo is null; otherwise the legacy signatures array is used. Any
     * exception, including an unknown package, is logged and gives null.
     */
    @Nullable
    public static Signature[] getSignatures(@NonNull Context context, @NonNull String packageName) {
        if (ZmStringUtils.isEmptyOrNull(packageName)) {
            ZmExceptionDumpUtils.throwRuntimeException(new RuntimeException("[getSignatures] packageName is null"));
            return null;
        }
        try {
            int source;
            if (ZmOsUtils.isAtLeastP()) {
                source = PackageManager.GET_SIGNING_CERTIFICATES | PackageManager.GET_SIGNATURES;
            } else {
                source = PackageManager.GET_SIGNATURES;
            }
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, source);
            if (ZmOsUtils.isAtLeastP()) {
                SigningInfo signingInfo = info.signingInfo;
                if (signingInfo != null) {
                    return signingInfo.getApkContentsSigners();
                }
            } else {
                return info.signatures;
            }
        } catch (Exception e) {
            ZMLog.e(TAG, e, "");
        }

        return null;
    }

    /**
     * True as soon as any signer matches the expected constant; each signer's text is logged at
     * debug level first, and false is returned when there are no signatures.
     */
    public static boolean isValidSignature(@NonNull Context context) {
        Signature[] signatures = getSignatures(context);
        if (signatures == null) {
            return false;
        }
        for (Signature signature : signatures) {
            ZMLog.d(TAG, "isValidSignature, %s", signature.toCharsString());
            if (Objects.equals(signature.toCharsString(), expectedSignatureHex)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the current WebView provider's package name, or null when there is none or the
     * lookup throws.
     */
    @Nullable
    public static String getWebViewPackageName() {
        try {
            PackageInfo packageInfo = WebView.getCurrentWebViewPackage();
            if (packageInfo == null) {
                return null;
            }

            String result = packageInfo.packageName;
            ZMLog.i("AndroidDeviceUtils", "getWebViewPackageName succ, packageInfo.packageName = %s", result);
            return result;

        } catch (Exception e) {
            ZMLog.e("AndroidDeviceUtils", "getWebViewPackageName fail e=%s", e);
            return null;
        }
    }

    /**
     * Returns a new random UUID in its standard 36-character text form and logs it at debug level.
     */
    @NonNull
    public static String getGUID() {
        String guid = UUID.randomUUID().toString();
        ZMLog.d(TAG, "getGUID uuid=" + guid);
        return guid;
    }
}
