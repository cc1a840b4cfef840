/*
 * Static wrappers for live transcription and translation on a helper handle: starting, stopping
 * and reading status, listing and choosing spoken and translation languages, reading past
 * translation messages, and two content settings. Every method forwards to a private native method
 * and returns its value unchanged.
 */
package us.zoom.internal;

import java.util.List;

public class IZoomVideoSDKLiveTranscriptionHelper {
    public static boolean canStartLiveTranscription(long handle) {
        return canStartLiveTranscriptionImpl(handle);
    }
    public static int startLiveTranscription(long handle) {
        return startLiveTranscriptionImpl(handle);
    }
    public static int stopLiveTranscription(long handle) {
        return stopLiveTranscriptionImpl(handle);
    }
    /**
     * The status is not the return value: a JNIOutPut is handed to the native call, and that
     * call's int comes back as is.
     */
    public static int getLiveTranscriptionStatus(long handle, JNIOutPut out) {
        return getLiveTranscriptionStatusImpl(handle,out);
    }
    /**
     * Languages come back as a List<Long> rather than as objects, and the chosen language as a
     * long.
     */
    public static List<Long> getAvailableSpokenLanguages(long handle) {
        return getAvailableSpokenLanguagesImpl(handle);
    }
    /**
     * The setter takes the language id as an int while getSpokenLanguage returns a long, so the
     * two do not share one type; setTranslationLanguage and getTranslationLanguage differ the same
     * way.
     */
    public static int setSpokenLanguage(long handle,int languageId) {
        return setSpokenLanguageImpl(handle, languageId);
    }
    public static long getSpokenLanguage(long handle) {
        return getSpokenLanguageImpl(handle);
    }

    public static List<Long> getAvailableTranslationLanguages(long handle) {
        return getAvailableTranslationLanguagesImpl(handle);
    }

    public static int setTranslationLanguage(long handle,int languageId) {
        return setTranslationLanguageImpl(handle,languageId);
    }
    public static long getTranslationLanguage(long handle) {
        return getTranslationLanguageImpl(handle);
    }
    /**
     * History messages also come back as a List<Long>.
     */
    public static List<Long> getHistoryTranslationMessageList(long handle) {
        return getHistoryTranslationMessageListImpl(handle);
    }
    /**
     * Only receiving spoken language content can be switched here; the history viewing setting has
     * a reader but no setter in this class.
     */
    public static boolean isReceiveSpokenLanguageContentEnabled(long handle) {
        return isReceiveSpokenLanguageContentEnabledImpl(handle);
    }
    public static int enableReceiveSpokenLanguageContent(long handle,boolean enable){
        return enableReceiveSpokenLanguageContentImpl(handle,enable);
    }
    public static boolean isAllowViewHistoryTranslationMessageEnabled(long handle) {
        return isAllowViewHistoryTranslationMessageEnabledImpl(handle);
    }
    private static native boolean canStartLiveTranscriptionImpl(long handle);
    private static native int startLiveTranscriptionImpl(long handle);
    private static native int stopLiveTranscriptionImpl(long handle);
    private static native int getLiveTranscriptionStatusImpl(long handle, JNIOutPut out);
    private static native List<Long> getAvailableSpokenLanguagesImpl(long handle);
    private static native int setSpokenLanguageImpl(long handle, int languageId);
    private static native long getSpokenLanguageImpl(long handle);
    private static native List<Long> getAvailableTranslationLanguagesImpl(long handle);
    private static native int setTranslationLanguageImpl(long handle,int languageId);
    private static native long getTranslationLanguageImpl(long handle);
    private static native List<Long> getHistoryTranslationMessageListImpl(long handle);
    private static native boolean isReceiveSpokenLanguageContentEnabledImpl(long handle);
    private static native int enableReceiveSpokenLanguageContentImpl(long handle,boolean enable);
    private static native boolean isAllowViewHistoryTranslationMessageEnabledImpl(long handle);
}
