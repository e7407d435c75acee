// Stand-in for ML Kit digital-ink-recognition (not served): names the model of one language tag.
package com.google.mlkit.vision.digitalink;

import com.google.mlkit.common.MlKitException;

import java.util.IllformedLocaleException;
import java.util.Locale;

public final class DigitalInkRecognitionModelIdentifier {
    private final String languageTag;

    private DigitalInkRecognitionModelIdentifier(String languageTag) {
        this.languageTag = languageTag;
    }

    public static DigitalInkRecognitionModelIdentifier fromLanguageTag(String languageTag) throws MlKitException {
        try {
            new Locale.Builder().setLanguageTag(languageTag);
        } catch (IllformedLocaleException | NullPointerException e) {
            throw new MlKitException("Bad language tag: " + languageTag, MlKitException.INVALID_ARGUMENT, e);
        }
        // Any well-formed tag yields an identifier here, unlike ML Kit, which returns null when no
        // model matches the tag.
        return new DigitalInkRecognitionModelIdentifier(languageTag);
    }

    public String getLanguageTag() {
        return languageTag;
    }

    public boolean zza() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DigitalInkRecognitionModelIdentifier
                && languageTag.equals(((DigitalInkRecognitionModelIdentifier) o).languageTag);
    }

    @Override
    public int hashCode() {
        return languageTag.hashCode();
    }

    @Override
    public String toString() {
        return languageTag;
    }
}
