/*
 * Pairs the ink sent for one recognition with its recognizer, the candidates found and two flags:
 * one cancels the task, the other marks it as having a result.
 */
package app.dictionary.ink;

import com.google.mlkit.vision.digitalink.DigitalInkRecognizer;
import com.google.mlkit.vision.digitalink.Ink;
import com.google.mlkit.vision.digitalink.RecognitionCandidate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class RecognitionTask {
    public final Ink ink;
    public final AtomicBoolean cancelled;
    public final AtomicBoolean hasResult;
    public final DigitalInkRecognizer recognizer;
    public List<RecognitionCandidate> candidates;
    public RecognitionTask(DigitalInkRecognizer recognizer, Ink ink) {
        this.recognizer = recognizer;
        this.ink = ink;
        // Starts empty, so a cancelled or empty recognition still returns a non-null list.
        this.candidates = new ArrayList<>();
        this.cancelled = new AtomicBoolean(false);
        this.hasResult = new AtomicBoolean(false);
    }
}
