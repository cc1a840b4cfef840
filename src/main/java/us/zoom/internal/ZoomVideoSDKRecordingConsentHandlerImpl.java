/*
 * Holds a native consent-handler handle that serves one decision: accept or decline calls the
 * native method once and then sets the handle to 0, so any later accept, decline or getConsentType
 * call returns false or null without reaching native code.
 */
package us.zoom.internal;

import us.zoom.sdk.ZoomVideoSDKRecordingConsentHandler;

public class ZoomVideoSDKRecordingConsentHandlerImpl implements ZoomVideoSDKRecordingConsentHandler {
    private long mNativeHandle;

    public ZoomVideoSDKRecordingConsentHandlerImpl(long nativeHandle) {
        this.mNativeHandle = nativeHandle;
    }

    @Override
    public boolean accept() {
        if(mNativeHandle == 0)
            return false;
        boolean result = IZoomVideoSDKRecordingConsentHandler.accept(mNativeHandle);
        // Cleared even when the native call returns false.
        mNativeHandle = 0;
        return result;
    }

    @Override
    public boolean decline() {
        if(mNativeHandle == 0)
            return false;
        boolean result = IZoomVideoSDKRecordingConsentHandler.decline(mNativeHandle);
        mNativeHandle = 0;
        return result;
    }

    @Override
    public ConsentType getConsentType() {
        if(mNativeHandle == 0)
            return null;
        return JNIMappingHelper.mappingConsentType(IZoomVideoSDKRecordingConsentHandler.getConsentType(mNativeHandle));
    }
    
}
