/*
 * Shared stateless failure handler that writes a download error, including the exception's text,
 * to the error log under a fixed tag.
 */
package app.dictionary.ink;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Logs any errors that occur during the model-downloading stage.
 */
public final class ModelDownloadErrorListener implements OnFailureListener {
    public static final ModelDownloadErrorListener INSTANCE = new ModelDownloadErrorListener();
    @Override
    public final void onFailure(Exception e) {
        Log.e("MLKD.ModelManager", "Error while downloading the model: " + e);
    }
}
