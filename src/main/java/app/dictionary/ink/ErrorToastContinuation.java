/*
 * Shows an error message as a long toast on the listener's activity, then refreshes the download
 * button by reloading the downloaded models, and ends the chain with a completed null result.
 */
package app.dictionary.ink;

import android.widget.Toast;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ErrorToastContinuation implements SuccessContinuation<String, Void> {
    public final InkRecognizer manager;
    public ErrorToastContinuation(InkRecognizer manager) {this.manager = manager;}

    @Override
    public final Task<Void> then(String errorMessage) {
        if (manager.listener != null) {
            Toast.makeText(manager.listener.hostActivity,
                    errorMessage,
                    Toast.LENGTH_LONG)
                    .show();
        }
        manager.loadDownloadedModels();
        return Tasks.forResult(null);
    }
}
