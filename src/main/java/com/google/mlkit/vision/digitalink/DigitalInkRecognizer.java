package com.google.mlkit.vision.digitalink;

import androidx.annotation.RecentlyNonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.tasks.Task;

import java.io.Closeable;

/**
 * Represents a digital ink recognizer. See {@link DigitalInkRecognition} for how to initialize.
 */
public interface DigitalInkRecognizer extends Closeable, LifecycleObserver {

  /**
   * Recognizes digital ink inputs.
   *
   * @return A {@link Task} that asynchronously returns a {@link RecognitionResult} when
   *     completed successfully and throws otherwise.
   */
  public Task<RecognitionResult> recognize(@RecentlyNonNull Ink ink);

  /**
   * Recognizes digital ink inputs.
   *
   * @return A {@link Task} that asynchronously returns a {@link RecognitionResult} when
   *     completed successfully and throws otherwise.
   */
  public Task<RecognitionResult> recognize(@RecentlyNonNull Ink ink,
      @RecentlyNonNull RecognitionContext recognitionContext);

  /** Close the recognizer and release its resources. */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  @Override
  public void close();
}
