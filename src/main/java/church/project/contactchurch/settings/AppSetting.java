/*
 * Constant values shared across the app: the default notification time, external storage paths,
 * the database file name, preference keys, and defaults for text size and colour. The path pieces
 * are joined by plain concatenation, as in removeOldDatabase, which builds PATH_EXTERNAL +
 * ROOT_FOLDER + DATA_FOLDER + "/" + DB_NAME.
 */
package church.project.contactchurch.settings;

import android.os.Environment;

public class AppSetting {
    public static final String EMAIL_ADDRESS = "contact@mail.example";
    public static final int DEFAULT_NOTIFICATION_HOUR = 7;
    public static final int DEFAULT_NOTIFICATION_MINUTE = 0;
    public static final int DEFAULT_NOTIFICATION_SECOND = 0;
    /**
     * Read once, when the class is first loaded, so it does not follow later changes to the
     * storage directory.
     */
    public static final String PATH_EXTERNAL = Environment.getExternalStorageDirectory().toString();
    /**
     * The leading slash lets this be appended directly to PATH_EXTERNAL; ROOT_NAME holds the same
     * name without the slash.
     */
    public static final String ROOT_FOLDER = "/CONTACT_CHURCH";
    public static final String ROOT_NAME = "CONTACT_CHURCH";
    /**
     * Also starts with a slash, because it is appended straight after ROOT_FOLDER.
     */
    public static final String DATA_FOLDER = "/data";
    public static final String URL_UPDATE_DATA = "http://directory.example/json/version";
    public static final String DEFAULT_VERSION = "1";
    public static final String DB_NAME = "DailyChecking.sqlite";
    public static final String KEY_SETTING_YEAR_NUMBER = "KEY_SETTING_YEAR_NUMBER";
    public static final String KEY_DISTANCE_LECTURE_NUMBER = "KEY_DISTANCE_LECTURE_NUMBER";
    public static final String KEY_SETTING_LECTURE_NUMBER = "KEY_SETTING_LECTURE_NUMBER";
    public static final String KEY_SETTING_BOOK_ID = "KEY_SETTING_BOOK_ID";
    public static final int DEFAULT_VERSE_TEXT_SIZE = 20;
    public static final String KEY_SETTING_TEXT_SIZE = "KEY_SETTING_TEXT_SIZE";
    public static final String KEY_SETTING_TEXT_COLOR = "KEY_SETTING_TEXT_COLOR";
    public static final int DEFAULT_TEXT_COLOR = 1;
    public static final String KEY_DATA_VERSION = "KEY_DATA_VERSION";
    public static final String KEY_VERSION_DATA = "KEY_VERSION_DATA";
    public static final String FILE_NAME_JSON_ALL_BOOK = "TCN-ALL-BOOK";
    public static final String SHORT_NAME_BIBLE_DEFAULT = "VI1934";
    public static final int BUTTON_NUMBER_IN_ROW = 7;
}
