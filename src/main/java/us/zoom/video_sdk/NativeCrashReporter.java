/*
 * Wraps a native crash message in a NativeCrashException and passes it to the default
 * uncaught-exception handler.
 */
package us.zoom.video_sdk;

import com.zipow.videobox.stabilility.NativeCrashException;

public class NativeCrashReporter {
	public static void reportNativeCrash(String msg) {
		Thread.getDefaultUncaughtExceptionHandler()
				.uncaughtException(Thread.currentThread(), new NativeCrashException(msg));
	}
}
