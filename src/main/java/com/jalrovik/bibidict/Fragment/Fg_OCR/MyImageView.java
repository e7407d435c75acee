/*
 * Image view that strokes a rectangle over its image for each OcrRegion in boxes: red and 2 pixels
 * wide when selected, blue and 1 pixel wide otherwise. The fragment replaces boxes and calls
 * invalidate to redraw.
 */
package com.jalrovik.bibidict.Fragment.Fg_OCR;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.dict.query.model.OcrRegion;

import java.util.ArrayList;

public class MyImageView extends AppCompatImageView {
    /**
     * Starts empty, so nothing is drawn before a scan sets it.
     */
    public ArrayList<OcrRegion> boxes = new ArrayList<>();
    public Paint selectedPaint;
    public Paint normalPaint;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The image is drawn first so the rectangles lie on top; bounds are used directly as view
        // coordinates.
        super.onDraw(canvas);

        selectedPaint = new Paint();
        selectedPaint.setColor(Color.RED);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(2);

        normalPaint = new Paint();
        normalPaint.setColor(Color.BLUE);
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setStrokeWidth(1);

        for (OcrRegion rect : boxes) {
            if (rect.selected) {
                canvas.drawRect(rect.bounds, selectedPaint);
            } else {
                canvas.drawRect(rect.bounds, normalPaint);
            }
        }
    }
}
