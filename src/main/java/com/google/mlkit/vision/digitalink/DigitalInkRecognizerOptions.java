package com.google.mlkit.vision.digitalink;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import java.util.concurrent.Executor;

/** Base class for {@link DigitalInkRecognizer} options. */
public abstract class DigitalInkRecognizerOptions {

  /**
   * Returns a new instance of {@link Builder} for {@link DigitalInkRecognizerOptions}.
   *
   * @param digitalInkRecognitionModel the recognition model for this recognizer.
   */
  public static Builder builder(@RecentlyNonNull DigitalInkRecognitionModel digitalInkRecognitionModel) {
    // The returned builder is a zzb with the model already set, so callers only adjust the
    // optional settings.
    zzb builder = new zzb();
    builder.zza(digitalInkRecognitionModel);
    // Set up front so build() yields at most 10 results unless the caller overrides it.
    builder.setMaxResultCount(DEFAULT_MAX_RESULT_COUNT);
    return builder;
  }

  public abstract DigitalInkRecognitionModel getModel();

  public abstract int getMaxResultCount();

  @RecentlyNullable
  public abstract Executor getExecutor();

  /**
   * Must stay in line with the default stated in setMaxResultCount's documentation.
   */
  private static final int DEFAULT_MAX_RESULT_COUNT = 10;

  /** Builder for {@link DigitalInkRecognizerOptions}. */
  public abstract static class Builder {
    /**
     * Sets a {@link Executor} for listener invocations.
     *
     * @param executor The executor used to run the task.
     */
    public abstract Builder setExecutor(@RecentlyNonNull Executor executor);

    /**
     * Sets the maximum number of recognition results to return. Defaults to 10.
     *
     * @param maxResultCount the maximum number of recognition results
     * @return this {@link Builder}.
     */
    public abstract Builder setMaxResultCount(int maxResultCount);

    /**
     * Creates and returns a {@link DigitalInkRecognizerOptions} instance based on {@link Builder}
     * configurations.
     */
    public abstract DigitalInkRecognizerOptions build();
  }
}
