/*
 * Runs on-device recognition once the model check reports the model downloaded; otherwise it
 * reports the missing data and ends with a null result. Before starting, it cancels any earlier
 * task still without a result, then builds a RecognitionTask from the current ink and makes it the
 * manager's current one.
 */
package app.dictionary.ink;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.digitalink.RecognitionCandidate;

import java.util.List;

public final class RecognizeIfReadyContinuation implements SuccessContinuation<Boolean, List<RecognitionCandidate>> {
    public final InkRecognizer manager;
    public RecognizeIfReadyContinuation(InkRecognizer manager) {this.manager = manager;}

    @Override
    public final Task<List<RecognitionCandidate>> then(Boolean isDownloaded) {
        if (!isDownloaded) {
            if (manager.listener != null) {
                manager.listener.statusText.setText("You have not download data recognizer offline");
            }
            return Tasks.forResult(null);
        }

        // A task that already has a result keeps it; only an unfinished one is cancelled, so its
        // late result is dropped.
        if (manager.recognitionTask != null && !manager.recognitionTask.hasResult.get()) {
            manager.recognitionTask.cancelled.set(true);
        }
        RecognitionTask recognitionTask =
                new RecognitionTask(manager.config.recognizer, manager.inkBuilder.build());
        manager.recognitionTask = recognitionTask;
        return manager.config.recognizer.recognize(manager.recognitionTask.ink)
                // Register the {@code RecognitionResultContinuation} to run
                // when the Digital Ink Recognition task completes.
                .onSuccessTask(new RecognitionResultContinuation(recognitionTask));
    }
}
