/*
 * Mutable record of one detected word box: the constructor sets all three fields, and callers may
 * change any of them later, such as filling in text once it is read.
 */
package app.dict.query.model;

import android.graphics.Rect;

/** A word box found in a picture: whether the user selected it, where it is, and its text once read. */
public class OcrRegion {
    public boolean selected;
    public Rect bounds;
    public String text;

    public OcrRegion(boolean selected, Rect bounds, String text) {
        this.selected = selected;
        this.bounds = bounds;
        this.text = text;
    }
}
