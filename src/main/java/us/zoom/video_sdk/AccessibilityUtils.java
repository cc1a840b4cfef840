package us.zoom.video_sdk;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityEventCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import us.zoom.core.helper.ZMLog;
import us.zoom.libtools.utils.ZmCollectionsUtils;
import us.zoom.libtools.utils.ZmExceptionDumpUtils;
import us.zoom.libtools.utils.ZmOsUtils;
import us.zoom.libtools.utils.ZmStringUtils;

/**
 * Accessibility helpers
 */
public class AccessibilityUtils {

    public static final long SHORT_DELAY_MS = 200L;
    public static final long LONG_DELAY_MS = 1000L;

    private static final String[] TALKBACK_ACTIVITIES = {"com.android.talkback.TalkBackPreferencesActivity",
            "com.samsung.android.accessibility.talkback.TalkBackPreferencesActivity"};


    /**
     * Reads the contrast setting by reflection. Any failure, including a null context or a missing
     * method, yields false instead of throwing.
     */
    public static boolean isHighTextContrast(Context context) {
        boolean result = false;
        try {
            AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (am != null) {
                Class<?> amClass = am.getClass();
                Method method = amClass.getMethod("isHighTextContrastEnabled");
                Object invoke = method.invoke(am);
                // A null result from the reflective call counts as contrast off.
                result = invoke != null ? (boolean) invoke : false;
                ZMLog.d("Accessibility", "result =" + result);
            }
        } catch (Exception exception) {
            ZMLog.d("Accessibility", "isHighTextContrastEnabled invoked with an exception" + exception.getMessage());
        }
        return result;
    }


    /**
     * Helper to check whether a spoken feedback accessibility service is enabled
     *
     * @return whether a spoken feedback accessibility service is enabled
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        if (context == null) {
            return false;
        }
        boolean accessibilityEnabled = false;
        AccessibilityManager accessibilityManager = (AccessibilityManager) context
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager != null && accessibilityManager.isEnabled()) {
            List<AccessibilityServiceInfo> runningServices = getEnabledServices(accessibilityManager,
                    AccessibilityServiceInfo.FEEDBACK_SPOKEN);
            if (!runningServices.isEmpty()) {
                accessibilityEnabled = true;
            }
        }
        return accessibilityEnabled;
    }

    /**
     * Helper to check whether talkBack accessibility is enabled
     *
     * @return whether TalkBack is enabled
     */
    public static boolean isTalkBackEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // First check the accessibility manager is enabled
        AccessibilityManager accessibilityManager = (AccessibilityManager) context
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean serviceInstalled = accessibilityManager != null
                && accessibilityManager.isEnabled();

        // Next check whether an enabled spoken feedback service uses a TalkBack settings activity
        if (serviceInstalled) {
            List<AccessibilityServiceInfo> runningServices = getEnabledServices(accessibilityManager,
                    AccessibilityServiceInfo.FEEDBACK_SPOKEN);
            if (!ZmCollectionsUtils.isListEmpty(runningServices)) {
                for (AccessibilityServiceInfo serviceInfo : runningServices) {
                    String settingsActivity = serviceInfo.getSettingsActivityName();
                    for (String activity : TALKBACK_ACTIVITIES) {
                        if (!ZmStringUtils.isEmptyOrNull(settingsActivity)
                                && !ZmStringUtils.isEmptyOrNull(activity)
                                && settingsActivity.equals(activity)) {
                            // The first matching service is enough; the rest are not checked.
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @NonNull
    private static List<AccessibilityServiceInfo> getEnabledServices(
            @Nullable AccessibilityManager am, int feedbackTypeFlags) {
        if (am == null) {
            return Collections.emptyList();
        }
        return am.getEnabledAccessibilityServiceList(feedbackTypeFlags);
    }




    /**
     * Post a delayed focus event
     *
     * @param view view to set focus
     * @param delayMs delay in milliseconds
     */
    public static void postFocusEventDelayed(View view, long delayMs) {
        final WeakReference<View> viewRef = new WeakReference<>(view);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (viewRef.get() != null) {
                    sendFocusEvent(viewRef.get());
                }
            }
        }, delayMs);
    }

    /**
     * Sends a focus event.
     *
     * @param view view to set focus
     */
    public static void sendFocusEvent(View view) {
        sendAccessibilityEvent(view, AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /**
     * Interrupts any current speech and announces a string resource.
     *
     * @param view view to announce for
     * @param resourceID string to announce
     */
    public static void announceResourceInterrupting(View view, int resourceID) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        // The string is resolved through the application context, not the view's context.
        String resourceString = context.getApplicationContext().getString(resourceID);
        announceForAccessibility(view, resourceString, true);
    }

    /**
     * Announces a string resource without interrupting current speech.
     *
     * @param view view to announce for
     * @param resourceID string to announce
     */
    public static void announceResource(View view, int resourceID) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        String resourceString = context.getApplicationContext().getString(resourceID);
        announceForAccessibility(view, resourceString, false);
    }

    /**
     * Interrupts any current speech and announces a passed string.
     *
     * @param view view to announce for
     * @param text text to announce
     */
    public static void announceText(View view, CharSequence text) {
        announceForAccessibility(view, text, true);
    }

    /**
     * Announce text as an activity event.
     *
     * @param activity activity which will generate the event
     * @param text text to announce
     * @param interrupting whether speech should be interrupted
     * @see #announceForAccessibility(View, CharSequence, boolean)
     */
    @MainThread
    public static void announceForActivity(FragmentActivity activity, @Nullable CharSequence text,
                                           boolean interrupting) {
        Window window = activity.getWindow();
        if (window != null) {
            View root = window.getDecorView();
            AccessibilityUtils.announceForAccessibility(root, text, interrupting);
        } else {
            ZmExceptionDumpUtils.throwNullPointException("announceForAccessibilityCompat");
        }
    }

    /**
     * Announce text as if from a specific view's context.
     *
     * @param view view whose context should be used
     * @param text text to announce
     * @param interrupting interrupt any ongoing speech
     */
    public static void announceForAccessibility(
            @Nullable View view,
            @Nullable CharSequence text,
            boolean interrupting) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        AccessibilityManager am = (AccessibilityManager) appContext.getSystemService(
                Context.ACCESSIBILITY_SERVICE);
        if (am == null) {
            return;
        }

        if (interrupting) {
            // The event is built in the finally block, so it is sent even when interrupt throws
            // one of the caught exceptions.
            try {
                am.interrupt();
            } catch (IllegalStateException | NullPointerException e) {
                // Failing to interrupt is ignored; the announcement is still sent.
            } finally {
                final int eventType;
                // TYPE_ANNOUNCEMENT is used when isAtLeastJB holds; otherwise the text goes out as
                // a focus event.
                if (ZmOsUtils.isAtLeastJB()) {
                    eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT;
                } else {
                    eventType = AccessibilityEvent.TYPE_VIEW_FOCUSED;
                }

                AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
                event.getText().add(text);
                event.setEnabled(view.isEnabled());
                event.setClassName(view.getClass().getName());
                event.setPackageName(appContext.getPackageName());

                AccessibilityEventCompat.asRecord(event).setSource(view);
                try {
                    // The manager throws IllegalStateException when accessibility is off. That
                    // case is dropped without an announcement.
                    am.sendAccessibilityEvent(event);
                } catch (IllegalStateException e) {
                }
            }
        } else {
            // This branch builds the same event as the interrupting one, but skips interrupt.
            final int eventType;
            if (ZmOsUtils.isAtLeastJB()) {
                eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT;
            } else {
                eventType = AccessibilityEvent.TYPE_VIEW_FOCUSED;
            }
            AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
            event.getText().add(text);
            event.setEnabled(view.isEnabled());
            event.setClassName(view.getClass().getName());
            event.setPackageName(appContext.getPackageName());

            AccessibilityEventCompat.asRecord(event).setSource(view);

            try {
                am.sendAccessibilityEvent(event);
            } catch (IllegalStateException e) {
            }


        }
    }

    /**
     * Separate adjacent digits with spaces, to ensure they are not spoken as a single number
     * @param text A string that might include a number
     * @return A CharSequence with a space between adjacent digits, or an empty string
     */
    public static CharSequence spaceAdjacentDigits(CharSequence text) {
        // Null and empty input both give an empty string, never null.
        if (text == null || text.length() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text);
        // Walking from the end leaves the indices still to visit unchanged by each insert. For
        // example, "a123" becomes "a1 2 3".
        for (int ix = text.length() - 1; ix > 0; ix--) {
            char thisChar = sb.charAt(ix);
            char prevChar = sb.charAt(ix - 1);
            if (Character.isDigit(thisChar) && Character.isDigit(prevChar)) {
                sb.insert(ix, ' ');
            }
        }
        return sb.subSequence(0, sb.length());
    }

    /**
     * Send an event for the given {@link View}, described by the given {@link AccessibilityEvent}
     * type, if a spoken feedback accessibility service is enabled.
     *
     * @param view view to use for the event source
     * @param eventType event type
     */
    public static void sendAccessibilityEvent(View view, int eventType) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        // Events go out only when a spoken feedback service is enabled, so nothing is sent without
        // a screen reader.
        if (context != null && isAccessibilityServiceEnabled(context)) {
            view.sendAccessibilityEvent(eventType);
        }
    }


    /**
     * Obtain an {@link AccessibilityNodeInfoCompat} for the {@link View}, populated through
     * {@link ViewCompat}.
     *
     * @param view The view for which to obtain node info.
     * @return The populated node info.
     */
    private static AccessibilityNodeInfoCompat obtainNodeInfo(View view) {
        final AccessibilityNodeInfoCompat node = AccessibilityNodeInfoCompat.obtain();
        ViewCompat.onInitializeAccessibilityNodeInfo(view, node);
        return node;
    }


    /**
     * Check whether the given view has accessibility focus
     *
     * @param view view to check focus for
     * @return whether the given view has accessibility focus
     */
    public static boolean isAccessibilityFocused(View view) {
        // If the view is not attached to a window, short-circuit and fail.
        if (view.getWindowToken() == null) {
            return false;
        }

        final AccessibilityNodeInfoCompat root = obtainNodeInfo(view);
        final boolean focused = root.B();

        // Release the node once it has been read.
        root.T();
        return focused;
    }

    /**
     * Announces only when a spoken feedback service is enabled. The announcement interrupts
     * current speech.
     */
    public static void announceTextIfEnabled(View view, String message) {
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        if (isAccessibilityServiceEnabled(context)) {
            AccessibilityUtils.announceText(view, message);
        }

    }

}
