/*
 * Reads province, district and ward catalogs from JSON text files under the app's files directory
 * and turns them into CatalogGeneric items. Each method builds its own path from the Context,
 * reads the whole file through FileManager and returns null when that read gives null; malformed
 * JSON or a missing key reaches the caller as JSONException. Lookups chain: getProvinceKeyWithName
 * yields the key that names a province's GEO file, and the district keys in that file then select
 * wards. getAllProvinceHasChurch needs no file at all.
 */
package church.project.contactchurch.dataprovider;

import android.content.Context;
import android.util.Log;

import church.project.contactchurch.model.CatalogGeneric;
import church.project.contactchurch.model.Province;
import church.project.contactchurch.utils.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceProvider {
    /**
     * JSON field names read from each object in Province_List.txt; the GEO files use other layouts
     * and do not use these keys.
     */
    private static String KEY_ID = "id";
    private static String KEY_NAME = "ten";

    private Context mContext;
    public ProvinceProvider(Context context){
        this.mContext = context;
    }

    // get all provinces from the local data file
    public ArrayList<CatalogGeneric> getAllProvince() throws JSONException{
        // Get the province data
        String filePath = mContext.getFilesDir().toString() + "/CONTACT_CHURCH" + File.separator + "Province_List.txt";
        Log.d("LOG_APP", "data Path: "+filePath);
        // The whole file is read as one string; a null result ends the method with null rather
        // than an empty list, so callers must check for null.
        String jsonStr = FileManager.getJsonDataFromStorageWithPath(filePath);

        // convert the string data into Province objects
        if(jsonStr!=null) {
            ArrayList<CatalogGeneric> provinceList = new ArrayList<>();

            // The file must hold a JSON array whose elements are objects; text that is not an
            // array, or an element that is not an object, throws JSONException.
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Get current json object
                JSONObject province = jsonArray.getJSONObject(i);

                // Get the current province (json object) data
                String id = province.getString(KEY_ID);
                // getString throws if either key is absent, so one bad entry aborts the whole load
                // instead of being skipped.
                String name = province.getString(KEY_NAME);

                Province newProvince = new Province();
                newProvince.setId(id);
                newProvince.setName(name);

                provinceList.add(newProvince);
            }
            return provinceList;
        } else {
            return null;
        }
    }

    // get all provinces that have a church, from a fixed list
    public ArrayList<CatalogGeneric> getAllProvinceHasChurch(){
        // Built in code on each call, independent of any file, with 35 names in the order written;
        // only the name is filled in usefully, so callers needing a key look it up by name.
        ArrayList<CatalogGeneric> provinces = new ArrayList<>();

        provinces.add(new Province("","An Giang"));
        provinces.add(new Province("","Bà Rịa - Vũng Tàu"));
        provinces.add(new Province("","Bạc Liêu"));
        provinces.add(new Province("","Bến Tre"));
        provinces.add(new Province("","Bình Dương"));
        provinces.add(new Province("","Bình Định"));
        provinces.add(new Province("","Bình Phước"));
        provinces.add(new Province("","Bình Thuận"));
        provinces.add(new Province("","Cà Mau"));
        provinces.add(new Province("","Cần Thơ"));
        provinces.add(new Province("","Đà Nẵng"));
        provinces.add(new Province("","Đắk Lắk"));
        provinces.add(new Province("","Đắk Nông"));
        provinces.add(new Province("","Đồng Nai"));
        provinces.add(new Province("","Đồng Tháp"));
        provinces.add(new Province("","Gia Lai"));
        provinces.add(new Province("","Hậu Giang"));
        provinces.add(new Province("","Hồ Chí Minh"));
        provinces.add(new Province("","Khánh Hoà"));
        provinces.add(new Province("","Kiên Giang"));
        provinces.add(new Province("","Kon Tum"));
        provinces.add(new Province("","Lâm Đồng"));
        provinces.add(new Province("","Long An"));
        provinces.add(new Province("","Ninh Thuận"));
        provinces.add(new Province("","Phú Yên"));
        provinces.add(new Province("","Quảng Nam"));
        provinces.add(new Province("","Quảng Ngãi"));
        provinces.add(new Province("","Quảng Trị"));
        provinces.add(new Province("","Sóc Trăng"));
        provinces.add(new Province("","Tây Ninh"));
        provinces.add(new Province("","Thái Bình"));
        provinces.add(new Province("","Thừa Thiên-Huế"));
        provinces.add(new Province("","Tiền Giang"));
        provinces.add(new Province("","Trà Vinh"));
        provinces.add(new Province("","Vĩnh Long"));

        return provinces;
    }

    // get a province object by name
    public CatalogGeneric getProvinceByName(String name) throws JSONException{
        // Get the province data
        String filePath = mContext.getFilesDir().toString() + "/CONTACT_CHURCH" + File.separator + "Province_List.txt";
        Log.d("LOG_APP", "data Path: "+filePath);
        // Rereads and reparses the same file as getAllProvince on every call; nothing is cached.
        String jsonStr = FileManager.getJsonDataFromStorageWithPath(filePath);

        if(jsonStr!=null) {

            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Get current json object
                JSONObject province = jsonArray.getJSONObject(i);

                // Compare names ignoring case
                String checkedName = province.getString(KEY_NAME);
                // Case-insensitive exact match using toLowerCase in the default locale; name must
                // not be null or this throws NullPointerException. Example: "an giang" matches an
                // entry "An Giang".
                if(checkedName.toLowerCase().equals(name.toLowerCase())){
                    String id = province.getString(KEY_ID);

                    Province newProvince = new Province();
                    newProvince.setId(id);
                    // The stored spelling, not the caller's, becomes the name, and the first
                    // matching entry wins over later duplicates.
                    newProvince.setName(checkedName);

                    return newProvince;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    // get the key in VietNam_Province_List.txt of the first province whose name contains the given name
    public String getProvinceKeyWithName(String name) throws JSONException{
        // Get the province data
        String filePath = mContext.getFilesDir().toString() + "/CONTACT_CHURCH" + File.separator + "GEO" + File.separator + "VietNam_Province_List.txt";
        // VietNam_Province_List.txt is a single JSON object mapping each province key to its name
        // string.
        String jsonStr = FileManager.getJsonDataFromStorageWithPath(filePath);

        if(jsonStr!=null) {
            JSONObject jsonObject = new JSONObject(jsonStr);

            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                String provinceName = jsonObject.getString(key);
                // Case-sensitive substring test, so a partial name matches; if "Giang" were
                // searched and two stored names contained it, the key keys() yields first is
                // returned.
                if (provinceName.contains(name)) {
                    return key;
                }
            }
        }
        return null;
    }

    // get all districts inside a province, read from the province's local data file
    public ArrayList<CatalogGeneric> getAllDistrictInProvinceWithProvinceKey(String province) throws JSONException{

        // Get the string from the string file
        String filePath = mContext.getFilesDir().toString() + "/CONTACT_CHURCH" + File.separator + "GEO" + File.separator + province + ".txt";
        // The province argument is used as the file name, so it must be a key such as
        // getProvinceKeyWithName returns; the file maps each district key to an object with a name
        // field.
        String jsonStr = FileManager.getJsonDataFromStorageWithPath(filePath);

        if(jsonStr!=null) {
            JSONObject jsonObject = new JSONObject(jsonStr);

            Iterator<String> iter = jsonObject.keys();
            ArrayList<CatalogGeneric> districts = new ArrayList<>();
            while (iter.hasNext()) {
                String key = iter.next();
                // getJSONObject throws if a value is not an object and getString throws if name is
                // missing; the xa field is read only by the ward method.
                String value = jsonObject.getJSONObject(key).getString("name");
                CatalogGeneric district = new CatalogGeneric();
                district.setId(key);
                district.setName(value);
                districts.add(district);
            }
            return districts;
        }
        return null;
    }

    // get wards in a district, read from its province's local data file
    public ArrayList<CatalogGeneric> getAllWardInDistrictWithDistrictKey(String province, String district) throws JSONException{

        // Get the string from the string file
        String filePath = mContext.getFilesDir().toString() + "/CONTACT_CHURCH" + File.separator + "GEO" + File.separator + province + ".txt";
        String jsonStr = FileManager.getJsonDataFromStorageWithPath(filePath);

        if(jsonStr!=null) {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // district must be a key from getAllDistrictInProvinceWithProvinceKey for the same
            // province file; an unknown key or a district without an xa object throws
            // JSONException instead of returning null.
            JSONObject filterJSonObject = jsonObject.getJSONObject(district).getJSONObject("xa");
            ArrayList<CatalogGeneric> wards = new ArrayList<>();
            Iterator<String> iter = filterJSonObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // Under xa each ward key maps straight to its name string, unlike districts, whose
                // values are objects.
                String value = filterJSonObject.getString(key);
                CatalogGeneric ward = new CatalogGeneric();
                ward.setId(key);
                ward.setName(value);
                wards.add(ward);
            }
            return wards;
        }
        return null;
    }
}
