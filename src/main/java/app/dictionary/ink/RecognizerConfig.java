/*
 * Holds the model manager obtained from ML Kit in the constructor, plus the recognizer and model,
 * which start null; recognize() reports "Recognizer not set" until recognizer is assigned.
 */
package app.dictionary.ink;

import com.google.mlkit.common.model.RemoteModelManager;
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModel;
import com.google.mlkit.vision.digitalink.DigitalInkRecognizer;

/**
 * Wraps digital ink recognition configuration setup.
 */
public class RecognizerConfig {
    public final RemoteModelManager remoteModelManager;
    public DigitalInkRecognizer recognizer;
    public DigitalInkRecognitionModel model;

    public RecognizerConfig() {
        remoteModelManager = RemoteModelManager.getInstance();
    }

}
