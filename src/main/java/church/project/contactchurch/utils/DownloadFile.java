/*
 * Describes one download: the source URL, plus the folder, title and extension that
 * DownloadSingleFileTask joins into the target path.
 */
package church.project.contactchurch.utils;

public class DownloadFile {
    private String urlDownload;
    private String fileTitle;
    private String savePathFolder;
    /**
     * Appended directly after the title, so it must carry its own dot: title "song" with ".mp3"
     * gives "song.mp3".
     */
    private String fileExtension;
    private String downloadKey;
    private int order;

    public String getDownloadKey() {
        return downloadKey;
    }

    public void setDownloadKey(String downloadKey) {
        this.downloadKey = downloadKey;
    }

    public String getUrlDownload() {
        return urlDownload;
    }

    public void setUrlDownload(String urlDownload) {
        this.urlDownload = urlDownload;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public String getSavePathFolder() {
        return savePathFolder;
    }

    public void setSavePathFolder(String savePathFolder) {
        this.savePathFolder = savePathFolder;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }


}
