/*
 * Downloads one DownloadFile with an HTTP GET on a background thread. The body goes to a temporary
 * file whose name is the target path plus "dl", and that file is renamed to the target once
 * writing finishes. doInBackground returns a status message. onPostExecute then runs on the UI
 * thread, checks that the final file exists, and only then passes the DownloadFile to the
 * delegate. The arguments given to execute are ignored.
 */
package church.project.contactchurch.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

import static church.project.contactchurch.settings.SystemSetting.LOG_APP;

public class DownloadSingleFileTask extends AsyncTask<Object, String, String> {
    Context mContext;
    DownloadFile mDownloadFile;
    SingleDownloadDelegate mDownloadDelegate;

    public DownloadSingleFileTask(Context context, DownloadFile downloadFile, SingleDownloadDelegate downloadDelegate) {
        mContext = context;
        mDownloadFile = downloadFile;
        mDownloadDelegate = downloadDelegate;
    }

    @Override
    protected String doInBackground(Object... objects) {
        URL myfileurl;
        // This failure message is returned whenever an exception skips the success assignment
        // below.
        String mes = "Download không thành công!";
        String childPath = mDownloadFile.getFileTitle() + mDownloadFile.getFileExtension();
        // Example: folder "/x", title "a", extension ".mp3" gives "/x/a.mp3", and the temporary
        // file "/x/a.mp3dl".
        String savePath = mDownloadFile.getSavePathFolder() + "/" + childPath;
        Log.d(LOG_APP, "SAVE PATH: " + savePath);
        HttpURLConnection connection = null;

        try {
            Log.d(LOG_APP, "URL: " + mDownloadFile.getUrlDownload());
            myfileurl = new URL(mDownloadFile.getUrlDownload());
            connection = (HttpURLConnection) myfileurl.openConnection();
            connection.setRequestMethod("GET");
            // No request body is sent; this is a plain GET.
            connection.setDoOutput(false);
            connection.connect();
            Log.d(LOG_APP, "URL DOWNLOAD: " + mDownloadFile.getUrlDownload());
            connection.getContentLength();
            //write the bytes in file
            File downloadingFile = new File(savePath + "dl");
            if (!downloadingFile.exists()) {
                downloadingFile.createNewFile();
            }
            // Both streams are closed before the rename, so the file is complete when it gets its
            // final name.
            try (FileOutputStream fos = new FileOutputStream(downloadingFile);
                 InputStream is = connection.getInputStream()) {
                Log.d(LOG_APP, "URL DOWNLOAD AFTER: " + mDownloadFile.getUrlDownload());
                // Read the file in chunks of bytes into 'buffer'; 'len1' holds each chunk size.
                byte[] buffer = new byte[102400];
                int len1;
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                }
            }
            // onPostExecute decides success from the existence of this final name, not from the
            // returned message.
            downloadingFile.renameTo(new File(savePath));

            mes = "Bạn đã tải file: " + mDownloadFile.getFileTitle();
        } catch (IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and failure, releasing the connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
        Log.d(LOG_APP, "MESSAGE: " + mes);
        return mes;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Notify the delegate only when the downloaded file exists
        boolean isExisted = FileManager.checkFileExisted(mDownloadFile.getSavePathFolder(),
                mDownloadFile.getFileTitle() + mDownloadFile.getFileExtension());
        // Any file already at the target path also passes this check, including one left by an
        // earlier download.
        if (isExisted) {
            try {
                mDownloadDelegate.notifyFinishDownload(mDownloadFile);
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(LOG_APP, "FILE NOT EXISTED");
        }
    }

    /**
     * Callback for a finished download; only the DownloadFile overload is called by this task.
     */
    public interface SingleDownloadDelegate {
        void notifyFinishDownload(String message) throws JSONException, IOException;
        void notifyFinishDownload(DownloadFile downloadFile) throws JSONException, IOException;
    }
}
