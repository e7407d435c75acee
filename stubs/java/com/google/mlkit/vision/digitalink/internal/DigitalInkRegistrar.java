// Stand-in for ML Kit digital-ink-recognition (not served): registers with ML Kit common (the served library) what
// the digital-ink library adds: the recognizer factory zzk, and the model manager that RemoteModelManager uses for
// DigitalInkRecognitionModel. The model "download" only records the language tag in the app's preferences (no
// model server can be had); recognition then runs through zzk. Listed in the app manifest's
// MlKitComponentDiscoveryService, as the library's own manifest would add it.
package com.google.mlkit.vision.digitalink.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.common.sdkinternal.model.RemoteModelManagerInterface;
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModel;
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModelIdentifier;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DigitalInkRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        final ModelStore store = new ModelStore();
        return Arrays.asList(
                Component.builder(zzk.class).factory(c -> new zzk()).build(),
                Component.intoSet(new RemoteModelManager.RemoteModelManagerRegistration(
                        DigitalInkRecognitionModel.class, () -> store), RemoteModelManager.RemoteModelManagerRegistration.class));
    }

    static final class ModelStore implements RemoteModelManagerInterface<DigitalInkRecognitionModel> {
        private static SharedPreferences prefs() {
            return MlKitContext.getInstance().getApplicationContext().getSharedPreferences("mlkit_digital_ink", Context.MODE_PRIVATE);
        }

        private static Set<String> tags() {
            return new HashSet<>(prefs().getStringSet("downloaded", new HashSet<>()));
        }

        /**
         * The conditions are ignored and the task completes at once, whereas ML Kit's manager
         * fetches the model and finishes only when the download, made under those conditions, is
         * done.
         */
        @Override
        public Task<Void> download(DigitalInkRecognitionModel model, DownloadConditions conditions) {
            Set<String> tags = tags();
            tags.add(model.getModelIdentifier().getLanguageTag());
            prefs().edit().putStringSet("downloaded", tags).apply();
            return Tasks.forResult(null);
        }

        @Override
        public Task<Void> deleteDownloadedModel(DigitalInkRecognitionModel model) {
            Set<String> tags = tags();
            tags.remove(model.getModelIdentifier().getLanguageTag());
            prefs().edit().putStringSet("downloaded", tags).apply();
            return Tasks.forResult(null);
        }

        @Override
        public Task<Boolean> isModelDownloaded(DigitalInkRecognitionModel model) {
            return Tasks.forResult(tags().contains(model.getModelIdentifier().getLanguageTag()));
        }

        @Override
        public Task<Set<DigitalInkRecognitionModel>> getDownloadedModels() {
            Set<DigitalInkRecognitionModel> models = new HashSet<>();
            try {
                for (String tag : tags()) {
                    models.add(DigitalInkRecognitionModel.builder(DigitalInkRecognitionModelIdentifier.fromLanguageTag(tag)).build());
                }
            } catch (MlKitException e) {
                return Tasks.forException(e);
            }
            return Tasks.forResult(models);
        }
    }
}
