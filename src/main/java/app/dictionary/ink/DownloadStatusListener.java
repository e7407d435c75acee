/*
 * Reports a successful model download to the listener's status display, always passing the fixed
 * text "Downloaded" instead of the status string it receives.
 */
package app.dictionary.ink;

import app.dictionary.ink.InkRecognizer.HandwriteCallback;
import com.google.android.gms.tasks.OnSuccessListener;

public final class DownloadStatusListener implements OnSuccessListener<String> {
    public final InkRecognizer manager;
    public DownloadStatusListener(InkRecognizer manager) {this.manager = manager;}

    @Override
    public final void onSuccess(String status) {
        if (manager.listener !=null) {
            ((HandwriteCallback) manager.listener).showDownloadStatus("Downloaded");
        }
    }
}
