/*
 * Callbacks for download progress, completion and failure; speed is in bytes per second.
 */
package app.download;

public abstract class DownloadListener {

    public abstract void onProgress(DownloadItem item, long speed);

    public abstract void onComplete(DownloadItem item);

    public abstract void onError(DownloadItem item, final Throwable t);

}
