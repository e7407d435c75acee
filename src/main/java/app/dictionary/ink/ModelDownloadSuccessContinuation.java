package app.dictionary.ink;

import android.util.Log;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Logs a message after the model download succeeds
 * and returns a {@code success String message}.
 */
public final class ModelDownloadSuccessContinuation implements SuccessContinuation<Void, String> {
    public static final ModelDownloadSuccessContinuation INSTANCE = new ModelDownloadSuccessContinuation();
    @Override
    public final Task<String> then(Void result) {
        // The Void input is ignored.
        Log.i("MLKD.ModelManager", "Model download succeeded.");
        String statusMessage = "Downloaded model successfully";
        // The result is always this fixed message, whatever was downloaded.
        return Tasks.forResult(statusMessage);
    }
}
