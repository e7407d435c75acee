// Stand-in for ML Kit digital-ink-recognition (not served): the builder behind RecognitionContext.builder.
package com.google.mlkit.vision.digitalink;

final class zzh extends RecognitionContext.Builder {
    private String preContext = "";
    private WritingArea writingArea;

    @Override
    public RecognitionContext.Builder setPreContext(String preContext) {
        this.preContext = preContext;
        return this;
    }

    @Override
    public RecognitionContext.Builder setWritingArea(WritingArea writingArea) {
        this.writingArea = writingArea;
        return this;
    }

    @Override
    public RecognitionContext build() {
        final String p = preContext;
        final WritingArea w = writingArea;
        return new RecognitionContext() {
            @Override
            public String getPreContext() {
                return p;
            }

            @Override
            public WritingArea getWritingArea() {
                return w;
            }
        };
    }
}
