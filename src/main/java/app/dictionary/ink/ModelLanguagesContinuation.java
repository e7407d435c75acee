/*
 * Turns the downloaded ink models into the set of their language tags, which
 * ChineseVisibilityListener checks for Chinese.
 */
package app.dictionary.ink;

import android.util.Log;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModel;

import java.util.HashSet;
import java.util.Set;

/**
 * Gets language tags of the downloaded digital ink models and returns a {@code Set of Strings}.
 */
public final class ModelLanguagesContinuation implements SuccessContinuation<Set<DigitalInkRecognitionModel>, Set<String>> {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    public static final ModelLanguagesContinuation INSTANCE = new ModelLanguagesContinuation();
    @Override
    public final Task<Set<String>> then(Set<DigitalInkRecognitionModel> remoteModels) {
        // A set collapses duplicate tags; with no models the result is empty, which leaves the
        // download button visible.
        HashSet<String> languageTags = new HashSet<>();
        for (final DigitalInkRecognitionModel model : remoteModels) {
            languageTags.add(model.getModelIdentifier().getLanguageTag());
        }
        Log.i("MLKD.ModelManager", "Downloaded models for languages:" + languageTags);
        return Tasks.forResult(languageTags);
    }
}
