package us.zoom.video_sdk;

/**
 * Shared preference file name and keys.
 */
public class PreferenceKeys {
    // Name of the shared preferences file
    public static final String PREFS_FILE = "helper_sp_file";

    // Key for audio API type
    public static final String AUDIO_API_TYPE = "audioAPIType";

    // Key for GCM registration ID
    public static final String GCM_REGISTRATION_ID = "gcm_registration_id";

    // Key for GCM registration ID timestamp
    public static final String GCM_REGISTRATION_ID_TIMESTAMP = "gcm_registration_id_timestamp";
}
