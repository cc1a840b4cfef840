/*
 * Tracks the app's activities through Android lifecycle callbacks and turns them into
 * process-level and UI-level foreground/background notifications. The public singleton forwards
 * every callback to a private ActivityTracker, which keeps a newest-first stack of created
 * activities, a set of visible ones, the resumed one and a count of started ones. When that count
 * moves between zero and one, the single ActivityStateListener is told right away. Resume and
 * pause changes are instead posted to a Handler and rechecked against the visible set before
 * UIStateListeners are told. Listener registration and dispatch expect the main thread, and the
 * finish helpers walk the tracker's stack to close activities selectively.
 */
package us.zoom.video_sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.annoation.MethodEntry;
import us.zoom.libtools.annoation.MethodMonitor;
import us.zoom.libtools.utils.ZmAppUtils;
import us.zoom.libtools.utils.ZmExceptionDumpUtils;
import us.zoom.libtools.utils.ZmOsUtils;

public class ActivityLifecycleMgr implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ZmActivityLifecycleMgr";

    @Nullable
    private static ActivityLifecycleMgr sInstance;
    /**
     * Registered UI listeners; being a HashSet, adding the same listener twice keeps one entry,
     * and a null added through addUIStateListener stays in the set and is reported by the dispatch
     * loops instead of being called.
     */
    private final HashSet<UIStateListener> uiStateListeners = new HashSet<>();
    private final ActivityTracker activityTracker;
    /**
     * Starts true and is flipped to false by the first successful compareAndSet in
     * dispatchUIForeground, so commitAppLaunchFinish runs at most once per manager.
     */
    protected AtomicBoolean appLaunchPending = new AtomicBoolean(true);
    /**
     * Single process-level listener; each notify method copies it into a local before the null
     * check, so a concurrent setListener cannot make it null between the check and the call.
     */
    private ActivityStateListener listener;

    /**
     * Reached only through getInstance; the thread check comes before the tracker is built because
     * the tracker creates its Handler with the constructing thread's looper.
     */
    private ActivityLifecycleMgr() {
        if (!ZmAppUtils.isMainThread()) {
            ZmExceptionDumpUtils.throwIllegalThreadStateException("ZmActivityLifecycleMgr");
        }

        this.activityTracker = new ActivityTracker();
    }

    /**
     * Runs from notifyMoveToFrontInStable once a posted front check has found a visible activity.
     * If that activity's class is one of the two names below and no launch has been committed yet,
     * the launch end is recorded first, then the activity is passed to each UI listener.
     */
    private void dispatchUIForeground(Activity activity) {
        if (!ZmAppUtils.isMainThread()) {
            ZmExceptionDumpUtils.throwIllegalThreadStateException("onUIMoveToForegroundInStable");
        }

        ZMLog.d(TAG, "onUIMoveToForegroundInStable activity=" + activity);
        if (("com.zipow.videobox.IMActivity".equals(activity.getClass().getName())
                || "com.zipow.videobox.WelcomeActivity".equals(activity.getClass().getName()))
                && appLaunchPending.compareAndSet(true, false)) {
            commitAppLaunchFinish();
        }

        for (UIStateListener listener : uiStateListeners) {
            if (listener == null) {
                ZmExceptionDumpUtils.throwNullPointException("onUIMoveToForegroundInStable");
            } else {
                listener.onUIMoveToForeground(activity);
            }
        }
    }

    /**
     * The body only logs; the MethodMonitor annotation tags this method as the END entry of the
     * monitor named AppLaunch.
     */
    @MethodMonitor(name = "AppLaunch", entry = MethodEntry.END)
    private void commitAppLaunchFinish() {
        ZMLog.d(TAG, "commitAppLaunchFinish");
    }

    /**
     * Returns some visible, non-finishing activity from the tracker's unordered set, which need
     * not be the newest one on the stack; null when nothing is visible.
     */
    @Nullable
    public Activity getTopActivity() {
        return this.activityTracker.findVisibleActivity();
    }

    /**
     * The last activity seen resumed (or started in multi-window mode); it stays set after a pause
     * and is cleared only when that same activity is destroyed.
     */
    public Activity getCurrentActivity() {
        return this.activityTracker.getResumedActivity();
    }

    /**
     * Walks the stack newest first and finishes every live activity; with except true the
     * tracker's resumed activity is spared, so for a stack C,B,A with C resumed only B and A are
     * finished.
     */
    public void finishAllActivities(boolean except) {
        for (Activity activity : this.activityTracker.getActivityStack()) {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()
                    && (!except || activity != this.activityTracker.getResumedActivity())) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every live activity whose fully qualified class name is not in classNames;
     * classNames must be non-null.
     */
    public void finishActivitiesExcept(HashSet<String> classNames) {
        for (Activity activity : this.activityTracker.getActivityStack()) {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()
                    && !classNames.contains(activity.getClass().getName())) {
                activity.finish();
            }
        }
    }

    /**
     * Like finishActivitiesExcept, but the scan from the newest activity stops at the first one
     * whose class is in ignoredTop, so that activity and everything older survive; for stack C,B,A
     * with B's class in ignoredTop only C can be finished.
     */
    public void finishActivitiesExceptUntil(HashSet<String> classNames, HashSet<String> ignoredTop) {
        for (Activity activity : this.activityTracker.getActivityStack()) {
            if (activity == null) {
                continue;
            }

            // Stop once an activity whose class is in ignoredTop is reached
            if (ignoredTop.contains(activity.getClass().getName())) {
                break;
            }

            if (!activity.isFinishing() && !activity.isDestroyed() && !classNames.contains(activity.getClass().getName())) {
                activity.finish();
            }
        }

    }

    /**
     * Scans newest first and returns the first activity with exactly that class name, so with two
     * instances the newer one wins; a null name never matches.
     */
    @Nullable
    public Activity findActivityByClassName(@Nullable String className) {
        for (Activity activity : this.activityTracker.getActivityStack()) {
            if (activity.getClass().getName().equals(className)) {
                return activity;
            }
        }
        return null;
    }

    public ActivityStateListener getListener() {
        return this.listener;
    }

    public void setListener(ActivityStateListener listener) {
        this.listener = listener;
    }

    /**
     * Each lifecycle callback here is forwarded unchanged to the tracker, which holds all the
     * state.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.activityTracker.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.activityTracker.onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.activityTracker.onActivityStopped(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.activityTracker.onActivityResumed(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        this.activityTracker.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        this.activityTracker.onActivityDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.activityTracker.onActivityPaused(activity);
    }

    /**
     * True while at least one activity is between onStart and onStop, whether or not the posted
     * foreground/background checks have run yet.
     */
    public boolean isInForeground() {
        return this.activityTracker.isStarted();
    }

    /**
     * Called by the tracker when the started count goes from zero to one.
     */
    private void notifyProcessMoveToFront(Activity activity) {
        ZMLog.d(TAG, "onProcessMoveToFront activity=" + activity);
        ActivityStateListener listener = this.listener;
        if (listener != null) {
            listener.onProcessMoveToFront(activity);
        }

    }

    /**
     * Called from the posted front runnable with the visible activity it found; the process
     * listener hears first, then UI listeners through dispatchUIForeground.
     */
    private void notifyMoveToFrontInStable(Activity activity) {
        ZMLog.d(TAG, "notifyMoveToFrontInStable activity=" + activity);
        ActivityStateListener listener = this.listener;
        if (listener != null) {
            listener.onMoveToFrontInStable(activity);
        }

        this.dispatchUIForeground(activity);
    }

    /**
     * Called when the started count drops back to zero, that is when the last started activity
     * stops.
     */
    private void notifyProcessMoveToBackground(Activity activity) {
        ZMLog.d(TAG, "onProcessMoveToBackground activity=" + activity);
        ActivityStateListener listener = this.listener;
        if (listener != null) {
            listener.onProcessMoveToBackground(activity);
        }

    }

    /**
     * Called on every activity stop, not only the last one, so the listener sees each activity
     * leave.
     */
    private void notifyMoveToBackground(Activity activity) {
        ZMLog.d(TAG, "notifyMoveToBackground activity=" + activity);
        ActivityStateListener listener = this.listener;
        if (listener != null) {
            listener.onMoveToBackground(activity);
        }

    }

    /**
     * Runs from the delayed background runnable only when no visible activity remains after the
     * delay, and calls onUIMoveToBackground on each UI listener; a null entry is reported instead
     * of called.
     */
    private void dispatchMoveToFrontInStable() {
        if (!ZmAppUtils.isMainThread()) {
            ZmExceptionDumpUtils.throwIllegalThreadStateException("notifyMoveToFrontInStable");
        }

        ZMLog.d(TAG, "notifyMoveToFrontInStable");

        for (UIStateListener listener : uiStateListeners) {
            if (listener == null) {
                ZmExceptionDumpUtils.throwNullPointException("notifyMoveToBackground");
            } else {
                listener.onUIMoveToBackground();
            }
        }

    }

    /**
     * Relays a user-interaction signal to the process listener; callers are expected on the main
     * thread.
     */
    public void notifyUserInteraction() {
        if (!ZmAppUtils.isMainThread()) {
            ZmExceptionDumpUtils.throwIllegalThreadStateException("onUserInteraction");
        }

        ZMLog.d(TAG, "onUserInteraction");
        ActivityStateListener listener = this.listener;
        if (listener != null) {
            listener.onUserInteraction();
        }

    }

    /**
     * Has no thread check and leaves the tracker's stack alone; an activity leaves the stack only
     * in onActivityDestroyed.
     */
    public void notifyActivityFinish(Activity activity) {
        ActivityStateListener listener = this.listener;
        if (listener != null) {
            listener.onActivityFinish(activity);
        }

    }

    /**
     * Add and remove expect the main thread, the same thread that iterates the set in the dispatch
     * methods; the HashSet has no other synchronization.
     */
    public void addUIStateListener(@Nullable UIStateListener callback) {
        if (!ZmAppUtils.isMainThread()) {
            ZmExceptionDumpUtils.throwIllegalThreadStateException("addUIStateListener");
        }

        uiStateListeners.add(callback);
    }

    public void removeUIStateListener(@Nullable UIStateListener callback) {
        if (!ZmAppUtils.isMainThread()) {
            ZmExceptionDumpUtils.throwIllegalThreadStateException("removeUIStateListener");
        }

        uiStateListeners.remove(callback);
    }

    /**
     * Lazily creates the single manager with double-checked locking; the first call must come from
     * the main thread because the constructor checks it.
     */
    @NonNull
    public static ActivityLifecycleMgr getInstance() {
        if (sInstance == null) {
            synchronized(ActivityLifecycleMgr.class) {
                if (sInstance == null) {
                    sInstance = new ActivityLifecycleMgr();
                }
            }
        }

        return sInstance;
    }

    /**
     * Holds all lifecycle state. Visibility follows resume/pause normally but start/stop for
     * activities in multi-window mode, where a paused activity can still be on screen. Front
     * checks are posted at once and background checks after 500 ms, so a pause quickly followed by
     * another resume does not report background.
     */
    private static class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Nullable
        private Activity resumedActivity;
        private final HashSet<Activity> visibleActivities = new HashSet<>();
        private final LinkedList<Activity> activityStack = new LinkedList<>();
        private final Handler handler = new Handler();
        /**
         * Activities started but not yet stopped; its 0 to 1 and 1 to 0 transitions drive the
         * process-level notifications.
         */
        private volatile int startedCount = 0;
        /**
         * Set on the first onActivityCreated and never reset in this class.
         */
        private boolean hasActivities = false;
        /**
         * Notifies only if a visible activity still exists when the posted run happens, since it
         * may have been paused in between.
         */
        private final Runnable moveToFrontRunnable = new Runnable() {
            @Override
            public void run() {
                Activity v = ActivityTracker.this.findVisibleActivity();
                if (v != null) {
                    ActivityLifecycleMgr.getInstance().notifyMoveToFrontInStable(v);
                }

            }
        };
        /**
         * Fires 500 ms after the last pause or multi-window stop; if an activity became visible
         * meanwhile (A paused, B resumed 100 ms later), findVisibleActivity returns B and nothing
         * is sent.
         */
        private final Runnable moveToBackgroundRunnable = new Runnable() {
            @Override
            public void run() {
                Activity v = ActivityTracker.this.findVisibleActivity();
                if (v == null) {
                    ActivityLifecycleMgr.getInstance().dispatchMoveToFrontInStable();
                }

            }
        };

        /**
         * Removing before posting restarts the 500 ms delay, so a burst of pauses produces one
         * check.
         */
        private void performMoveToBackground() {
            ZMLog.d(TAG, "performMoveToBackground");
            this.handler.removeCallbacks(this.moveToBackgroundRunnable);
            this.handler.postDelayed(this.moveToBackgroundRunnable, 500L);
        }

        /**
         * Removing first keeps at most one pending front check, so several resumes before the
         * looper runs it produce one notification.
         */
        private void performMoveToFront() {
            ZMLog.d(TAG, "performMoveToFront");
            this.handler.removeCallbacks(this.moveToFrontRunnable);
            this.handler.post(this.moveToFrontRunnable);
        }

        /**
         * HashSet order is unspecified, so with several visible activities any non-finishing,
         * non-destroyed one may be returned.
         */
        @Nullable
        protected Activity findVisibleActivity() {
            if (!this.visibleActivities.isEmpty()) {
                for (Activity activity : this.visibleActivities) {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        return activity;
                    }
                }
            }

            return null;
        }

        @Nullable
        protected Activity getResumedActivity() {
            return this.resumedActivity;
        }

        /**
         * Returns the live list, not a copy; callers iterate it directly.
         */
        protected LinkedList<Activity> getActivityStack() {
            return this.activityStack;
        }

        protected boolean getHasActivities() {
            return this.hasActivities;
        }

        protected boolean hasVisibleActivity() {
            return this.findVisibleActivity() != null;
        }

        protected boolean isStarted() {
            return this.startedCount > 0;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ZMLog.d(ActivityLifecycleMgr.TAG, "onActivityCreated activity=" + activity);
            this.hasActivities = true;
            // push inserts at the head, so iteration over the stack runs newest to oldest.
            this.activityStack.push(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            ZMLog.d(ActivityLifecycleMgr.TAG, "onActivityStarted activity=" + activity);
            ++this.startedCount;
            if (this.startedCount == 1) {
                ActivityLifecycleMgr.getInstance().notifyProcessMoveToFront(activity);
            }

            // In multi-window mode the activity counts as resumed and visible from onStart, and
            // the matching removal happens in onActivityStopped.
            if (this.isInMultiWindow(activity)) {
                this.resumedActivity = activity;
                this.visibleActivities.add(activity);
                this.performMoveToFront();
            }

        }

        @Override
        public void onActivityStopped(Activity activity) {
            ZMLog.d(ActivityLifecycleMgr.TAG, "onActivityStopped activity=" + activity);
            --this.startedCount;
            if (this.startedCount == 0) {
                ActivityLifecycleMgr.getInstance().notifyProcessMoveToBackground(activity);
            }

            // Sent for every stop, before the visible set is updated.
            ActivityLifecycleMgr.getInstance().notifyMoveToBackground(activity);
            this.visibleActivities.remove(activity);
            // Only multi-window activities schedule a background check on stop; the others already
            // did so when paused.
            if (this.isInMultiWindow(activity)) {
                this.performMoveToBackground();
            }

        }

        private boolean isInMultiWindow(Activity activity) {
            if (ZmOsUtils.isAtLeastN()) {
                return activity.isInMultiWindowMode();
            }
            return false;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ZMLog.d(ActivityLifecycleMgr.TAG, "onActivityResumed activity=" + activity);
            // Recorded even in multi-window mode, where the visible set is handled in
            // onActivityStarted instead.
            this.resumedActivity = activity;
            if (!this.isInMultiWindow(activity)) {
                this.visibleActivities.add(activity);
                this.performMoveToFront();
            }

        }

        @Override
        public void onActivityPaused(Activity activity) {
            ZMLog.d(ActivityLifecycleMgr.TAG, "onActivityPaused activity=" + activity);
            if (!this.isInMultiWindow(activity)) {
                this.visibleActivities.remove(activity);
                this.performMoveToBackground();
            }

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            ZMLog.d(ActivityLifecycleMgr.TAG, "onActivitySaveInstanceState activity=" + activity);
            // Saving state also drops the activity from the visible set, so it no longer counts
            // for findVisibleActivity until it is resumed, or started in multi-window mode, again.
            this.visibleActivities.remove(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ZMLog.d(ActivityLifecycleMgr.TAG, "onActivityDestroyed activity=" + activity);
            // Cleared only when the destroyed activity is still the remembered one, so a newer
            // resumed activity is kept.
            if (this.resumedActivity == activity) {
                this.resumedActivity = null;
            }

            this.visibleActivities.remove(activity);
            this.activityStack.remove(activity);
        }
    }
}
