/*
 * Log tag, preference keys and fixed identifiers used by the utility classes.
 */
package church.project.contactchurch.settings;

public class SystemSetting {
    /**
     * Tag used by AppStartUtils and DownloadSingleFileTask in their Log.d calls.
     */
    public static final String LOG_APP = "LOG_APP";
    public static final String MEDIA_CALLER_TYPE = "caller_type";
    public static final int NOTIFICATION_RESUME_ID = 2;
    public static final String CHECKING_DATA_VERSION_URL = "http://media.example/Audio/mp3/bible/database/VersionDatabase.txt";
    public static final String DOWNLOAD_NEW_DATABASE_URL = "http://media.example/Audio/mp3/bible/database/DB.txt";
    /**
     * These two keys hold int flags; AppStartUtils skips automatic popups when the stored value is
     * 1.
     */
    public static final String KEY_REFERENCE_APP_SUGGEST_SHOW = "KEY_REFERENCE_APP_SUGGEST_SHOW";
    public static final String KEY_REFERENCE_APP_SHARE_FLAG = "KEY_REFERENCE_APP_SHARE_FLAG";
}
