package com.googlecode.leptonica.android;

import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Stand-in for leptonica's Pixa from tess-two (served only as Android native code, which cannot
 * load here): the boxes of the components TessBaseAPI found, without their images.
 */
public class Pixa {
    private final ArrayList<Rect> boxes;

    public Pixa(ArrayList<Rect> boxes) {
        this.boxes = boxes;
    }

    public ArrayList<Rect> getBoxRects() {
        return boxes;
    }

    /**
     * Only empties the box list; tess-two's recycle frees the native Pixa.
     */
    public void recycle() {
        boxes.clear();
    }
}
