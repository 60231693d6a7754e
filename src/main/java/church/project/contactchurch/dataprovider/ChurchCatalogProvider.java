/*
 * Loads the church catalog from a JSON array file. The file is read whole as text through
 * FileManager, parsed, and each object becomes one ChurchCatalog entry.
 */
package church.project.contactchurch.dataprovider;

import android.content.Context;
import android.util.Log;

import church.project.contactchurch.model.CatalogGeneric;
import church.project.contactchurch.model.ChurchCatalog;
import church.project.contactchurch.utils.FileManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the church catalog from Church_Catalog.txt under the app files directory into
 * CatalogGeneric items that hold only an id and a ten.
 */
public class ChurchCatalogProvider {

    private Context mContext;
    private static String KEY_ID = "id"; //Mã DM
    private static String KEY_NAME = "ten"; // Tên hiển thị

    public ChurchCatalogProvider(Context context) {
        this.mContext = context;
    }

    public ArrayList<CatalogGeneric> getAllCatalog() throws JSONException {
        // The path is rebuilt on every call from the Context's files directory, so nothing parsed
        // is cached between calls.
        String dataPath = mContext.getFilesDir().toString() + "/CONTACT_CHURCH" + File.separator + "Church_Catalog.txt";
        Log.d("LOG_APP", "data Path: " + dataPath);

        String data = FileManager.getJsonDataFromStorageWithPath(dataPath);
        // When FileManager yields no data the method returns null rather than an empty list, so
        // callers must check for null.
        if (data != null) {
            ArrayList<CatalogGeneric> arrayCatalog = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(data);
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonChurchCatalog = jsonArray.getJSONObject(index);
                // getString throws JSONException when a key is absent, so one malformed entry
                // aborts the whole load instead of being skipped.
                String id = jsonChurchCatalog.getString(KEY_ID);
                String name = jsonChurchCatalog.getString(KEY_NAME);
                // Each entry is built as the concrete ChurchCatalog and stored in a list typed as
                // its base CatalogGeneric.
                ChurchCatalog catalog = new ChurchCatalog();
                catalog.setId(id);
                catalog.setName(name);
                arrayCatalog.add(catalog);
            }
            return arrayCatalog;
        } else {
            return null;
        }
    }
}
