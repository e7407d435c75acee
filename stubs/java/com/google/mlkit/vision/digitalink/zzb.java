// Stand-in for ML Kit digital-ink-recognition (not served): the options builder behind DigitalInkRecognizerOptions.builder.
package com.google.mlkit.vision.digitalink;

import java.util.concurrent.Executor;

final class zzb extends DigitalInkRecognizerOptions.Builder {
    private DigitalInkRecognitionModel model;
    /**
     * Stays 0 unless set, so zzk's recognizers then return no candidates; ML Kit's builder
     * defaults this to 10.
     */
    private int maxResultCount;
    private Executor executor;

    zzb zza(DigitalInkRecognitionModel model) {
        this.model = model;
        return this;
    }

    @Override
    public DigitalInkRecognizerOptions.Builder setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    @Override
    public DigitalInkRecognizerOptions.Builder setMaxResultCount(int maxResultCount) {
        this.maxResultCount = maxResultCount;
        return this;
    }

    @Override
    public DigitalInkRecognizerOptions build() {
        final DigitalInkRecognitionModel m = model;
        final int count = maxResultCount;
        final Executor e = executor;
        return new DigitalInkRecognizerOptions() {
            @Override
            public DigitalInkRecognitionModel getModel() {
                return m;
            }

            @Override
            public int getMaxResultCount() {
                return count;
            }

            @Override
            public Executor getExecutor() {
                return e;
            }
        };
    }
}
