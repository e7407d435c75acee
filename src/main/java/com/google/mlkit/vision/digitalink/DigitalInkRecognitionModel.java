package com.google.mlkit.vision.digitalink;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Objects;
import com.google.mlkit.common.model.RemoteModel;
import com.google.mlkit.common.sdkinternal.ModelType;

/** Represents a model to recognize digital ink input. See {@link DigitalInkRecognizer}. */
public class DigitalInkRecognitionModel extends RemoteModel {

  private final DigitalInkRecognitionModelIdentifier modelIdentifier;

  public DigitalInkRecognitionModel(DigitalInkRecognitionModelIdentifier modelIdentifier) {
    // The name is the fixed prefix followed by the identifier's toString; a null identifier would
    // produce the suffix "null" rather than fail.
    super("digital_ink_recognition_model_" + modelIdentifier, null, ModelType.DIGITAL_INK);
    this.modelIdentifier = modelIdentifier;
  }

  /** Returns a {@link Builder} for model. */
  public static Builder builder(@RecentlyNonNull DigitalInkRecognitionModelIdentifier modelIdentifier) {
    Builder builder = new Builder();
    builder.setModelIdentifier(modelIdentifier);
    return builder;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (!(obj instanceof DigitalInkRecognitionModel)) {
      return false;
    }

    // Base-class state must match too; the identifier comparison only narrows equality further.
    if (!super.equals(obj)) {
      return false;
    }

    DigitalInkRecognitionModel that = (DigitalInkRecognitionModel) obj;
    return Objects.equal(modelIdentifier, that.modelIdentifier);
  }

  public DigitalInkRecognitionModelIdentifier getModelIdentifier() {
    return modelIdentifier;
  }

  @Override
  public int hashCode() {
    // Combines the base hash with the identifier, so models that are equal hash alike.
    return Objects.hashCode(super.hashCode(), modelIdentifier);
  }

  /** Builder for {@link DigitalInkRecognitionModel}. */
  public static class Builder {

    private DigitalInkRecognitionModelIdentifier modelIdentifier;

    /**
     * Build the {@link DigitalInkRecognitionModel}
     *
     * @throws IllegalArgumentException if no model identifier is set
     */
    public DigitalInkRecognitionModel build() {
      // The check lives here because the constructor itself accepts a null identifier.
      if (modelIdentifier == null) {
        throw new IllegalArgumentException("No model identifier set for model");
      }
      return new DigitalInkRecognitionModel(modelIdentifier);
    }

    /**
     * Sets the {@link DigitalInkRecognitionModelIdentifier} for the model that is passed to the
     * builder.
     *
     * @param modelIdentifier The model identifier to use
     * @return This {@link Builder}.
     */
    public final Builder setModelIdentifier(DigitalInkRecognitionModelIdentifier modelIdentifier) {
      this.modelIdentifier = modelIdentifier;
      return this;
    }
  }

  public final boolean isIdentifierValid() {
    // Throws NullPointerException if this model came from the public constructor with a null
    // identifier, since that path skips the builder's check.
    return modelIdentifier.zza();
  }
}
