/*
 * Collects handwritten ink and turns it into candidate strings for a HandwriteCallback.
 * recognize() chains a model-downloaded check into on-device recognition through
 * RecognizeIfReadyContinuation, keeps only candidates with CJK ideographs and switches loading on
 * and off around the task. loadDownloadedModels() refreshes the download button, and reset()
 * clears the ink and cancels an unfinished recognition. A Retrofit service with its own HTTP
 * client is also built for online suggestions, which SuggestionParser and SuggestionCallback
 * handle, falling back to recognize().
 */
package app.dictionary.ink;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalrovik.bibidict.Settings;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModel;
import com.google.mlkit.vision.digitalink.Ink;
import com.google.mlkit.vision.digitalink.RecognitionCandidate;
import com.google.mlkit.common.sdkinternal.MlKitContext;

import app.network.ApiService;

import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Class to manage input and output of the digital ink recognizer.
 */
public class InkRecognizer {
    /**
     * Its base URL comes from the handwriting_base_url setting, with a built-in default, and it
     * uses the client below.
     */
    public ApiService api;
    public OkHttpClient client;
    /**
     * Latest on-device recognition; while it has no result, a newer request or reset() marks it
     * cancelled.
     */
    public RecognitionTask recognitionTask;
    /**
     * recognize() needs its recognizer to be non-null.
     */
    public RecognizerConfig config;

    /**
     * Yields null when nothing was recognized, which the success handler treats as no candidates.
     */
    public Task<List<RecognitionCandidate>> pendingTask;
    public Context context;
    // Managing ink to be recognized.
    public Ink.Stroke.Builder strokeBuilder;
    /**
     * An empty builder makes recognize() report no change instead of running.
     */
    public Ink.Builder inkBuilder;
    public int[] size = {0, 0};
    public StringBuilder pointBuffer;
    public StringBuilder timeBuffer;
    public StringBuilder xBuffer;
    public StringBuilder yBuffer;
    public StringBuilder textBuffer;

    // Receives recognition output and status updates.
    public HandwriteCallback listener;

    public InkRecognizer(Context context) {
        recognitionTask = null;
        // ML Kit is set up by its manifest provider on a device; a host that starts no providers needs it here.
        MlKitContext.initializeIfNeeded(context);
        config = new RecognizerConfig();
        strokeBuilder = Ink.Stroke.builder();
        textBuffer = new StringBuilder("");
        inkBuilder = Ink.builder();
        pointBuffer = new StringBuilder("");
        xBuffer = new StringBuilder("[");
        yBuffer = new StringBuilder("[");
        timeBuffer = new StringBuilder("[");

        // HTTP client and service for the online suggestion endpoint
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // Connect and read give up after 10 seconds, writes after 30.
        clientBuilder.connectTimeout(10L, unit);
        clientBuilder.readTimeout(10L, unit);
        clientBuilder.writeTimeout(30L, unit);
        clientBuilder.followRedirects(true);
        client = clientBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(Settings.get(context, "handwriting_base_url", "https://inputtools.google.com"));
        Objects.requireNonNull(client, "client == null");
        retrofitBuilder.client(client);
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        api = retrofitBuilder.build().create(ApiService.class);

        // Null until a callback is attached; each UI update below checks it first.
        listener = null;
    }

    /**
     * Empty ink and a missing recognizer each finish at once with a null task; otherwise
     * recognition waits on the model-downloaded check. Every path turns loading on here and off in
     * the success or failure handler.
     */
    public void recognize() {
        // Runs recognition if there's ink to recognize AND the digital ink recognizer has
        // been set up.
        if (inkBuilder.isEmpty()) {
            if (listener != null) listener.statusText.setText("No recognition, ink unchanged or empty");
            pendingTask = Tasks.forResult(null);
        } else if (config.recognizer != null) {
            // Recognize only once the model is known to be downloaded.
            pendingTask = config.remoteModelManager.isModelDownloaded(config.model).onSuccessTask(new RecognizeIfReadyContinuation(this));
        } else {
            if (listener != null) listener.statusText.setText("Recognizer not set");
            pendingTask = Tasks.forResult(null);
        }
        if (pendingTask != null) {
            if (listener != null) ((HandwriteCallback) listener).setLoading(true);
            pendingTask.addOnSuccessListener(new OnSuccessListener<List<RecognitionCandidate>>() {
                @Override
                public void onSuccess(List<RecognitionCandidate> listCandidate) {
                    // Null means nothing ran (empty ink, no recognizer or no model), so no
                    // candidates are shown.
                    if (listCandidate != null) {
                        ArrayList<String> results = new ArrayList<>();
                        for (int i = 0; i < listCandidate.size(); i++) {
                            String word = listCandidate.get(i).getText();
                            // E.g. candidates 中, ab and 中a yield 中 and 中a.
                            if (containsCjk(word)) results.add(word);
                        }
                        // May be empty, e.g. after the recognition was cancelled.
                        if (listener != null) ((HandwriteCallback) listener).showCandidates(results);
                    }
                    if (listener != null) ((HandwriteCallback) listener).setLoading(false);
                }
            });
            // A failed model check or recognition also ends loading, and says why.
            pendingTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (listener != null) listener.statusText.setText(e.getMessage());
                    if (listener != null) listener.setLoading(false);
                }
            });
        }
    }

    /**
     * Load the downloaded models in order to check for Chinese support.
     */
    public void loadDownloadedModels() {
        // Chains the downloaded models into their language tags and then into the download button
        // toggle.
        config.remoteModelManager.getDownloadedModels(DigitalInkRecognitionModel.class)
                .onSuccessTask(ModelLanguagesContinuation.INSTANCE)
                .addOnSuccessListener(new ChineseVisibilityListener(this));
    }

    /**
     * Fresh builders and buffers mean strokes drawn before the call take no part in the next
     * recognition.
     */
    public void reset() {
        inkBuilder = Ink.builder();
        strokeBuilder = Ink.Stroke.builder();
        xBuffer = new StringBuilder("[");
        yBuffer = new StringBuilder("[");
        timeBuffer = new StringBuilder("[");
        textBuffer = new StringBuilder("");
        pointBuffer = new StringBuilder("");
        // Only an unfinished recognition is cancelled, so its late result is not stored.
        if (recognitionTask != null && !recognitionTask.hasResult.get()) {
            recognitionTask.cancelled.set(true);
        }
        if (listener != null) ((HandwriteCallback) listener).onInkCleared();
    }

    /**
     * Implemented by the object that receives recognition output.
     * It is also given the panel's download button, status text and the activity for toasts.
     */
    public abstract static class HandwriteCallback {
        /**
         * Toggled by ChineseVisibilityListener; statusText gets status and error messages, and
         * hostActivity anchors toasts.
         */
        public final View downloadModelButton;
        public final TextView statusText;
        public final Context hostActivity;

        public HandwriteCallback(View downloadModelButton, TextView statusText, Context hostActivity) {
            this.downloadModelButton = downloadModelButton;
            this.statusText = statusText;
            this.hostActivity = hostActivity;
        }

        public abstract void onInkCleared();

        public abstract void showCandidates(ArrayList<String> candidates);

        public abstract void showDownloadStatus(String status);

        /**
         * True when a request starts, false when it finishes or fails.
         */
        public abstract void setLoading(boolean loading);
    }

    /**
     * Returns true if the text contains a CJK ideograph.
     */
    public boolean containsCjk(String c) {
        // Checks each UTF-16 unit alone, so characters stored as surrogate pairs match none of the
        // three blocks; e.g. "a中" returns true at i = 1, and an empty string returns false.
        int c_len = c.length();
        for (int i = 0; i < c_len; ++i) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(c.charAt(i));
            if (Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS.equals(block)
                    || Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS.equals(block)
                    || Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A.equals(block)) {
                return true;
            }
        }
        return false;
    }
}
