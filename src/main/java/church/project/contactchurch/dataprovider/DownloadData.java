/*
 * Downloads a set of data files one after another into the app's internal storage and reports
 * progress to a ServerUtils delegate. execute or executeDownloadGEOFile prepares a folder, shows
 * the indicator and starts TaskGetDownloadFile, which builds the file list on a background thread
 * from the stored DownloadType. Its onPostExecute hands the first entry to a
 * DownloadSingleFileTask with this object as delegate. Each notifyFinishDownload(DownloadFile)
 * then starts the next entry, so files are fetched in list order. The last completion calls
 * onDownloadDataComplete, while an empty list hides the indicator instead.
 */
package church.project.contactchurch.dataprovider;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import church.project.contactchurch.utils.DownloadFile;
import church.project.contactchurch.utils.DownloadSingleFileTask;
import church.project.contactchurch.utils.FileManager;
import church.project.contactchurch.utils.ReadJsonUtil;
import church.project.contactchurch.utils.ServerUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class DownloadData implements DownloadSingleFileTask.SingleDownloadDelegate {
    private static final String URL_DOWNLOAD_ROOT = "http://books.example/doc-sach/KTHN";
    private static final String EXTENSION_JSON = ".txt";
    private int countDownloadBook;
    /**
     * List for the current run, replaced by each background task and indexed by
     * notifyFinishDownload through each finished item's order. It starts empty, so onPostExecute
     * sees an empty list if the first list build throws.
     */
    private ArrayList<DownloadFile> arrayDownloadFiles;
    private ServerUtils.NotifyIndicatorDownloadDataTaskDelegate notifyDownloadDataTaskDelegate;
    private Context mContext;
    /**
     * Fixed at construction. It chooses which list getDownloadFileList builds on every run and is
     * passed back through onDownloadDataComplete.
     */
    private DownloadType downloadType;

    /**
     * Builds the download list in doInBackground, which for the province branch reads and parses a
     * stored JSON file, then starts the chain on the main thread in onPostExecute.
     */
    private class TaskGetDownloadFile extends AsyncTask<Void, Void, Void> {
        private DownloadType downloadType;

        public TaskGetDownloadFile(DownloadType downloadType) {
            this.downloadType = downloadType;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // The field is written here on the worker thread and read in onPostExecute, which
                // AsyncTask runs after doInBackground returns. A JSONException leaves the field as
                // it was, which on a first run is the empty list from the constructor.
                arrayDownloadFiles = getDownloadFileList(downloadType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread. An empty list, also one left by an unreadable province list,
            // starts no download and hides the indicator instead of onDownloadDataComplete.
            if (arrayDownloadFiles.size() > 0) {
                downloadFile(arrayDownloadFiles.get(0));
            } else {
                Log.d("LOG_APP", "NO DOWNLOAD LIST ---");
                notifyDownloadDataTaskDelegate.hideIndicatorDownloadData();
            }
        }
    }

    public DownloadData(Context context, ServerUtils.NotifyIndicatorDownloadDataTaskDelegate delegate, DownloadType type) throws IOException {
        mContext = context;
        this.notifyDownloadDataTaskDelegate = delegate;
        downloadType = type;
        arrayDownloadFiles = new ArrayList<>();
    }

    /**
     * Requires the CONTACT_CHURCH folder in internal storage. If
     * checkAndCreateFolderInInternalStorage reports false, nothing is shown or downloaded and the
     * delegate gets no callback.
     */
    public void execute() {
        // PREPARE DIRECTORY
        if (FileManager.checkAndCreateFolderInInternalStorage(mContext, "CONTACT_CHURCH")) {
            notifyDownloadDataTaskDelegate.showIndicatorDownloadData();
            new TaskGetDownloadFile(downloadType).execute();
        } else {
            Log.d("LOG_APP", "Root Not Existed ---");
        }
    }

    /**
     * Support update Geographic
     */
    public void executeDownloadGEOFile() {
        // PREPARE DIRECTORY
        if (FileManager.checkAndCreateFolderInInternalStorage(mContext, "CONTACT_CHURCH/GEO")) {
            // Same sequence as execute, but gated on the CONTACT_CHURCH/GEO folder. It still
            // builds the list for the constructor's type, so an INIT or UPDATE instance downloads
            // the five-file init list here too.
            notifyDownloadDataTaskDelegate.showIndicatorDownloadData();
            new TaskGetDownloadFile(downloadType).execute();
        } else {
            Log.d("LOG_APP", "Root Not Existed ---");
        }
    }

    private void downloadFile(DownloadFile file) {
        new DownloadSingleFileTask(mContext, file, this).execute();
    }

    @Override
    public void notifyFinishDownload(String folderPath) throws JSONException, IOException {

    }

    @Override
    public void notifyFinishDownload(DownloadFile downloadItem) throws JSONException, IOException {
        Log.d("LOG_APP", "FILE:" + downloadItem.getOrder() + " TOTAL:" + arrayDownloadFiles.size());
        // Orders are 1-based while list indexes are 0-based, so a finished item's order is also
        // the index of the next entry. With the five-entry init list, finishing order 3 starts
        // get(3), the entry with order 4. Finishing order 5 fails 5 < 5 and reports completion
        // with downloadType. This relies on every entry's order equalling its position plus one.
        if (downloadItem.getOrder() < arrayDownloadFiles.size()) {
            downloadFile(arrayDownloadFiles.get(downloadItem.getOrder()));
        } else {
            notifyDownloadDataTaskDelegate.onDownloadDataComplete(downloadType);
        }
    }

    private ArrayList<DownloadFile> getDownloadFileList(DownloadType type) throws JSONException {
        // UPDATE and INIT download the same list. Any other type first fetches the province list
        // into CONTACT_CHURCH/GEO, then, once it is stored, one file per province key.
        if (type == DownloadType.UPDATE) {
            return getArrayDownloadFileForInit();
        } else if (type == DownloadType.INIT) {
            return getArrayDownloadFileForInit();
        } else if (!FileManager.checkFileExisted(mContext.getFilesDir() + "/CONTACT_CHURCH/GEO", "VietNam_Province_List.txt")) {
            return getGEOFile();
        } else {
            return getArrayDownloadProvinceFiles();
        }
    }

    /**
     * Get the list of files to download from the server
     */
    private ArrayList<DownloadFile> getArrayDownloadFileForInit() {
        // Five fixed entries, all saved under CONTACT_CHURCH. Each title plus EXTENSION_JSON
        // matches a file name read elsewhere, such as Pastor_List.txt in PastorProvider and
        // Pastor_Catalog.txt in PastorCatalogProvider.
        ArrayList<DownloadFile> arrDownloadFiles = new ArrayList<>();

        // Church List
        DownloadFile churchListFile = new DownloadFile();
        churchListFile.setFileTitle("Church_List");
        churchListFile.setUrlDownload("http://data.example/tim-hoi-thanh?all=true&f=json");
        churchListFile.setFileExtension(EXTENSION_JSON);
        churchListFile.setSavePathFolder(mContext.getFilesDir().toString() + "/CONTACT_CHURCH");
        churchListFile.setDownloadKey("Church_List");
        churchListFile.setOrder(1);

        // Pastor List
        DownloadFile pastorListFile = new DownloadFile();
        pastorListFile.setFileTitle("Pastor_List");
        pastorListFile.setUrlDownload("http://data.example/tim-muc-su-truyen-dao?all=true&f=json");
        pastorListFile.setFileExtension(EXTENSION_JSON);
        pastorListFile.setSavePathFolder(mContext.getFilesDir().toString() + "/CONTACT_CHURCH");
        pastorListFile.setDownloadKey("Pastor_List");
        pastorListFile.setOrder(2);

        // Church Catalog
        DownloadFile churchCatalogFile = new DownloadFile();
        churchCatalogFile.setFileTitle("Church_Catalog");
        churchCatalogFile.setUrlDownload("http://data.example/json/churchcategories");
        churchCatalogFile.setFileExtension(EXTENSION_JSON);
        churchCatalogFile.setSavePathFolder(mContext.getFilesDir().toString() + "/CONTACT_CHURCH");
        churchCatalogFile.setDownloadKey("Church_Catalog");
        churchCatalogFile.setOrder(3);

        // Pastor Catalog
        DownloadFile pastorCatalogFile = new DownloadFile();
        pastorCatalogFile.setFileTitle("Pastor_Catalog");
        pastorCatalogFile.setUrlDownload("http://data.example/json/pastorcategories");
        pastorCatalogFile.setFileExtension(EXTENSION_JSON);
        pastorCatalogFile.setSavePathFolder(mContext.getFilesDir().toString() + "/CONTACT_CHURCH");
        pastorCatalogFile.setDownloadKey("Pastor_Catalog");
        pastorCatalogFile.setOrder(4);

        // Province list
        DownloadFile provinceFile = new DownloadFile();
        provinceFile.setFileTitle("Province_List");
        provinceFile.setUrlDownload("http://data.example/json/provinces");
        provinceFile.setFileExtension(EXTENSION_JSON);
        provinceFile.setSavePathFolder(mContext.getFilesDir().toString() + "/CONTACT_CHURCH");
        provinceFile.setDownloadKey("Province_List");
        provinceFile.setOrder(5);

        // The add order must match the orders 1 to 5 set above, because notifyFinishDownload picks
        // the next file by position.
        arrDownloadFiles.add(churchListFile);
        arrDownloadFiles.add(pastorListFile);
        arrDownloadFiles.add(churchCatalogFile);
        arrDownloadFiles.add(pastorCatalogFile);
        arrDownloadFiles.add(provinceFile);
        return arrDownloadFiles;
    }

    /**
     * Support add new geographic file
     */
    private ArrayList<DownloadFile> getGEOFile() {
        // One entry with order 1, so its completion ends the run at once. Its title, extension and
        // folder give CONTACT_CHURCH/GEO/VietNam_Province_List.txt, the path getDownloadFileList
        // checks and getArrayDownloadProvinceFiles reads.
        ArrayList<DownloadFile> arrDownloadFiles = new ArrayList<>();
        DownloadFile provinceFile = new DownloadFile();
        provinceFile.setFileTitle("VietNam_Province_List");
        provinceFile.setUrlDownload("http://data.example/dia-ly");
        provinceFile.setFileExtension(EXTENSION_JSON);
        provinceFile.setSavePathFolder(mContext.getFilesDir().toString() + "/CONTACT_CHURCH/GEO");
        provinceFile.setDownloadKey("VietNam_Province_List");
        provinceFile.setOrder(1);

        arrDownloadFiles.add(provinceFile);
        return arrDownloadFiles;
    }

    /**
     * Download list: Churches of a province
     */
    private ArrayList<DownloadFile> getArrayDownloadProvinceFiles() throws JSONException {
        // Each key of the stored province list becomes one file. For keys k1 and k2 the list holds
        // k1 (base URL plus "/k1?all=true", order 1), then k2 (order 2), both saved in the GEO
        // folder with the key as title. No keys gives an empty list, so the indicator is only
        // hidden.
        ArrayList<String> arrProvinceKeys = ReadJsonUtil.GetListKeyFromJsonFileInInternalStorage(mContext, "/CONTACT_CHURCH/GEO/VietNam_Province_List.txt");
        final String BASE_PROVINCE_URL = "http://data.example/dia-ly";

        String SAVE_PATH_FOLDER_PATH = mContext.getFilesDir().toString() + "/CONTACT_CHURCH" + "/GEO";
        ArrayList<DownloadFile> arrDownloadFiles = new ArrayList<DownloadFile>();

        for (int index = 0; index < arrProvinceKeys.size(); index++) {
            String provinceKey = arrProvinceKeys.get(index);
            String url = BASE_PROVINCE_URL + "/" + provinceKey + "?all=true";
            DownloadFile downloadFile = new DownloadFile();
            downloadFile.setFileTitle(provinceKey);
            downloadFile.setUrlDownload(url);
            downloadFile.setFileExtension(EXTENSION_JSON);
            downloadFile.setSavePathFolder(SAVE_PATH_FOLDER_PATH);
            downloadFile.setDownloadKey(provinceKey);
            downloadFile.setOrder(index + 1);

            arrDownloadFiles.add(downloadFile);
        }

        return arrDownloadFiles;
    }

    private ArrayList<DownloadFile> getArrayDownloadFileForUpdate() {

        return null;
    }

    /**
     * INIT and UPDATE build the same five-file list. ANOTHER takes the GEO route in
     * getDownloadFileList.
     */
    public enum DownloadType {
        INIT,
        UPDATE,
        ANOTHER
    }
}
