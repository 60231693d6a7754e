/*
 * Reads pastors from the downloaded Pastor_List.txt JSON array in internal storage and maps them
 * to Pastor and PastorShort objects for listing, lookup and search. Each method that uses the file
 * re-reads and re-parses all of it on every call, and each entry holds nested "dm" and "tt"
 * objects with their own "id" and "ten". A "dm" id of "order" (in getAllPastorInChurch, a "dm"
 * string of "order") becomes "Ns" in every method. getPastorById also hands the entry's nested
 * array to ChurchProvider, and getAllPastorInChurch parses a pastor array supplied by the caller
 * instead of the file.
 */
package church.project.contactchurch.dataprovider;

import android.content.Context;
import android.util.Log;

import church.project.contactchurch.model.Contact;
import church.project.contactchurch.model.Pastor;
import church.project.contactchurch.model.PastorShort;
import church.project.contactchurch.utils.FileManager;
import church.project.contactchurch.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PastorProvider {
    private Context mContext;
    private static String KEY_ID = "id";
    private static String KEY_TEN = "ten";
    /**
     * In Pastor_List.txt "dm" and "tt" are objects with "id" and "ten". In the array given to
     * getAllPastorInChurch they are read as plain strings.
     */
    private static String KEY_DM = "dm";
    private static String KEY_TT = "tt";
    private static String KEY_DIACHI = "diachi";
    private static String KEY_DIENTHOAI = "dienthoai";
    private static String KEY_EMAIL = "email";
    private static String KEY_HINHANH = "hinhanh";
    private static String KEY_DM_ORDER = "dm_order";
    private static String KEY_CHUCVU = "chucvu";
    /**
     * Key of the array inside each pastor entry that getPastorById passes to
     * ChurchProvider.getAllChurchWithPastor.
     */
    private static String KEY_PASTOR = "pastors";

    public PastorProvider(Context context) {
        mContext = context;
    }

    /**
     * Lists every entry in file order, with each name prefixed by its dm label. Returns null when
     * no data is read. Any entry missing "id", "ten", "diachi", "hinhanh", "dm" or "tt" throws
     * JSONException for the whole call. Phone and email are not read here.
     */
    public ArrayList<Contact> getAllPastor() throws JSONException {
        String path = mContext.getFilesDir().toString() + "/CONTACT_CHURCH" + File.separator + "Pastor_List.txt";
        Log.d("LOG_APP", "data Path: " + path);

        String data = FileManager.getJsonDataFromStorageWithPath(path);
        if (data != null) {
            ArrayList<Contact> arrPastor = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonData = jsonArray.getJSONObject(i);
                String id = jsonData.getString(KEY_ID);
                String ten = jsonData.getString(KEY_TEN);
                String diaChi = jsonData.getString(KEY_DIACHI);
                String hinhAnh = jsonData.getString(KEY_HINHANH);
                JSONObject jsonDanhMuc = jsonData.getJSONObject(KEY_DM);
                JSONObject jsonAnotherDanhMuc = jsonData.getJSONObject(KEY_TT);
                String danhMucID = jsonDanhMuc.getString(KEY_ID);
                String anotherDanhMucTen = jsonAnotherDanhMuc.getString(KEY_TEN);
                // As in the other lists, a dm id of "order" shows "Ns", any other the dm "ten".
                String dmTen = danhMucID.equals("order") ? "Ns" : jsonDanhMuc.getString(KEY_TEN);

                Pastor pastor = new Pastor();
                pastor.setId(id);
                // For a dm id "order" and ten "T" the name becomes "Ns T". Otherwise the dm ten is
                // the prefix, so dm ten "D" gives "D T".
                pastor.setTen(dmTen + " " + ten);

                pastor.setDiaChi(diaChi);
                pastor.setHinhAnh(hinhAnh);
                pastor.setDm_ten(dmTen);
                pastor.setTt_ten(anotherDanhMucTen);

                arrPastor.add(pastor);
            }
            return arrPastor;
        }
        return null;
    }

    /**
     * Maps a caller-supplied JSON array rather than the file. Every element needs all ten keys
     * read below, with "dm_order" as an int. Names are not prefixed here, and an empty array gives
     * an empty list.
     */
    public ArrayList<PastorShort> getAllPastorInChurch(JSONArray jsonArrayPastor) throws JSONException {
        ArrayList<PastorShort> arrPastor = new ArrayList<>();
        for (int i = 0; i < jsonArrayPastor.length(); i++) {
            JSONObject jsonData = jsonArrayPastor.getJSONObject(i);
            String id = jsonData.getString(KEY_ID);
            int dm_order = jsonData.getInt(KEY_DM_ORDER);
            String danhMuc_Ten = jsonData.getString(KEY_DM);
            String anotherDanhMuc_Ten = jsonData.getString(KEY_TT);
            String ten = jsonData.getString(KEY_TEN);
            String diaChi = jsonData.getString(KEY_DIACHI);
            String dienThoai = jsonData.getString(KEY_DIENTHOAI);
            String email = jsonData.getString(KEY_EMAIL);
            String hinhAnh = jsonData.getString(KEY_HINHANH);
            String chucVu = jsonData.getString(KEY_CHUCVU);
            PastorShort pastorInChurch = new PastorShort();
            // The branches differ only in the dm id: the string "order" is stored as "Ns", and any
            // other dm string is stored as is.
            if (danhMuc_Ten.equals("order")) {
                pastorInChurch.setId(id);
                pastorInChurch.setDm_order(dm_order);
                pastorInChurch.setDm_id("Ns");
                pastorInChurch.setTt_id(anotherDanhMuc_Ten);
                pastorInChurch.setTen(ten);
                pastorInChurch.setDiaChi(diaChi);
                pastorInChurch.setDienThoai(dienThoai);
                pastorInChurch.setEmail(email);
                pastorInChurch.setHinhAnh(hinhAnh);
                pastorInChurch.setChucvu(chucVu);
            } else {
                pastorInChurch.setId(id);
                pastorInChurch.setDm_order(dm_order);
                pastorInChurch.setDm_id(danhMuc_Ten);
                pastorInChurch.setTt_id(anotherDanhMuc_Ten);
                pastorInChurch.setTen(ten);
                pastorInChurch.setDiaChi(diaChi);
                pastorInChurch.setDienThoai(dienThoai);
                pastorInChurch.setEmail(email);
                pastorInChurch.setHinhAnh(hinhAnh);
                pastorInChurch.setChucvu(chucVu);
            }

            arrPastor.add(pastorInChurch);
        }
        return arrPastor;
    }

    /**
     * Scans Pastor_List.txt in order and builds only the first entry whose "id" equals pastorId;
     * later duplicates are never reached, and a null pastorId matches nothing. Unlike
     * getAllPastor, the name is left unprefixed and phone and email are filled. Returns null when
     * no data is read or no id matches.
     */
    public Pastor getPastorById(String pastorId) throws JSONException {
        String path = mContext.getFilesDir().toString() + "/CONTACT_CHURCH" + File.separator + "Pastor_List.txt";
        Log.d("LOG_APP", "data Path: " + path);

        String data = FileManager.getJsonDataFromStorageWithPath(path);
        if (data != null) {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonData = jsonArray.getJSONObject(i);
                String id = jsonData.getString(KEY_ID);
                if (!id.equals(pastorId)) {
                    continue;
                }
                String ten = jsonData.getString(KEY_TEN);
                String diaChi = jsonData.getString(KEY_DIACHI);
                String dienThoai = jsonData.getString(KEY_DIENTHOAI);
                String email = jsonData.getString(KEY_EMAIL);
                String hinhAnh = jsonData.getString(KEY_HINHANH);
                JSONObject jsonDanhMuc = jsonData.getJSONObject(KEY_DM);
                JSONObject jsonAnotherDanhMuc = jsonData.getJSONObject(KEY_TT);
                JSONArray jsonChurchArray = jsonData.getJSONArray(KEY_PASTOR);
                String danhMucTen = jsonDanhMuc.getString(KEY_TEN);
                String anotherDanhMucTen = jsonAnotherDanhMuc.getString(KEY_TEN);
                String danhMucID = jsonDanhMuc.getString(KEY_ID);

                Pastor pastor = new Pastor();
                if (danhMucID.equals("order")) {
                    pastor.setId(id);
                    pastor.setTen(ten);
                    pastor.setDienThoai(dienThoai);
                    pastor.setDiaChi(diaChi);
                    pastor.setHinhAnh(hinhAnh);
                    pastor.setDm_ten("Ns");
                    pastor.setTt_ten(anotherDanhMucTen);
                } else {
                    pastor.setId(id);
                    pastor.setTen(ten);
                    pastor.setDienThoai(dienThoai);
                    pastor.setDiaChi(diaChi);
                    pastor.setHinhAnh(hinhAnh);
                    pastor.setDm_ten(danhMucTen);
                    pastor.setTt_ten(anotherDanhMucTen);
                }

                pastor.setEmail(email);

                ChurchProvider churchProvider = new ChurchProvider(mContext);
                // The churches are built by ChurchProvider from the entry's "pastors" array, so
                // the returned pastor carries them. A matched entry without that key throws
                // JSONException before this point.
                pastor.setArrayChurch(churchProvider.getAllChurchWithPastor(jsonChurchArray));

                return pastor;
            }
        }

        return null;
    }

    /**
     * Filters Pastor_List.txt with every given criterion at once. cong and diaChi are stripped,
     * lower-cased substring tests against "ten" and "diachi", while dmId and anotherDmId must
     * equal the dm and tt ids. An empty argument switches its filter off. Arguments must not be
     * null, since isEmpty is called on each. Returns an empty list, not null, when no data is
     * read.
     */
    public ArrayList<Contact> searchPastor(String cong, String diaChi, String dmId, String anotherDmId) throws JSONException {
        ArrayList<Contact> searchPastorList = new ArrayList<>();

        boolean checkSearchCong = false;
        if (!cong.isEmpty()) {
            if (!cong.equals("")) {
                checkSearchCong = true;
                // Folding the query once here matches the folding applied to each entry's ten and
                // diachi below, so the comparison sees both sides in the same stripped, lower-case
                // form.
                cong = StringUtils.stripAccents(cong).toLowerCase();
            }
        }

        boolean checkSearchDiaChi = false;
        if (!diaChi.isEmpty()) {
            if (!diaChi.equals("")) {
                checkSearchDiaChi = true;
                diaChi = StringUtils.stripAccents(diaChi).toLowerCase();
            }
        }

        boolean checkSearchDM = false;
        if (!dmId.isEmpty()) {
            if (!dmId.equals("")) {
                // Category filters compare ids exactly, with no folding.
                checkSearchDM = true;
            }
        }

        boolean checkSearchAnotherDM = false;
        if (!anotherDmId.isEmpty()) {
            if (!anotherDmId.equals("")) {
                checkSearchAnotherDM = true;
            }
        }

        String path = mContext.getFilesDir().toString() + "/CONTACT_CHURCH" + File.separator + "Pastor_List.txt";
        Log.d("LOG_APP", "data Path: " + path);
        String data = FileManager.getJsonDataFromStorageWithPath(path);
        if (data != null) {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonData = jsonArray.getJSONObject(i);

                // All keys, including the nested dm and tt ids, are read before any filter runs.
                // An entry missing one therefore throws JSONException even when a filter would
                // drop it.
                String id = jsonData.getString(KEY_ID);
                String ten = jsonData.getString(KEY_TEN);
                String danhMucDiaChi = jsonData.getString(KEY_DIACHI);
                String hinhAnh = jsonData.getString(KEY_HINHANH);
                JSONObject jsonDanhMuc = jsonData.getJSONObject(KEY_DM);
                JSONObject jsonAnotherDanhMuc = jsonData.getJSONObject(KEY_TT);
                // comparing keys
                String danhMucID = jsonDanhMuc.getString(KEY_ID);
                String danhMucTen = jsonDanhMuc.getString(KEY_TEN);
                String anotherDanhMucID = jsonAnotherDanhMuc.getString(KEY_ID);
                String anotherDanhMucTen = jsonAnotherDanhMuc.getString(KEY_TEN);

                // comparing with search query
                if (checkSearchCong) {
                    String compareTen = StringUtils.stripAccents(ten).toLowerCase();
                    if (!compareTen.contains(cong)) continue;
                }
                if (checkSearchDiaChi) {
                    String compareDiaChi = StringUtils.stripAccents(danhMucDiaChi).toLowerCase();
                    if (!compareDiaChi.contains(diaChi)) continue;
                }
                if (checkSearchDM) {
                    if (!danhMucID.equals(dmId)) continue;
                }
                if (checkSearchAnotherDM) {
                    if (!anotherDanhMucID.equals(anotherDmId)) continue;
                }

                Pastor pastor = new Pastor();
                // Same naming as getAllPastor: the dm label plus a space before the ten.
                if (danhMucID.equals("order")) {
                    pastor.setId(id);
                    pastor.setTen("Ns" + " " + ten);
                    pastor.setDiaChi(danhMucDiaChi);
                    pastor.setHinhAnh(hinhAnh);
                    pastor.setDm_ten("Ns");
                    pastor.setTt_ten(anotherDanhMucTen);
                } else {
                    pastor.setId(id);
                    pastor.setTen(danhMucTen + " " + ten);
                    pastor.setDiaChi(danhMucDiaChi);
                    pastor.setHinhAnh(hinhAnh);
                    pastor.setDm_ten(danhMucTen);
                    pastor.setTt_ten(anotherDanhMucTen);
                }
                searchPastorList.add(pastor);
            }

            return searchPastorList;
        }
        return searchPastorList;
    }

    /**
     * Search with header: a group name is added before each run of pastors with the same group
     */
    public ArrayList<Object> searchPastorWithHeader(String cong, String diaChi, String dmId, String anotherDmId) throws JSONException {
        // Runs the same filters as searchPastor but returns a mixed list: a String header with the
        // tt ten, followed by the Pastor objects under it. Callers tell headers from pastors by
        // their type. No data gives an empty list.
        ArrayList<Object> searchPastorList = new ArrayList<>();
        boolean checkSearchCong = false;
        if (!cong.isEmpty()) {
            if (!cong.equals("")) {
                checkSearchCong = true;
                cong = StringUtils.stripAccents(cong).toLowerCase();
            }
        }

        boolean checkSearchDiaChi = false;
        if (!diaChi.isEmpty()) {
            if (!diaChi.equals("")) {
                checkSearchDiaChi = true;
                diaChi = StringUtils.stripAccents(diaChi).toLowerCase();
            }
        }

        boolean checkSearchDM = false;
        if (!dmId.isEmpty()) {
            if (!dmId.equals("")) {
                checkSearchDM = true;
            }
        }

        boolean checkSearchAnotherDM = false;
        if (!anotherDmId.isEmpty()) {
            if (!anotherDmId.equals("")) {
                checkSearchAnotherDM = true;
            }
        }

        String path = mContext.getFilesDir().toString() + "/CONTACT_CHURCH" + File.separator + "Pastor_List.txt";
        Log.d("LOG_APP", "data Path: " + path);
        String data = FileManager.getJsonDataFromStorageWithPath(path);
        if (data != null) {
            JSONArray jsonArray = new JSONArray(data);
            // Holds the tt ten of the last kept entry. It starts empty, so a first kept entry
            // whose tt ten is also empty gets no header.
            String lastAnotherTen = "";
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonData = jsonArray.getJSONObject(i);

                String id = jsonData.getString(KEY_ID);
                String ten = jsonData.getString(KEY_TEN);
                String danhMucDiaChi = jsonData.getString(KEY_DIACHI);
                String hinhAnh = jsonData.getString(KEY_HINHANH);
                JSONObject jsonDanhMuc = jsonData.getJSONObject(KEY_DM);
                JSONObject jsonAnotherDanhMuc = jsonData.getJSONObject(KEY_TT);
                // comparing keys
                String danhMucID = jsonDanhMuc.getString(KEY_ID);
                String danhMucTen = jsonDanhMuc.getString(KEY_TEN);
                String anotherDanhMucID = jsonAnotherDanhMuc.getString(KEY_ID);
                String anotherDanhMucTen = jsonAnotherDanhMuc.getString(KEY_TEN);

                // comparing with search query
                if (checkSearchCong) {
                    String compareTen = StringUtils.stripAccents(ten).toLowerCase();
                    if (!compareTen.contains(cong)) continue;
                }
                if (checkSearchDiaChi) {
                    String compareDiaChi = StringUtils.stripAccents(danhMucDiaChi).toLowerCase();
                    if (!compareDiaChi.contains(diaChi)) continue;
                }
                if (checkSearchDM) {
                    if (!danhMucID.equals(dmId)) continue;
                }
                if (checkSearchAnotherDM) {
                    if (!anotherDanhMucID.equals(anotherDmId)) continue;
                }

                // A header is added only when the tt ten changes between consecutive kept entries,
                // so grouping depends on the file's order. Kept entries with tt ten A, A, B, A
                // give [A, p1, p2, B, p3, A, p4]: a group that reappears gets a second header.
                if (!lastAnotherTen.equals(anotherDanhMucTen)) {
                    lastAnotherTen = anotherDanhMucTen;
                    searchPastorList.add(anotherDanhMucTen);
                }

                Pastor pastor = new Pastor();
                if (danhMucID.equals("order")) {
                    pastor.setId(id);
                    pastor.setTen("Ns" + " " + ten);
                    pastor.setDiaChi(danhMucDiaChi);
                    pastor.setHinhAnh(hinhAnh);
                    pastor.setDm_ten("Ns");
                    pastor.setTt_ten(anotherDanhMucTen);
                } else {
                    pastor.setId(id);
                    pastor.setTen(danhMucTen + " " + ten);
                    pastor.setDiaChi(danhMucDiaChi);
                    pastor.setHinhAnh(hinhAnh);
                    pastor.setDm_ten(danhMucTen);
                    pastor.setTt_ten(anotherDanhMucTen);
                }
                searchPastorList.add(pastor);
            }
        }

        return searchPastorList;
    }
}
