// Stand-in for ML Kit digital-ink-recognition (not served): one recognized text.
package com.google.mlkit.vision.digitalink;

public class RecognitionCandidate {
    private final String text;

    public RecognitionCandidate(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
