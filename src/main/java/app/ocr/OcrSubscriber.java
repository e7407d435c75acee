/*
 * Drives a picture preview view while OCR runs. Subscribing stores the disposable on the view,
 * starts an indeterminate progress bar and clears the shown text. Each emitted string is shown as
 * it arrives. Completion shows the joined text of the selected regions.
 */
package app.ocr;

import app.dict.query.model.OcrRegion;

import com.jalrovik.bibidict.Fragment.Fg_OCR.Fg_PicturePreView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class OcrSubscriber implements Observer {

    public final Fg_PicturePreView view;

    public OcrSubscriber(Fg_PicturePreView view) {
        this.view = view;
    }

    @Override
    public void onSubscribe(Disposable d) {
        view.touchDisposable = d;
        view.progressBar.setIndeterminateMode(true);
        view.captureText.setText("");
    }

    @Override
    public void onNext(Object o) {
        // The raw Observer type delivers Object, so this cast relies on the source emitting only
        // Strings, as OcrTask does.
        String s = (String) o;
        view.captureText.setText(s);
    }

    @Override
    public void onError(Throwable e) {
        // Ends the progress that onSubscribe started.
        view.progressBar.setIndeterminateMode(false);
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
        view.progressBar.setIndeterminateMode(false);
        view.progressBar.setProgress(100.0F);
        // The reset comes first so repeated completions don't pile up text; pieces join without
        // separators, so regions "你" and "好" give "你好".
        view.searchText = "";
        for (OcrRegion wordRect : view.wordRects) {
            if (wordRect.selected) {
                view.searchText += wordRect.text;
            }
        }
        view.captureText.setText(view.searchText);
    }
}
