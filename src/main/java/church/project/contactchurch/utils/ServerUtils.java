package church.project.contactchurch.utils;

import church.project.contactchurch.dataprovider.DownloadData;

import java.io.IOException;

import org.json.JSONException;

public class ServerUtils {

    /**
     * Told by DownloadData when its progress indicator shows and when a whole list is stored.
     */
    public interface NotifyIndicatorDownloadDataTaskDelegate {
        void showIndicatorDownloadData();

        void hideIndicatorDownloadData();

        void onDownloadDataComplete(DownloadData.DownloadType type) throws JSONException;
    }

    public interface CheckingFileFromUrlDelegate {
        void checkingFileFromServerWithResult(boolean isReady, boolean isFullData) throws IOException;
    }
}
