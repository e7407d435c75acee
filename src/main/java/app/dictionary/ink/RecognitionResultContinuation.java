/*
 * Stores the recognizer's candidates on their RecognitionTask and passes the task's candidate list
 * on to the handlers in recognize().
 */
package app.dictionary.ink;

import android.util.Log;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.digitalink.RecognitionCandidate;
import com.google.mlkit.vision.digitalink.RecognitionResult;

import java.util.List;

public final class RecognitionResultContinuation implements SuccessContinuation<RecognitionResult, List<RecognitionCandidate>> {
    public final RecognitionTask recognitionTask;
    public RecognitionResultContinuation(RecognitionTask task) {
        recognitionTask = task;
    }
    @Override
    public final Task<List<RecognitionCandidate>> then(RecognitionResult result) {
        // Skips storing when the task was cancelled or nothing was recognized; the get(0) below
        // relies on the non-empty check.
        if (!recognitionTask.cancelled.get() && !result.getCandidates().isEmpty()) {
            recognitionTask.candidates = result.getCandidates();
            recognitionTask.hasResult.set(true);
            Log.i("MLKD.RecognitionTask", "result: " + recognitionTask.candidates.get(0).getText());
        }
        // Returns the stored list either way, so a skipped result yields the task's initial empty
        // list rather than null.
        return Tasks.forResult(recognitionTask.candidates);
    }
}
