package com.google.mlkit.vision.digitalink;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

/** Context of the recognition task. */
public abstract class RecognitionContext {

  /** Returns a {@link Builder} for {@link RecognitionContext}. */
  public static Builder builder() {
    // Each call returns a new zzh, so builders are never shared between requests. The writing area
    // may stay null when unknown, while the pre-context parameter is marked non-null.
    return new zzh();
  }

  /**
   * Returns the pre-context of the current recognition request. This is the text before the ink
   * input.
   */
  public abstract String getPreContext();

  /**
   * Returns the writing area of the current recognition request. Null can indicate that no such
   * information is available.
   */
  @RecentlyNullable
  public abstract WritingArea getWritingArea();

  /** Builder of {@link RecognitionContext}. */
  public abstract static class Builder {
    /** Sets the pre-context for the current recognition request. */
    public abstract Builder setPreContext(@RecentlyNonNull String preContext);

    /** Sets the writing area of the current recognition request. */
    public abstract Builder setWritingArea(WritingArea writingArea);

    /** Returns a {@link RecognitionContext}. */
    public abstract RecognitionContext build();
  }
}
