/*
 * Static helpers for app start-up. They copy a bundled asset database into internal storage,
 * delete the database file on external storage, and create the external root folder. They also
 * wrap the default SharedPreferences for reading and writing strings and ints. The suggestion and
 * share popups read int flags through those same wrappers: an automatic call shows a popup only
 * while its flag is not 1, and a manual call always tries. Several methods show toasts, so callers
 * must run them on a thread with a Looper, normally the main thread.
 */
package church.project.contactchurch.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import church.project.contactchurch.R;
import church.project.contactchurch.settings.AppSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import static church.project.contactchurch.settings.AppSetting.PATH_EXTERNAL;
import static church.project.contactchurch.settings.AppSetting.ROOT_FOLDER;
import static church.project.contactchurch.settings.SystemSetting.KEY_REFERENCE_APP_SHARE_FLAG;
import static church.project.contactchurch.settings.SystemSetting.KEY_REFERENCE_APP_SUGGEST_SHOW;
import static church.project.contactchurch.settings.SystemSetting.LOG_APP;

public class AppStartUtils {

    /**
     * Returns true when the file is already present or the copy succeeds, and false only when an
     * IOException is caught. The asset opened has the same name as the target file, written to
     * path + "/" + filename.
     */
    public static boolean checkingAndCreateInternalDatabase(Context context, String path, String filename) {
        boolean rs = true;
        if (!FileManager.checkFileInInternalStorage(context, path, filename)) {
            AssetManager assetManager = context.getAssets();
            // Try-with-resources closes both streams whether or not the copy fails.
            try (InputStream input = assetManager.open(filename);
                 FileOutputStream output = new FileOutputStream(path + "/" + filename)) {
                Log.d(LOG_APP, "Create Internal Database ...");
                byte[] buffer = new byte[1024];
                // read returns -1 at end of stream, which ends the loop.
                int length = input.read(buffer);
                while (length > 0) {
                    output.write(buffer, 0, length);
                    length = input.read(buffer);
                }
                Toast.makeText(context, "Đã tạo dữ liệu thành công", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "Lỗi không tạo được dữ liệu", Toast.LENGTH_SHORT).show();
                rs = false;
            }
        }
        return rs;
    }

    public static void removeOldDatabase() {
        // With the current constants this is the external root, then
        // /CONTACT_CHURCH/data/DailyChecking.sqlite.
        String path = (AppSetting.PATH_EXTERNAL + AppSetting.ROOT_FOLDER + AppSetting.DATA_FOLDER + "/" + AppSetting.DB_NAME);
        Utilities.deleteFile(path);
    }

    /**
     * Streams the URL to a temporary file and renames it to newFilePath. Every exception is caught
     * and only printed, so the caller gets no signal of success.
     */
    private static void downloadNewDatabase(Context context, String newFilePath, String urlPath) {
        int count;
        URL url;
        try {
            long totalByte_downloaded = 0;
            int loadingPercent;
            Log.d("android", "Start update...");

            url = new URL(urlPath);
            URLConnection connection = url.openConnection();
            connection.connect();
            // this will be useful so that you can show a typical 0-100% progress bar
            int lengthOfFile = connection.getContentLength();

            // download the file
            InputStream input = url.openStream();

            // "dl" is appended straight onto the full path, so "db.sqlite" is written first as
            // "db.sqlitedl".
            File dl_file = new File(newFilePath + "dl");
            OutputStream output = new FileOutputStream(dl_file);

            byte data[] = new byte[102400];

            // now, read through the input buffer and write the contents to the
            // file

            while (((count = input.read(data)) != -1)) {
                totalByte_downloaded += count;
                // Example: after 51200 bytes of a 102400-byte file this gives 50.
                loadingPercent = (int) totalByte_downloaded * 100 / lengthOfFile;

                Log.d("android", "Loading ... " + loadingPercent + "%");
                output.write(data, 0, count);
            }

            output.close();
            input.close();

            // The rename runs only after the whole body has been written and the streams closed.
            dl_file.renameTo(new File(newFilePath));

            Log.d("android", "Finish update...");

        } catch (IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "1.0" when the key has never been saved; surrounding whitespace is trimmed.
     */
    public static String loadReferences(Context context) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        return pre.getString("database_version", "1.0").trim();
    }

    public static String loadStringReferences(Context context, String key, String defaultValue) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        return pre.getString(key, defaultValue).trim();
    }

    public static int loadIntReferences(Context context, String key, int defaultValue) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        return pre.getInt(key, defaultValue);
    }

    public static void saveStringPreferences(Context context, String key, String value) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public static void saveIntPreferences(Context context, String key, int value) {
        SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pre.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Creates only the root folder with a single mkdir, so its parent, the external storage
     * directory, must already exist. Failures are reported by toast only.
     */
    public static void CreateDataFolder(Context cont) {
        File hdnFolderFile = new File(PATH_EXTERNAL + ROOT_FOLDER);
        String externalStorageState = Environment
                .getExternalStorageState();

        if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            if (!hdnFolderFile.exists()) {
                if (!hdnFolderFile.mkdir()) {
                    Toast.makeText(cont, "không tạo được nơi lưu trữ nhạc",
                            Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Toast.makeText(
                    cont,
                    "Thẻ nhớ ngoài không tồn tại hoặc chưa sẵn sàng!Vui lòng kiểm tra để thực hiện chức năng tải nhạc.",
                    Toast.LENGTH_LONG).show();
        }
    }

    public static void showAppSuggestPopup(final Context context, boolean isAutomate) {
        // With isAutomate false the popup is always attempted; with true it is attempted only
        // while the flag is not 1. An unset flag reads as 0, so the first automatic call goes
        // ahead.
        if (!isAutomate || getShowDialogFlag(context, KEY_REFERENCE_APP_SUGGEST_SHOW) != 1) {
            if (Utilities.hasConnection(context)) {

                // The three arrays are read in parallel by index, so names and logos must follow
                // the package order and be at least as long as the package array.
                String[] app_names = context.getResources().getStringArray(R.array.app_suggest_name_array);
                String[] app_packages = context.getResources().getStringArray(R.array.app_suggest_package_array);
                TypedArray iconArrayIds = context.getResources().obtainTypedArray(R.array.app_suggest_logo_array);
                ArrayList<AppSuggest> appSuggests = new ArrayList<>();
                for (int i = 0; i < app_packages.length; i++) {
                    // Only apps that are not installed are offered.
                    if (!Utilities.checkAppInstalled(context, app_packages[i])) {
                        AppSuggest appSuggest = new AppSuggest();
                        appSuggest.setName(app_names[i]);
                        appSuggest.setAppPackageName(app_packages[i]);
                        appSuggest.setIcon(iconArrayIds.getDrawable(i));
                        appSuggests.add(appSuggest);
                    }
                }
                // Recycled only after every needed drawable has been taken from it.
                iconArrayIds.recycle();
                if (appSuggests.size() > 0) {
                    PopupAppListSuggestion appListSuggestionPopup = new PopupAppListSuggestion(context, R.layout.popup_suggestion_list_app, appSuggests);
                    appListSuggestionPopup.show(isAutomate);
                } else {
                    // When nothing is left to suggest, only a manual call gets a toast; an
                    // automatic call stays silent.
                    if (!isAutomate) {
                        Toast.makeText(context, "Hiện tại Không có ứng dụng mới", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // A missing connection is reported only for a manual call.
                if (!isAutomate) {
                    Utilities.showErrorInternetConnectionDialog(context);
                }
            }
        }
    }

    public static void showSharePopup(final Context context, boolean isAutomate) {
        // Uses the same gating as showAppSuggestPopup, but with the share flag and without an app
        // list.
        if (!isAutomate || getShowDialogFlag(context, KEY_REFERENCE_APP_SHARE_FLAG) != 1) {
            if (Utilities.hasConnection(context)) {
                PopupShareApp sharePopup = new PopupShareApp(context, R.layout.popup_share_app);
                sharePopup.show(isAutomate);
            }else{
                if (!isAutomate) {
                    Utilities.showErrorInternetConnectionDialog(context);
                }
            }
        }
    }

    /**
     * Returns 0 when the flag has never been saved.
     */
    public static int getShowDialogFlag(Context context, String key) {
        return loadIntReferences(context, key, 0);
    }
    public static void saveShowDialogFlag(Context context,String key, int value){
        saveIntPreferences(context, key, value);
    }
}
