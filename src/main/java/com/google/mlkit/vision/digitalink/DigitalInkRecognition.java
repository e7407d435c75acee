package com.google.mlkit.vision.digitalink;

import androidx.annotation.RecentlyNonNull;

import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.vision.digitalink.internal.zzk;

/** Digital Ink Recognition API. */
public class DigitalInkRecognition {

  private DigitalInkRecognition() {
    // Not instantiable
  }

  /**
   * Get an instance of {@link DigitalInkRecognizer} for the given {@link
   * DigitalInkRecognizerOptions}.
   */
  public static DigitalInkRecognizer getClient(
      @RecentlyNonNull DigitalInkRecognizerOptions options) {
    // Each call fetches zzk from the shared MlKitContext instance and hands it the options exactly
    // as given.
    return MlKitContext.getInstance().get(zzk.class).zza(options);
  }
}
