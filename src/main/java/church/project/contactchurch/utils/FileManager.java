package church.project.contactchurch.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static church.project.contactchurch.settings.SystemSetting.LOG_APP;

/**
 * File checks and reads for the data kept under the app's files directory.
 */
public class FileManager {

    public static boolean checkFileInInternalStorage(Context context, String path, String filename) {
        return checkFileExisted(path, filename);
    }

    /**
     * Creates the folder under the files directory when it is missing, e.g. "CONTACT_CHURCH/GEO".
     * Returns whether the folder exists afterwards.
     */
    public static boolean checkAndCreateFolderInInternalStorage(Context context, String folderName) {
        File folder = new File(context.getFilesDir(), folderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.isDirectory();
    }

    public static boolean checkFileExisted(String folderPath, String fileName) {
        return new File(folderPath, fileName).exists();
    }

    /**
     * The whole text of the file, or null when it can't be read.
     */
    public static String getJsonDataFromStorageWithPath(String path) {
        try (InputStream input = new FileInputStream(path)) {
            byte[] data = new byte[(int) new File(path).length()];
            int read = 0;
            while (read < data.length) {
                int count = input.read(data, read, data.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.d(LOG_APP, "Can't read " + path);
            return null;
        }
    }
}
