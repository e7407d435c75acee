/*
 * Captures handwriting on a touch canvas and feeds it to recognition. Touch events grow a live
 * Path, and onDraw paints it over an off-screen bitmap; when the finger lifts, the stroke is
 * burned into the bitmap and the Path is cleared. Alongside, every point goes to the InkRecognizer
 * set through setStrokeManager, both as an Ink stroke and as text lists of x, y and time. At each
 * lift, if a network is active, all strokes so far are sent as one JSON request and the reply goes
 * through SuggestionParser and SuggestionCallback; otherwise the recognizer's own recognize runs.
 * setStrokeManager and a first layout must both happen before any touch.
 */
package com.jalrovik.bibidict.Fragment.Fg_Tu_Dien.HandWrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.dictionary.ink.InkRecognizer;
import app.dictionary.ink.SuggestionCallback;
import app.dictionary.ink.SuggestionParser;

import com.google.mlkit.vision.digitalink.Ink;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/*
A class used to
(a): Draw strokes when user touch
(b): Transfer user strokes to the stroke manager for recognition
*/
public class DrawingView extends View {
    /**
     * Shared with the recognizer: this view appends into its builders and buffers and swaps in new
     * ones at each stroke end. It must be set before the first touch, or onTouchEvent fails on
     * null.
     */
    public InkRecognizer strokeManager;
    /**
     * Draws into bitmap, and both are replaced in onSizeChanged, so finished strokes last only
     * until the next resize or reset.
     */
    public Canvas canvas;
    /**
     * Holds only the stroke in progress; finished strokes are moved into bitmap.
     */
    public final Path path;
    public Bitmap bitmap;

    // For painting paths
    public final Paint bitmapPaint;
    public final TextPaint textPaint;
    public final Paint strokePaint = new Paint();
    public final Paint guidePaint;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setColor(0xFFFF00FF);
        strokePaint.setAntiAlias(true);
        // 3 dp converted to pixels for this screen, e.g. 6 px at density 2.0.
        strokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics()));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        guidePaint = new Paint(strokePaint);
        guidePaint.setColor(0xFFFFCCFF);
        textPaint = new TextPaint();
        textPaint.setColor(0xFF33CC33);
        path = new Path();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A fresh blank bitmap on every call, which is how resetDrawing clears the drawing; w and
        // h must be above zero or createBitmap throws.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Finished strokes are drawn first, then the live path on top of them.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.drawPath(path, strokePaint);
    }

    // When user touch on screen, draw respectively
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                // Burn the finished stroke into the bitmap, then clear the path so onDraw does not
                // paint it twice.
                canvas.drawPath(path, strokePaint);
                path.reset();
                break;
        }
        // Record the point for recognition; when a stroke ends, send the ink online or recognize it locally
        long time = System.currentTimeMillis();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                strokeManager.strokeBuilder.addPoint(Ink.Point.create(x, y, time));
                strokeManager.xBuffer.append(x + ",");
                strokeManager.yBuffer.append(y + ",");
                strokeManager.timeBuffer.append(time + ",");
                break;
            case MotionEvent.ACTION_UP:
                strokeManager.strokeBuilder.addPoint(Ink.Point.create(x, y, time));
                // Close the current Ink stroke and start a new builder for the next one.
                strokeManager.inkBuilder.addStroke(strokeManager.strokeBuilder.build());
                strokeManager.strokeBuilder = Ink.Stroke.builder();
                strokeManager.xBuffer.append(x + "]");
                strokeManager.yBuffer.append(y + "]");
                strokeManager.timeBuffer.append(time + "]");
                // Example, with xBuffer starting as "[": down at (10,20) at time 1000 and up at
                // (15,25) at 1040 give pointBuffer [[10.0,15.0],[20.0,25.0],[1000,1040]].
                strokeManager.pointBuffer.append("[" + strokeManager.xBuffer + "," + strokeManager.yBuffer
                        + "," + strokeManager.timeBuffer + "]");
                // textBuffer keeps every stroke since it was last cleared, each one followed by a
                // comma, so each request carries the whole ink and not just this stroke.
                strokeManager.textBuffer.append(strokeManager.pointBuffer + ",");
                strokeManager.xBuffer = new StringBuilder("[");
                strokeManager.yBuffer = new StringBuilder("[");
                strokeManager.timeBuffer = new StringBuilder("[");
                strokeManager.pointBuffer = new StringBuilder("");
                ConnectivityManager connectivityManager = (ConnectivityManager) strokeManager.context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    String strokes = strokeManager.textBuffer.toString();
                    // Drops the trailing comma after the last stroke; textBuffer cannot be empty
                    // here because a stroke was just appended.
                    String ink = strokes.substring(0, strokes.length() - 1);
                    // size[0] and size[1] are sent as the writing area width and height.
                    String json = "{\"options\":\"enable_pre_space\",\"requests\":[{\"max_num_results\":5,\"writing_guide\":{\"writing_area_width\":"
                            + strokeManager.size[0] + ",\"writing_area_height\":" + strokeManager.size[1]
                            + "},\"ink\":[" + ink + "]}]}";
                    MediaType mediaType = MediaType.parse("application/json");
                    Charset charset = StandardCharsets.UTF_8;
                    // The parsed type has no charset parameter, so charset() gives null; the body
                    // is then encoded as UTF-8 and "; charset=utf-8" is added to the type.
                    if (mediaType != null) {
                        try {
                            charset = mediaType.charset();
                        } catch (IllegalArgumentException e) {
                            charset = null;
                        }
                        if (charset == null) {
                            charset = StandardCharsets.UTF_8;
                            mediaType = MediaType.parse(mediaType + "; charset=utf-8");
                        }
                    }
                    RequestBody body = RequestBody.create(mediaType, json.getBytes(charset));
                    // The request runs on the io scheduler; map(parser) is chained after
                    // observeOn, so parsing and the callback run on the main thread.
                    Observable<ResponseBody> request = strokeManager.api.sendRequest("zh-t-i0-handwrit", "translate", body)
                            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
                    SuggestionCallback callback = new SuggestionCallback(strokeManager);
                    SuggestionParser parser = new SuggestionParser(strokeManager);
                    // A NullPointerException passes through unchanged. throwIfFatal rethrows fatal
                    // errors, and any other throwable is reported to RxJavaPlugins and then
                    // rethrown as the cause of a NullPointerException.
                    try {
                        request.map(parser).subscribe(callback);
                    } catch (NullPointerException e) {
                        throw e;
                    } catch (Throwable e) {
                        Exceptions.throwIfFatal(e);
                        RxJavaPlugins.onError(e);
                        NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                        npe.initCause(e);
                        throw npe;
                    }
                } else {
                    // No active network: hand over to the recognizer's recognize instead of
                    // sending a request.
                    strokeManager.recognize();
                }
                break;
        }
        // Redraw on every event so the live path follows the finger; returning true keeps the
        // gesture's later events coming to this view.
        invalidate();
        return true;
    }

    // Reset canvas
    public void resetDrawing() {
        path.reset();
        // Rebuilds a blank bitmap at the same size. This needs a prior layout, because bitmap is
        // null before onSizeChanged. The recognizer's buffers are left as they are.
        onSizeChanged(bitmap.getWidth(), bitmap.getHeight(), bitmap.getWidth(), bitmap.getHeight());
    }

    public void setStrokeManager(InkRecognizer strokeManager) {
        this.strokeManager = strokeManager;
    }
}
