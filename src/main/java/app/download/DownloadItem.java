/*
 * Mutable state of one download, filled in by DownloadRunnable and read by the listener.
 */
package app.download;

public class DownloadItem {

    public int priority = 0;

    public boolean restart = false;

    public String tag;

    public String url;

    public String path;

    /**
     * Bytes already on disk, which are also the resume offset.
     */
    public long downloadedSize;

    /**
     * -1 means unknown until the first response gives a length.
     */
    public long totalSize;

    public DownloadListener listener;

    @Override
    public String toString() {
        return "DownloadTask{" +
                "priority=" + priority +
                ", mTag='" + tag + '\'' +
                ", mDownloadedSize=" + downloadedSize +
                ", mTotalSize=" + totalSize +
                '}';
    }

}
