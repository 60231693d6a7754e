/*
 * Answers church lookups by reading Church_List.txt under the app files directory through
 * FileManager, parsing it as a JSON array and mapping records onto Church models. Each public
 * method rereads and reparses the file, so no parsed state is kept between calls. In that file
 * every record nests dm and tt as objects with their own id and ten, and display names are built
 * as the dm ten followed by the record's ten. Lookups by id also turn the record's pastors array
 * into a pastor list through the shared PastorProvider. getAllChurchWithPastor instead parses a
 * church array handed in by the caller, and a missing key anywhere raises JSONException to the
 * caller.
 */
package church.project.contactchurch.dataprovider;

import android.content.Context;
import android.util.Log;

import church.project.contactchurch.model.Church;
import church.project.contactchurch.model.ChurchShort;
import church.project.contactchurch.model.Contact;
import church.project.contactchurch.utils.FileManager;
import church.project.contactchurch.utils.StringUtils;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChurchProvider {

    /**
     * Used only to locate the app files directory when each method builds its data path.
     */
    private Context mContext;
    /**
     * Built once in the constructor from the same Context; getChurchById and
     * getChurchByIdWithPosition give it a record's pastors array to build that church's pastor
     * list.
     */
    private PastorProvider pastorProvider;
    private static String KEY_ID = "id"; //Mã số

    private static String KEY_TT = "tt"; //Loại
    private static String KEY_DM = "dm"; //Danh mục hội thánh hay trung tâm

    private static String KEY_ORDER = "order"; //cấp chức vụ trong mục sư hội thánh và trung tâm

    private static String KEY_TEN = "ten"; //Tên, hoặc hội thánh hay trung tâm, tên mục sư

    private static String KEY_DIACHI = "diachi"; //địa chỉ
    private static String KEY_HUYEN = "huyen"; //huyện
    private static String KEY_TINH = "tinh"; //tỉnh thành phố

    private static String KEY_XA = "xa"; //xã
    private static String KEY_PASTOR = "pastors"; //mục sư

    private static String KEY_DIENTHOAI = "dienthoai"; //điện thoại
    private static String KEY_EMAIL = "email"; //email

    private static String KEY_HINHANH = "hinhanh"; //hình ảnh

    private static String KEY_CHUCVU = "chucvu"; //chức vụ

    /**
     * getAllChurchInProvince and getChurchByIdWithPosition first read these coordinate keys as
     * strings and reject blank or "null" values before parsing them as doubles.
     */
    private static String KEY_LAT = "lat";
    private static String KEY_LONG = "long";

    public ChurchProvider(Context ctx) {
        this.mContext = ctx;
        pastorProvider = new PastorProvider(mContext);
    }

    //Danh mục hội thánh hay trung tâm
    public ArrayList<Contact> getAllChurch() throws JSONException {
        // Builds the list of every church with id, display name, street address, image and the dm
        // and tt names, but no phone, email, coordinates or pastors. It returns null, not an empty
        // list, when FileManager yields no data.
        String dataPath = mContext.getFilesDir().toString() + "/CONTACT_CHURCH" + File.separator + "Church_List.txt";
        Log.d("LOG_APP", "data Path: " + dataPath);

        String data = FileManager.getJsonDataFromStorageWithPath(dataPath);
        if (data != null) {
            ArrayList<Contact> arrayChurch = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(data);
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonChurch = jsonArray.getJSONObject(index);
                String id = jsonChurch.getString(KEY_ID);
                String name = jsonChurch.getString(KEY_TEN);
                String address = jsonChurch.getString(KEY_DIACHI);
                String image = jsonChurch.getString(KEY_HINHANH);

                // dm and tt must be nested objects that carry their own ten; getJSONObject throws
                // JSONException if either is missing or is not an object.
                JSONObject objDm = jsonChurch.getJSONObject(KEY_DM);
                JSONObject objTt = jsonChurch.getJSONObject(KEY_TT);

                String dm_name = objDm.getString(KEY_TEN);
                String tt_name = objTt.getString(KEY_TEN);

                Church church = new Church();
                church.setId(id);
                // The display name is the dm name and the church name joined by one space, so dm
                // "A" and ten "B" give "A B"; the bare ten is not stored separately.
                church.setTen(dm_name + " " + name);
                church.setDiaChi(address);
                church.setHinhAnh(image);
                church.setDm_ten(dm_name);
                church.setTt_ten(tt_name);
                arrayChurch.add(church);
            }
            return arrayChurch;
        } else {
            return null;
        }
    }

    //lấy hội thánh theo mã số
    public Church getChurchById(String _id) throws JSONException {
        // Scans for the first record whose id equals _id exactly. The result is null both when no
        // data is read and when nothing matches, so callers cannot tell these two cases apart.
        String dataPath = mContext.getFilesDir().toString() + "/CONTACT_CHURCH" + File.separator + "Church_List.txt";
        Log.d("LOG_APP", "data Path: " + dataPath);

        String data = FileManager.getJsonDataFromStorageWithPath(dataPath);
        if (data != null) {
            Church church = null;
            JSONArray jsonArray = new JSONArray(data);
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonChurch = jsonArray.getJSONObject(index);
                String id = jsonChurch.getString(KEY_ID);
                // Fields other than id are read only for the matching record, so records before it
                // need only an id and records after it are never read.
                if (id.equals(_id)) {
                    String name = jsonChurch.getString(KEY_TEN);
                    String phone = jsonChurch.getString(KEY_DIENTHOAI);
                    String address = jsonChurch.getString(KEY_DIACHI);
                    String image = jsonChurch.getString(KEY_HINHANH);
                    String email = jsonChurch.getString(KEY_EMAIL);

                    JSONObject objDm = jsonChurch.getJSONObject(KEY_DM);
                    JSONObject objTt = jsonChurch.getJSONObject(KEY_TT);
                    JSONArray arrayPastor = jsonChurch.getJSONArray(KEY_PASTOR);

                    String dm_name = objDm.getString(KEY_TEN);
                    String tt_name = objTt.getString(KEY_TEN);

                    church = new Church();
                    church.setId(id);

                    church.setDm_ten(dm_name);
                    church.setTt_ten(tt_name);
                    church.setTen(dm_name + " " + name);

                    church.setDienThoai(phone);
                    church.setDiaChi(address);
                    church.setHinhAnh(image);
                    church.setEmail(email);

                    // Passes the nested pastors array to PastorProvider; a record without a
                    // pastors array makes getJSONArray throw and fails the whole lookup.
                    church.setArrayPastor(pastorProvider.getAllPastorInChurch(arrayPastor));

                    // Stops at the first match, so with duplicate ids the earliest record wins.
                    break;
                }
            }
            return church;
        } else {
            return null;
        }
    }


    //mục sư
    public ArrayList<ChurchShort> getAllChurchWithPastor(JSONArray arrayChurch) throws JSONException {
        // Parses a church array supplied by the caller instead of reading the file. Here dm and tt
        // are read as plain id strings rather than nested objects, and the name is kept as is,
        // without a dm prefix.
        ArrayList<ChurchShort> arrayChurchPastor = new ArrayList<>();
        for (int index = 0; index < arrayChurch.length(); index++) {
            JSONObject jsonChurch = arrayChurch.getJSONObject(index);
            String id = jsonChurch.getString(KEY_ID);
            // getInt throws if order is missing or not numeric; the value is copied unchanged to
            // the ChurchShort.
            int order = jsonChurch.getInt(KEY_ORDER);
            String dm_id = jsonChurch.getString(KEY_DM);
            String tt_id = jsonChurch.getString(KEY_TT);

            String name = jsonChurch.getString(KEY_TEN);
            String address = jsonChurch.getString(KEY_DIACHI);

            String phone = jsonChurch.getString(KEY_DIENTHOAI);
            String email = jsonChurch.getString(KEY_EMAIL);
            String image = jsonChurch.getString(KEY_HINHANH);
            String chucvu = jsonChurch.getString(KEY_CHUCVU);

            ChurchShort church = new ChurchShort();
            church.setId(id);
            church.setTt_id(tt_id);
            church.setOrder(order);

            church.setDm_id(dm_id);
            church.setTen(name);

            church.setDiaChi(address);
            church.setDienThoai(phone);

            church.setEmail(email);
            church.setHinhAnh(image);
            church.setChucvu(chucvu);

            arrayChurchPastor.add(church);
        }
        return arrayChurchPastor;
    }

    public ArrayList<Contact> searchChurch(String name, String address, String churchId, String ttId) throws JSONException {
        // Filters the full list by up to four criteria, all of which must hold; an empty filter
        // string turns that criterion off, so four empty strings return every church. Unlike
        // getAllChurch, this returns an empty list rather than null when there is no data.
        ArrayList<Contact> arrayChurch = new ArrayList<>();
        String dataPath = mContext.getFilesDir().toString() + "/CONTACT_CHURCH" + File.separator + "Church_List.txt";
        Log.d("LOG_APP", "data Path: " + dataPath);

        boolean isCheckName = false, isCheckAddr = false, isCheckDm = false, isCheckTt = false;
        if ((!name.isEmpty() && !name.equals(""))) {
            isCheckName = true;
            // The query is normalised once here with StringUtils.stripAccents and lowercasing.
            // Each record's name gets the same treatment below, so both sides are compared as
            // substrings in one form.
            name = StringUtils.stripAccents(name).toLowerCase();
        }
        if (!address.isEmpty() && !address.equals("")) {
            isCheckAddr = true;
            address = StringUtils.stripAccents(address).toLowerCase();
        }
        // The category and tt filters are ids compared for exact equality, not as substrings.
        if (!churchId.isEmpty() && !churchId.equals("")) {
            isCheckDm = true;
        }
        if (!ttId.isEmpty() && !ttId.equals("")) {
            isCheckTt = true;
        }

        String data = FileManager.getJsonDataFromStorageWithPath(dataPath);
        if (data != null) {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonChurch = jsonArray.getJSONObject(i);
                String id = jsonChurch.getString(KEY_ID);
                String churchName = jsonChurch.getString(KEY_TEN);
                String churchAddress = jsonChurch.getString(KEY_DIACHI);

                String image = jsonChurch.getString(KEY_HINHANH);

                JSONObject objDm = jsonChurch.getJSONObject(KEY_DM);
                JSONObject objTt = jsonChurch.getJSONObject(KEY_TT);

                // The filters compare the ids of the nested dm and tt objects, while the output
                // keeps only their names.
                String dmId = objDm.getString(KEY_ID);
                String dm_name = objDm.getString(KEY_TEN);

                String churchTtId = objTt.getString(KEY_ID);
                String tt_name = objTt.getString(KEY_TEN);

                //BƯỚC KIỂM TRA 3 ĐIỀU KIỆN, tên hội thánh, địa chỉ, và dm hội thánh hoặc tt trung tâm
                if (isCheckName && !StringUtils.stripAccents(churchName).toLowerCase().contains(name)) {
                    continue;
                }
                if (isCheckAddr && !StringUtils.stripAccents(churchAddress).toLowerCase().contains(address)) {
                    continue;
                }
                // This is an exact id match: churchId "2" does not match dm id "12", although a
                // substring test would.
                if (isCheckDm && !dmId.equals(churchId)) {
                    continue;
                }
                if (isCheckTt && !churchTtId.equals(ttId)) {
                    continue;
                }

                Church church = new Church();
                church.setId(id);
                church.setTen(dm_name + " " + churchName);
                church.setDiaChi(churchAddress);

                church.setHinhAnh(image);

                church.setDm_ten(dm_name);
                church.setTt_ten(tt_name);
                arrayChurch.add(church);
            }
        }
        return arrayChurch;
    }

    /**
     * Returns a mixed list for a sectioned display, with String tt names acting as headers and
     * Church objects following them. Name matching is normalised as in searchChurch and dm is an
     * exact id match. tinh is a case-sensitive substring test on the raw text, while huyen and xa
     * must equal the record's values exactly.
     */
    public ArrayList<Object> searchChurchWithHeader(String name, String churchId, String tinh, String huyen, String xa) throws JSONException {
        ArrayList<Object> arrayChurch = new ArrayList<>();
        String dataPath = mContext.getFilesDir().toString() + "/CONTACT_CHURCH" + File.separator + "Church_List.txt";
        Log.d("LOG_APP", "data Path: " + dataPath);

        boolean isCheckName = false, isCheckDm = false, isCheckTinh = false, isCheckHuyen = false, isCheckXa = false;
        if ((!name.isEmpty() && !name.equals(""))) {
            isCheckName = true;
            name = StringUtils.stripAccents(name).toLowerCase();
        }
        if (!churchId.isEmpty() && !churchId.equals("")) {
            isCheckDm = true;
        }
        if (!tinh.isEmpty() && !tinh.equals("")) {
            isCheckTinh = true;
        }
        if (!huyen.isEmpty() && !huyen.equals("")) {
            isCheckHuyen = true;
        }
        if (!xa.isEmpty() && !xa.equals("")) {
            isCheckXa = true;
        }

        String data = FileManager.getJsonDataFromStorageWithPath(dataPath);
        if (data != null) {
            JSONArray jsonArray = new JSONArray(data);
            // Holds the tt name of the last church added; a header is emitted only when the next
            // match has a different tt name.
            String tempTt = "";
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonChurch = jsonArray.getJSONObject(i);
                String id = jsonChurch.getString(KEY_ID);
                String churchName = jsonChurch.getString(KEY_TEN);
                String churchAddress = jsonChurch.getString(KEY_DIACHI);
                String xaChurch = jsonChurch.getString(KEY_XA);
                String huyenChurch = jsonChurch.getString(KEY_HUYEN);
                String tinhChurch = jsonChurch.getString(KEY_TINH);

                String image = jsonChurch.getString(KEY_HINHANH);

                JSONObject objDm = jsonChurch.getJSONObject(KEY_DM);
                JSONObject objTt = jsonChurch.getJSONObject(KEY_TT);

                String dmId = objDm.getString(KEY_ID);
                String dm_name = objDm.getString(KEY_TEN);
                String tt_name = objTt.getString(KEY_TEN);

                //kiểm tra điều kiện: tên hội thánh, danh mục, tỉnh, huyện, xã
                if (isCheckName && !StringUtils.stripAccents(churchName).toLowerCase().contains(name)) {
                    continue;
                }
                if (isCheckDm && !dmId.equals(churchId)) {
                    continue;
                }
                if (isCheckTinh && !tinhChurch.contains(tinh)) {
                    continue;
                }
                if (isCheckHuyen && !huyenChurch.equals(huyen)) {
                    continue;
                }
                if (isCheckXa && !xaChurch.equals(xa)) {
                    continue;
                }

                // Headers follow input order. Matches with tt names A, A, B, A produce A, c1, c2,
                // B, c3, A, c4, so a tt that reappears after another one gets a second header.
                if (!tt_name.equals(tempTt)) {
                    arrayChurch.add(tt_name);
                    tempTt = tt_name;
                }

                // The full address joins the street, xa, huyen and tinh, skipping any part that is
                // empty or the text "null", which is what getString gives for a JSON null. For
                // example, street "S", xa "null", huyen "H" and tinh "T" give "S, H, T".
                String diaChiFull = "";
                if (!churchAddress.equals("null") && !churchAddress.equals("")) {
                    diaChiFull += churchAddress + ", ";
                }
                if (!xaChurch.equals("null") && !xaChurch.equals("")) {
                    diaChiFull += xaChurch + ", ";
                }
                if (!huyenChurch.equals("null") && !huyenChurch.equals("")) {
                    diaChiFull += huyenChurch + ", ";
                }
                if (!tinhChurch.equals("null") && !tinhChurch.equals("")) {
                    diaChiFull += tinhChurch;
                }

                Church church = new Church();
                church.setId(id);
                church.setTen(dm_name + " " + churchName);
                // The address gets the "Đ/c: " label here and in getAllChurchInProvince; the two
                // lookup-by-id methods store it without the label.
                church.setDiaChi("Đ/c: " + diaChiFull);

                church.setHinhAnh(image);

                church.setDm_ten(dm_name);
                church.setTt_ten(tt_name);

                arrayChurch.add(church);
            }
        }
        return arrayChurch;
    }

    //lấy ra tất cả hội thánh có trong tỉnh
    public ArrayList<Church> getAllChurchInProvince(String provinceName) throws JSONException {
        // Province matching lowercases both sides and tests substring containment without accent
        // stripping. An empty provinceName therefore matches every record that has coordinates.
        provinceName = provinceName.toLowerCase();
        ArrayList<Church> arrayChurch = new ArrayList<>();
        String dataPath = mContext.getFilesDir().toString() + "/CONTACT_CHURCH" + File.separator + "Church_List.txt";
        Log.d("LOG_APP", "data Path: " + dataPath);

        String data = FileManager.getJsonDataFromStorageWithPath(dataPath);
        if (data != null) {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonChurch = jsonArray.getJSONObject(i);
                String tinhchurch = jsonChurch.getString(KEY_TINH);
                String latitude = jsonChurch.getString(KEY_LAT);
                String longitude = jsonChurch.getString(KEY_LONG);
                // Records without a usable lat and long are skipped before getDouble. This limits
                // the result to churches that can be placed on the map and keeps a JSON null
                // coordinate from throwing during parsing.
                if ((tinhchurch.toLowerCase().contains(provinceName))
                        && (latitude != null && !latitude.isEmpty() && !latitude.equals("null"))
                        && (longitude != null && !longitude.isEmpty() && !longitude.equals("null"))) {
                    String id = jsonChurch.getString(KEY_ID);
                    String churchName = jsonChurch.getString(KEY_TEN);
                    String churchAddress = jsonChurch.getString(KEY_DIACHI);
                    String xa = jsonChurch.getString(KEY_XA);
                    String huyen = jsonChurch.getString(KEY_HUYEN);

                    // The coordinates are parsed only after the string check above. They are
                    // stored both as a LatLng position and as separate latitude and longitude
                    // values.
                    double lat = jsonChurch.getDouble(KEY_LAT);
                    double lng = jsonChurch.getDouble(KEY_LONG);

                    String image = jsonChurch.getString(KEY_HINHANH);

                    JSONObject objDm = jsonChurch.getJSONObject(KEY_DM);
                    JSONObject objTt = jsonChurch.getJSONObject(KEY_TT);

                    objDm.getString(KEY_ID);
                    String dm_name = objDm.getString(KEY_TEN);

                    objTt.getString(KEY_ID);
                    String tt_name = objTt.getString(KEY_TEN);

                    String diaChiFull = "";
                    if (!churchAddress.equals("null") && !churchAddress.equals("")) {
                        diaChiFull += churchAddress + ", ";
                    }
                    if (!xa.equals("null") && !xa.equals("")) {
                        diaChiFull += xa + ", ";
                    }
                    if (!huyen.equals("null") && !huyen.equals("")) {
                        diaChiFull += huyen + ", ";
                    }
                    if (!tinhchurch.equals("null") && !tinhchurch.equals("")) {
                        diaChiFull += tinhchurch;
                    }

                    Church church = new Church();
                    church.setId(id);
                    church.setTen(dm_name + " " + churchName);
                    church.setDiaChi("Đ/c: " + diaChiFull);
                    church.setXa(xa);
                    church.setHuyen(huyen);
                    church.setTinh(tinhchurch);

                    church.setPosition(new LatLng(lat, lng));
                    church.setLatitude(lat);
                    church.setLongitude(lng);
                    church.setHinhAnh(image);

                    church.setDm_ten(dm_name);
                    church.setTt_ten(tt_name);
                    arrayChurch.add(church);
                }
            }
        }
        return arrayChurch;
    }

    /**
     * Finds the first record with the given id and fills in the address and coordinate fields,
     * without phone, email or pastors. Unlike getChurchByIdWithPosition, it parses coordinates
     * directly, so a JSON null or non-numeric lat or long makes getDouble throw JSONException.
     */
    public Church getChurchByIdForMap(String id) throws JSONException {
        String dataPath = mContext.getFilesDir().toString() + "/CONTACT_CHURCH" + File.separator + "Church_List.txt";
        Log.d("LOG_APP", "data Path: " + dataPath);

        String data = FileManager.getJsonDataFromStorageWithPath(dataPath);
        if (data != null) {
            JSONArray jsonArray = new JSONArray(data);
            Church church = null;

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonChurch = jsonArray.getJSONObject(i);
                String idMember = jsonChurch.getString(KEY_ID);

                if (idMember.equals(id)) {
                    String churchName = jsonChurch.getString(KEY_TEN);
                    String churchAddress = jsonChurch.getString(KEY_DIACHI);
                    String tinhchurch = jsonChurch.getString(KEY_TINH);
                    String xa = jsonChurch.getString(KEY_XA);
                    String huyen = jsonChurch.getString(KEY_HUYEN);

                    double lat = jsonChurch.getDouble(KEY_LAT);
                    double lng = jsonChurch.getDouble(KEY_LONG);

                    String image = jsonChurch.getString(KEY_HINHANH);

                    JSONObject objDm = jsonChurch.getJSONObject(KEY_DM);
                    JSONObject objTt = jsonChurch.getJSONObject(KEY_TT);

                    objDm.getString(KEY_ID);
                    String dm_name = objDm.getString(KEY_TEN);

                    objTt.getString(KEY_ID);
                    String tt_name = objTt.getString(KEY_TEN);

                    String diaChiFull = "";
                    if (!churchAddress.equals("null") && !churchAddress.equals("")) {
                        diaChiFull += churchAddress + ", ";
                    }
                    if (!xa.equals("null") && !xa.equals("")) {
                        diaChiFull += xa + ", ";
                    }
                    if (!huyen.equals("null") && !huyen.equals("")) {
                        diaChiFull += huyen + ", ";
                    }
                    if (!tinhchurch.equals("null") && !tinhchurch.equals("")) {
                        diaChiFull += tinhchurch;
                    }

                    church = new Church();
                    // The caller's argument is stored as the id; it equals the record's id because
                    // of the match above.
                    church.setId(id);
                    church.setTen(dm_name + " " + churchName);
                    church.setDiaChi(diaChiFull);
                    church.setXa(xa);
                    church.setHuyen(huyen);
                    church.setTinh(tinhchurch);
                    church.setPosition(new LatLng(lat, lng));
                    church.setLatitude(lat);
                    church.setLongitude(lng);
                    church.setHinhAnh(image);

                    church.setDm_ten(dm_name);
                    church.setTt_ten(tt_name);
                    break;
                }
            }
            return church;
        } else {
            return null;
        }
    }

    /**
     * Combines the contact fields and pastor list of getChurchById with the address parts and
     * coordinates of getChurchByIdForMap, but tolerates missing coordinates. It returns null when
     * there is no data or no matching record.
     */
    public Church getChurchByIdWithPosition(String id) throws JSONException {
        String dataPath = mContext.getFilesDir().toString() + "/CONTACT_CHURCH" + File.separator + "Church_List.txt";
        Log.d("LOG_APP", "data Path: " + dataPath);

        String data = FileManager.getJsonDataFromStorageWithPath(dataPath);
        if (data != null) {
            Church church = null;
            JSONArray jsonArray = new JSONArray(data);
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonChurch = jsonArray.getJSONObject(index);
                String idMember = jsonChurch.getString(KEY_ID);
                if (idMember.equals(id)) {
                    String name = jsonChurch.getString(KEY_TEN);

                    String churchAddress = jsonChurch.getString(KEY_DIACHI);
                    String tinhchurch = jsonChurch.getString(KEY_TINH);
                    String xa = jsonChurch.getString(KEY_XA);
                    String huyen = jsonChurch.getString(KEY_HUYEN);

                    String phone = jsonChurch.getString(KEY_DIENTHOAI);
                    String email = jsonChurch.getString(KEY_EMAIL);

                    // Coordinates default to 0 and are parsed only when both strings are present
                    // and not "null". If either is missing, both stay 0 and the church comes back
                    // at LatLng(0, 0).
                    double lat = 0, lng = 0;
                    String latStr = jsonChurch.getString(KEY_LAT);
                    String lngStr = jsonChurch.getString(KEY_LONG);
                    if (latStr != null && !latStr.isEmpty() && !latStr.equals("null")
                            && lngStr != null && !lngStr.isEmpty() && !lngStr.equals("null")) {
                        lat = jsonChurch.getDouble(KEY_LAT);
                        lng = jsonChurch.getDouble(KEY_LONG);
                    }

                    String image = jsonChurch.getString(KEY_HINHANH);

                    JSONObject objDm = jsonChurch.getJSONObject(KEY_DM);
                    JSONObject objTt = jsonChurch.getJSONObject(KEY_TT);

                    objDm.getString(KEY_ID);
                    String dm_name = objDm.getString(KEY_TEN);

                    objTt.getString(KEY_ID);
                    String tt_name = objTt.getString(KEY_TEN);

                    String diaChiFull = "";
                    if (!churchAddress.equals("null") && !churchAddress.equals("")) {
                        diaChiFull += churchAddress + ", ";
                    }
                    if (!xa.equals("null") && !xa.equals("")) {
                        diaChiFull += xa + ", ";
                    }
                    if (!huyen.equals("null") && !huyen.equals("")) {
                        diaChiFull += huyen + ", ";
                    }
                    if (!tinhchurch.equals("null") && !tinhchurch.equals("")) {
                        diaChiFull += tinhchurch;
                    }

                    // A record without a pastors array throws here, and the whole lookup fails
                    // with JSONException.
                    JSONArray arrayPastor = jsonChurch.getJSONArray(KEY_PASTOR);

                    church = new Church();
                    // Uses the record's own id, which equals the argument after the match.
                    church.setId(idMember);
                    church.setTen(dm_name + " " + name);
                    church.setDiaChi(diaChiFull);
                    church.setXa(xa);
                    church.setHuyen(huyen);
                    church.setTinh(tinhchurch);
                    church.setLatitude(lat);
                    church.setLongitude(lng);
                    church.setPosition(new LatLng(lat, lng));
                    church.setHinhAnh(image);

                    church.setDm_ten(dm_name);
                    church.setTt_ten(tt_name);
                    church.setDienThoai(phone);
                    church.setEmail(email);

                    // PastorProvider builds the pastor objects from the nested array, as in
                    // getChurchById.
                    church.setArrayPastor(pastorProvider.getAllPastorInChurch(arrayPastor));

                    // Stops at the first id match, so duplicate ids resolve to the earliest record
                    // in the file.
                    break;
                }
            }
            return church;
        } else {
            return null;
        }
    }
}
