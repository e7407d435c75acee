/*
 * Acts as an RxJava source that runs Tesseract over the view's word regions. A region is
 * recognized only if it is selected and has no text yet. Its result is stripped of whitespace,
 * cached back on the region and emitted, and completion follows the loop. Because of the cache,
 * later runs only process newly selected regions.
 */
package app.ocr;

import app.dict.query.model.OcrRegion;

import com.jalrovik.bibidict.Fragment.Fg_OCR.Fg_PicturePreView;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class OcrTask implements ObservableOnSubscribe<String> {

    public final Fg_PicturePreView view;

    public OcrTask(Fg_PicturePreView view) {
        this.view = view;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {

        for (int i = 0; i < view.wordRects.size(); i++) {
            OcrRegion wordRect = view.wordRects.get(i);
            if (wordRect.selected && wordRect.text == null) {
                // Page segmentation mode 7: read the region as a single line of text
                view.tesseract.tessApi.setPageSegMode(7);
                // Limits recognition to this region; the API must already hold the image for the
                // rectangle to apply to.
                view.tesseract.tessApi.setRectangle(wordRect.bounds);
                // Removes every run of whitespace, so "你 好\n" becomes "你好".
                String text = view.tesseract.tessApi.getUTF8Text().replaceAll("\\s+", "");
                view.wordRects.get(i).text = text;
                // The text is cached even after disposal; only the emission is skipped.
                if (!emitter.isDisposed()) {
                    emitter.onNext(text);
                }
            }
        }
        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }

    }
}
