// Stand-in for ML Kit digital-ink-recognition (not served): the size of the area written in.
package com.google.mlkit.vision.digitalink;

/**
 * Holds no width or height here, unlike ML Kit's WritingArea, which is built from a width and
 * height and returns them.
 */
public class WritingArea {
}
