// Stand-in for ML Kit digital-ink-recognition (not served): makes the recognizers that DigitalInkRecognition.getClient
// hands out. They read the ink with InkReader (tesseract), on a worker thread, like the library's own tasks.
package com.google.mlkit.vision.digitalink.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.digitalink.DigitalInkRecognizer;
import com.google.mlkit.vision.digitalink.DigitalInkRecognizerOptions;
import com.google.mlkit.vision.digitalink.Ink;
import com.google.mlkit.vision.digitalink.RecognitionCandidate;
import com.google.mlkit.vision.digitalink.RecognitionContext;
import com.google.mlkit.vision.digitalink.RecognitionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class zzk {
    private static final Executor WORKER = Executors.newSingleThreadExecutor();

    public DigitalInkRecognizer zza(final DigitalInkRecognizerOptions options) {
        return new DigitalInkRecognizer() {
            @Override
            public Task<RecognitionResult> recognize(Ink ink) {
                final List<float[][]> strokes = new ArrayList<>();
                for (Ink.Stroke stroke : ink.getStrokes()) {
                    List<Ink.Point> points = stroke.getPoints();
                    float[][] s = new float[2][points.size()];
                    for (int i = 0; i < points.size(); i++) {
                        s[0][i] = points.get(i).getX();
                        s[1][i] = points.get(i).getY();
                    }
                    strokes.add(s);
                }
                return Tasks.call(options.getExecutor() != null ? options.getExecutor() : WORKER, () -> {
                    List<RecognitionCandidate> candidates = new ArrayList<>();
                    for (String text : InkReader.read(strokes)) {
                        // InkReader gives at most one string, so a result here holds one candidate
                        // at most, where ML Kit can return up to maxResultCount ranked candidates.
                        if (candidates.size() < options.getMaxResultCount()) candidates.add(new RecognitionCandidate(text));
                    }
                    return new RecognitionResult(candidates);
                });
            }

            // The recognition context is ignored here, while ML Kit uses its pre-context and
            // writing area to steer recognition.
            @Override
            public Task<RecognitionResult> recognize(Ink ink, RecognitionContext recognitionContext) {
                return recognize(ink);
            }

            @Override
            public void close() {
            }
        };
    }
}
