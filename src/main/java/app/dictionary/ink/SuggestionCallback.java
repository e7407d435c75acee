package app.dictionary.ink;

import com.jalrovik.bibidict.Fragment.Fg_Tu_Dien.Fg_TuDien.HandwriteCallback;

import java.util.ArrayList;

public class SuggestionCallback implements e.a.k_2 {
    public final InkRecognizer manager;
    public SuggestionCallback(InkRecognizer manager) {
        this.manager = manager;
    }
    @Override
    public void b(e.a.r.b_2 bd) {
        if (manager.listener != null) ((HandwriteCallback) manager.listener).setLoading(true);
    }

    @Override
    public void e(Object o) {
        // A non-empty list is shown as is.
        ArrayList<String> list = (ArrayList<String>) o;
        if (list.size() > 0) {
            if (manager.listener != null) {
                ((HandwriteCallback) manager.listener).showCandidates(list);
            }
        } else {
            // An empty list falls back to on-device recognition.
            manager.recognize();
        }
    }

    @Override
    public void a(Throwable e) {
        // Errors fall back to on-device recognition too.
        manager.recognize();
    }

    @Override
    public void onComplete() {
        if (manager.listener != null) ((HandwriteCallback) manager.listener).setLoading(false);
    }
}
