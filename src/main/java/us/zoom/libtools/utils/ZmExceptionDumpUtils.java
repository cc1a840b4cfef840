/*
 * Reports error conditions by logging them with ZMLog.e and returning, since isStrictMode returns
 * false and no throw branch runs. dump also records each message in a process-wide set, which
 * isDumped reads to tell whether that message was reported before.
 */
package us.zoom.libtools.utils;

import java.util.HashSet;

import us.zoom.core.helper.ZMLog;

public class ZmExceptionDumpUtils {

    public static final String WRONG_THREAD_MESSAGE = "videorenderer.glrun.called.on.wrong.thread";

    /**
     * Shared by all callers and never cleared, so it holds one entry per distinct dumped message.
     */
    private static final HashSet<String> dumpedMessages = new HashSet<>();


    private static final boolean isStrictMode() {
        return false;
    }

    public static void dump(String tagName, String message) {
        ZMLog.e("dump", message);
        // Remembered, so that isDumped tells a message already dumped.
        dumpedMessages.add(message);
        if (isStrictMode()) {
            throw new RuntimeException(message);
        }
    }

    public static boolean isDumped(String message) {
        return dumpedMessages.contains(message);
    }

    public static void throwIllegalThreadStateException(String threadInfo){
        ZMLog.e("IllegalThreadStateException", threadInfo);
        if (isStrictMode()) {
            throw new IllegalThreadStateException(threadInfo);
        }
    }

    public static void throwNullPointException(String nullInfo) {
        ZMLog.e("NullPointException", nullInfo);
        if (isStrictMode()) {
            throw new NullPointerException(nullInfo);
        }
    }

    public static void throwRuntimeException(RuntimeException ex) {
        ZMLog.e("RuntimeException", ex.toString());
        if (isStrictMode()) {
            throw ex;
        }
    }
    /**
     * On the strict path the throwable is wrapped in a RuntimeException, whereas
     * throwRuntimeException rethrows the same instance.
     */
    public static void throwThrowable(Throwable throwable) {
        ZMLog.e("throwThrowable", throwable.toString());
        if (isStrictMode()) {
            throw new RuntimeException(throwable);
        }
    }
}
