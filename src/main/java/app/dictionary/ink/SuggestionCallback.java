/*
 * Shows online suggestion lists and falls back to on-device recognition when the list is empty or
 * the request fails.
 */
package app.dictionary.ink;

import app.dictionary.ink.InkRecognizer.HandwriteCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class SuggestionCallback implements Observer<Object> {
    public final InkRecognizer manager;
    public SuggestionCallback(InkRecognizer manager) {
        this.manager = manager;
    }
    @Override
    public void onSubscribe(Disposable bd) {
        // Loading starts on subscription and ends in onComplete.
        if (manager.listener != null) ((HandwriteCallback) manager.listener).setLoading(true);
    }

    @Override
    public void onNext(Object o) {
        ArrayList<String> list = (ArrayList<String>) o;
        if (list.size() > 0) {
            if (manager.listener != null) {
                ((HandwriteCallback) manager.listener).showCandidates(list);
            }
        } else {
            // An empty list hands the ink to recognize(), which switches loading on and off
            // itself.
            manager.recognize();
        }
    }

    @Override
    public void onError(Throwable e) {
        // After an error onComplete does not run, so loading is cleared only through recognize().
        manager.recognize();
    }

    @Override
    public void onComplete() {
        if (manager.listener != null) ((HandwriteCallback) manager.listener).setLoading(false);
    }
}
