package us.zoom.sdk;

import android.content.Context;

import us.zoom.internal.ZoomVideoSDKImpl;

/**
 * ZoomVideoSDK is a general interface for accessing SDK services.
 */
public abstract class ZoomVideoSDK {

	/**
	 * ZoomVideoSDK private instance
	 */
	protected static volatile ZoomVideoSDKImpl instance ;

	/**
	 *  It is used to get ZoomVideoSDK instance.
	 * @return	the instance of ZoomVideoSDK.
	 */
	public static ZoomVideoSDK getInstance() {
		// The first check skips the lock once the instance exists, so ordinary calls stay cheap.
		if(instance == null) {
			// Locks on the class object, so any other code synchronized on ZoomVideoSDK.class
			// contends with this block.
			synchronized (ZoomVideoSDK.class) {
				// Checked again under the lock: two threads can both pass the first check, and
				// only the first to enter may create the instance.
				if(instance == null) {
					// The only assignment to instance in this class; every later call gets this
					// same object.
					instance = new ZoomVideoSDKImpl();
				}
			}
		}
		// Returns the ZoomVideoSDKImpl as the public abstract type, so callers depend only on the
		// methods declared below.
		return instance;
	}

	/**
	 * Initialize SDK
	 *
	 * @param context
	 * @param initParams
	 * @return The return value contains error details. Refer to {us.zoom.sdk.ZoomVideoSDKErrors}.
	 */
	abstract public int initialize(Context context, ZoomVideoSDKInitParams initParams);

	/**
	 * Get SDK version string.
	 *
	 * @return      the version string.
	 */
	abstract public String getSDKVersion();


	/**
	 *  Add a new listener instance.
	 * @param listener    the implemented {@link ZoomVideoSDKDelegate}
	 */
	abstract public void addListener(ZoomVideoSDKDelegate listener);


	/**
	Remove a listener instance.
	 *
	 * @param listener    the implemented {@link ZoomVideoSDKDelegate}
	 */
	abstract public void removeListener(ZoomVideoSDKDelegate listener);


	/**
	 * ZoomVideoSDK joins a session. The result of whether it is successful or not will be notified in the {@link ZoomVideoSDKDelegate}.
	 *
	 */
	abstract public ZoomVideoSDKSession joinSession(ZoomVideoSDKSessionContext ctx);

   /**
     * ZoomVideoSDK leaves a session.
     * @param end  Tells the system whether to leave the session or end the session.
     */
	abstract public int leaveSession(boolean end);


	/**
	 * ZoomVideoSDK clean up resource.
	 * @return The return value contains error details. Refer to {us.zoom.sdk.ZoomVideoSDKErrors}.
	 */
	abstract public int cleanup();

	/**
     * Export log to a single file.
	 * @return the log file full path.
	 */
	abstract public String exportLog();

	/**
	 * Clean all exported logs.
	 * @return The return value contains error details. Refer to {us.zoom.sdk.ZoomVideoSDKErrors}.
	 */
	abstract public int cleanAllExportedLogs();

	/**
	 * video helper
	 */
	abstract public ZoomVideoSDKVideoHelper getVideoHelper();

	/**
	 *  current session
	 */
	abstract public ZoomVideoSDKSession getSession();


	/**
	 *  audio helper
	 */
	abstract public ZoomVideoSDKAudioHelper getAudioHelper();

	/**
	 * whether joins session or not
	 */
	abstract public boolean isInSession();


	/**
	 * audio setting helper
	 */
	abstract public ZoomVideoSDKAudioSettingHelper getAudioSettingHelper();



	/**
	 * command channel
	 */
	abstract public ZoomVideoSDKCmdChannel getCmdChannel();

	/**
	 * user helper
	 */
	abstract public ZoomVideoSDKUserHelper getUserHelper();

	/**
	 *  test audio device helper
	 */
	abstract public ZoomVideoSDKTestAudioDeviceHelper getTestAudioDeviceHelper();

	/**
	 * phone helper
	 */
	abstract public ZoomVideoSDKPhoneHelper getPhoneHelper();

	/**
	 * virtual background helper
	 */
	abstract public ZoomVideoSDKVirtualBackgroundHelper getVirtualBackgroundHelper();

	/**
	 *  raw data mask helper
	 */
	abstract public ZoomVideoSDKMaskHelper getMaskHelper();

	/**
	 * live stream helper
	 */
	abstract public ZoomVideoSDKLiveStreamHelper getLiveStreamHelper();


	/**
	 * share helper
	 */
	abstract public ZoomVideoSDKShareHelper getShareHelper();


	/**
	 * chat helper
	 */
	abstract public ZoomVideoSDKChatHelper getChatHelper();


	/**
	 *  recording helper
	 */
	abstract public ZoomVideoSDKRecordingHelper getRecordingHelper();

	/**
	 * get live transcription helper
	 */
	abstract public ZoomVideoSDKLiveTranscriptionHelper getLiveTranscriptionHelper();

	/**
	 *  get the CRC helper
	 */

	abstract public ZoomVideoSDKCRCHelper getCRCHelper();

}
