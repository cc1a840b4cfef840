/*
 * Static wrappers that pass a native caption-language handle to native methods for its ID and
 * name. The results are returned unchanged and nothing is kept in Java.
 */
package us.zoom.internal;

public class ILiveTranscriptionLanguage {
    private static native int getLTTLanguageIDImpl(long lttCaptionLangInst);

    private static native String getLTTLanguageNameImpl(long lttCaptionLangInst);

    public static String getLTTLanguageName(long lttCaptionLangInst) {
        return getLTTLanguageNameImpl(lttCaptionLangInst);
    }

    public static int getLTTLanguageID(long lttCaptionLangInst) {
        return getLTTLanguageIDImpl(lttCaptionLangInst);
    }
}
