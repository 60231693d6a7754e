/*
 * Reads the stored Pastor_Catalog.txt JSON array from CONTACT_CHURCH in internal storage and turns
 * each element into a PastorCatalog holding its id and name.
 */
package church.project.contactchurch.dataprovider;

import android.content.Context;
import android.util.Log;

import church.project.contactchurch.model.CatalogGeneric;
import church.project.contactchurch.model.PastorCatalog;
import church.project.contactchurch.utils.FileManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PastorCatalogProvider {
    private Context mContext;
    private static String KEY_ID = "id";
    private static String KEY_NAME = "ten";

    public PastorCatalogProvider(Context context) {
        mContext = context;
    }

    public ArrayList<CatalogGeneric> getAllCatalog() throws JSONException {
        String path = mContext.getFilesDir().toString() + "/CONTACT_CHURCH" + File.separator + "Pastor_Catalog.txt";
        Log.d("LOG_APP", "data Path: " + path);

        // Returns null when getJsonDataFromStorageWithPath yields null, and an empty list for an
        // empty array. Each element must be an object with string keys "id" and "ten"; a missing
        // key throws JSONException and no list is returned. Entries keep the array's order.
        String data = FileManager.getJsonDataFromStorageWithPath(path);
        if (data != null) {
            ArrayList<CatalogGeneric> listPastorCatalogs = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonData = jsonArray.getJSONObject(i);
                String id = jsonData.getString(KEY_ID);
                String name = jsonData.getString(KEY_NAME);

                PastorCatalog pastorCatalog = new PastorCatalog();
                pastorCatalog.setId(id);
                pastorCatalog.setName(name);
                listPastorCatalogs.add(pastorCatalog);
            }
            return listPastorCatalogs;
        }
        return null;
    }
}
