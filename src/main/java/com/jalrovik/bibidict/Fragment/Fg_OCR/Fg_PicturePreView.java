/*
 * Shows a picture and lets the user pick words in it by dragging a finger across them. The picture
 * comes either from a file path passed in the arguments or from the static pendingCapture.
 * onCreate must run before onCreateView, because it sets imagePath and context. runOcr runs
 * Tesseract word detection off the main thread and stores the word boxes in wordRects. When the
 * scan completes it hands those boxes to MyImageView for drawing and installs a touch listener. On
 * finger lift, the listener passes this fragment to OcrTask and OcrSubscriber, and the detail
 * button sends searchText to the activity.
 */
package com.jalrovik.bibidict.Fragment.Fg_OCR;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import app.ocr.OcrEngine;
import app.ocr.OcrSubscriber;
import app.ocr.OcrTask;
import app.dict.query.model.OcrRegion;

import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.PictureResult;

import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.R;
import com.googlecode.leptonica.android.Pixa;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class Fg_PicturePreView extends Fragment {
    // Bitmap
    public String imagePath;
    /**
     * Bitmap actually given to Tesseract, so the word rectangles are in its pixel coordinates; the
     * touch handling compares them with touch coordinates unchanged.
     */
    public Bitmap scaledBitmap;
    public MyImageView imageView;

    //Layout
    public CircularProgressBar progressBar;
    public TextView captureText;
    public ImageButton gotoDetailButton;

    //Data variable & RxJava & OCR
    public Context context;
    public OcrEngine tesseract;
    public Disposable scanDisposable, touchDisposable;
    /**
     * Replaced as a whole by each scan, never appended to; the touch listener reads it by index up
     * to wordCount.
     */
    public ArrayList<OcrRegion> wordRects = new ArrayList<>();
    /**
     * Set from wordRects.size() when a scan completes and used as the loop bound in the touch
     * listener.
     */
    public int wordCount;
    public String searchText;

    /**
     * pendingCapture: captured picture to decode when no image path is passed in the arguments.
     */
    public static PictureResult pendingCapture;

    public Fg_PicturePreView() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_picture_preview, container, false);
        searchText = "";


        imageView = view.findViewById(R.id.imageOCR);
        gotoDetailButton = view.findViewById(R.id.imgGotoDetailOCR);
        captureText = view.findViewById(R.id.tvTextCaptureOCR);
        progressBar = view.findViewById(R.id.circularProgressBarOCR);

        // context was set in onCreate, which the fragment lifecycle runs before onCreateView.
        Typeface typeface = ResourcesCompat.getFont(context, R.font.font2);
        captureText.setTypeface(typeface);

        // searchText is reset to "" on each view creation, so a click before anything fills it
        // searches for an empty string.
        gotoDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).searchWord(searchText);
            }
        });

        // An empty path, the default from onCreate, means the picture comes from pendingCapture
        // instead of a file.
        if (imagePath.equals("")) {
            if (pendingCapture == null) {
                // With nothing to show, the fragment leaves by a back press but still returns its
                // view, since onCreateView must return one.
                getActivity().onBackPressed();
                return view;
            }

            try {
                // Decodes the capture, limited to 1000 by 1000, and hands it to the callback,
                // which displays it and only then starts the scan.
                pendingCapture.toBitmap(1000, 1000, new BitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                        runOcr(bitmap);
                    }
                });
            } catch (UnsupportedOperationException e) {
                // This branch runs when the capture's format cannot be turned into a bitmap: a
                // solid green drawable fills the view and no scan runs.
                imageView.setImageDrawable(new ColorDrawable(0xFF00FF00));
                Toast.makeText(context, getString(R.string.error_format_picture) + pendingCapture.getFormat(), Toast.LENGTH_LONG).show();
            }
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            imageView.setImageBitmap(bitmap);
            runOcr(bitmap);
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays "" when no arguments were passed, which selects the pendingCapture branch in
        // onCreateView.
        imagePath = "";
        if (getArguments() != null) {
            imagePath = getArguments().getString("keySearch");
        }

        this.context = getActivity();
    }

    /**
     * Scans the bitmap for word boxes on an IO thread, then updates the progress bar, image view
     * and touch handling on the main thread.
     */
    public final void runOcr(final Bitmap bitmap) {
        CompletableOnSubscribe emitter = new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) {
                // If the subscriber has already disposed, return without scanning or signalling.
                if (e.isDisposed()) {
                    return;
                }

                // A new engine for each scan, kept in the field so onDestroy can end it.
                tesseract = new OcrEngine(context);
                tesseract.tessApi.init(OcrEngine.dataPath, "chi_sim", TessBaseAPI.OEM_DEFAULT);

                // Scale the bitmap to fit the image view.
                int maxWidth = imageView.getWidth();
                int maxHeight = imageView.getHeight();
                Bitmap tempBitmap = bitmap;
                // Before layout the view's size is 0, so the original bitmap is scanned unscaled.
                if (maxHeight > 0 && maxWidth > 0) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    float ratioBitmap = (float) width / (float) height;
                    float ratioMax = (float) maxWidth / (float) maxHeight;

                    int finalWidth = maxWidth;
                    int finalHeight = maxHeight;
                    // Keeps the aspect ratio while fitting inside the view. For a 1000x500 view
                    // (2.0) and an 800x800 bitmap (1.0), width becomes 500*1.0 = 500, giving
                    // 500x500. For a 500x1000 view (0.5), height becomes 500/1.0 = 500 instead.
                    // Smaller bitmaps are scaled up.
                    if (ratioMax > ratioBitmap) {
                        finalWidth = (int) ((float) maxHeight * ratioBitmap);
                    } else {
                        finalHeight = (int) ((float) maxWidth / ratioBitmap);
                    }
                    tempBitmap = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true);
                }
                scaledBitmap = tempBitmap;

                // Segmentation mode and image must be set before getWords.
                tesseract.tessApi.setPageSegMode(TessBaseAPI.PageSegMode.PSM_SINGLE_BLOCK);
                tesseract.tessApi.setImage(scaledBitmap);
                int imageWidth = scaledBitmap.getWidth();
                int imageHeight = scaledBitmap.getHeight();

                // Skip word boxes as wide or as tall as the whole image (heuristics)
                ArrayList<OcrRegion> regions = new ArrayList<>();
                Pixa words = tesseract.tessApi.getWords();
                // The rectangles are read in this loop before recycle() below frees the native
                // Pixa.
                for (Rect rect : new ArrayList<>(words.getBoxRects())) {
                    int w = rect.width();
                    int h = rect.height();

                    // For a 500x500 image, a box 500 wide or 500 tall is skipped.
                    if (w >= imageWidth || h >= imageHeight) {
                        continue;
                    }
                    // Each region starts unselected.
                    regions.add(new OcrRegion(false, rect, null));
                }
                words.recycle();
                // The list is assigned only once it is fully built.
                wordRects = regions;

                e.onComplete();
            }
        };

        // The scan runs on the IO scheduler; callbacks come on the main thread, where views may be
        // touched.
        Completable.create(emitter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can dispose of an unfinished scan.
                        scanDisposable = d;
                        progressBar.setIndeterminateMode(true);
                    }

                    @Override
                    public void onComplete() {
                        // The scan is over (here or in onError): nothing is left for onDestroy to cancel.
                        scanDisposable = null;
                        progressBar.setIndeterminateMode(false);
                        progressBar.setProgress(100F);

                        imageView.boxes = wordRects;
                        imageView.invalidate();
                        wordCount = wordRects.size();

                        // Installed only after a successful scan, so selection cannot start before
                        // boxes exist.
                        imageView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        if (touchDisposable != null) {
                                            touchDisposable.dispose();
                                        }

                                        // Each new gesture first clears every selection and
                                        // redraws.
                                        for (int i = 0; i < wordCount; i++) {
                                            OcrRegion rect = wordRects.get(i);
                                            rect.selected = false;
                                        }
                                        imageView.boxes = wordRects;
                                        imageView.invalidate();
                                        break;

                                    case MotionEvent.ACTION_MOVE:
                                        int x = (int) event.getX();
                                        int y = (int) event.getY();

                                        for (int i = 0; i < wordCount; i++) {
                                            OcrRegion rect = wordRects.get(i);
                                            if (rect.selected) {
                                                continue;
                                            }

                                            // Hit test over a 20x20 square around the finger: a
                                            // touch at (100,50) tests (90,40)-(110,60). Boxes
                                            // already selected are skipped above, so they stay
                                            // selected until the next ACTION_DOWN.
                                            if (rect.bounds.intersects(x - 10, y - 10, x + 10, y + 10)) {
                                                wordRects.get(i).selected = true;

                                                imageView.boxes = wordRects;
                                                imageView.invalidate();
                                            }
                                        }
                                        break;

                                    case MotionEvent.ACTION_UP:
                                        // On lift, OcrTask runs on an IO thread and OcrSubscriber
                                        // receives its output on the main thread; both are given
                                        // this fragment.
                                        OcrTask ocrTask = new OcrTask(Fg_PicturePreView.this);

                                        Observable.create(ocrTask)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new OcrSubscriber(Fg_PicturePreView.this));
                                        break;
                                }
                                // Consuming every event keeps the following MOVE and UP events
                                // coming to this listener.
                                return true;
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {

                        // After an error no touch listener is installed and the progress bar is
                        // not filled.
                        scanDisposable = null;
                        progressBar.setIndeterminateMode(false);
                        e.printStackTrace();
                    }
                });
    }


    @Override
    public void onDestroy() {
        // Disposing stops the callbacks from touching views after destruction. scanDisposable
        // stays non-null after dispose, so the check below then skips end().
        if (scanDisposable != null) {
            scanDisposable.dispose();
        }
        if (touchDisposable != null) {
            touchDisposable.dispose();
        }
        // Frees the engine's native memory, unless a scan still runs in it: ending it then would pull
        // the engine from under that scan.
        if (tesseract != null && scanDisposable == null) {
            tesseract.tessApi.end();
        }

        super.onDestroy();
    }
}
