package church.project.contactchurch.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadJsonUtil {

    /**
     * The keys of the JSON object stored in the file at path, relative to the files directory.
     * A file that can't be read gives an empty list.
     */
    public static ArrayList<String> GetListKeyFromJsonFileInInternalStorage(Context context, String path) throws JSONException {
        ArrayList<String> keys = new ArrayList<>();
        String data = FileManager.getJsonDataFromStorageWithPath(context.getFilesDir().toString() + path);
        if (data != null) {
            Iterator<String> iter = new JSONObject(data).keys();
            while (iter.hasNext()) {
                keys.add(iter.next());
            }
        }
        return keys;
    }
}
