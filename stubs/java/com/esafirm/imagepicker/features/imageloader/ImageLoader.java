/*
 * A single loading method.
 */
package com.esafirm.imagepicker.features.imageloader;

import android.widget.ImageView;

/** Stand-in for the esafirm ImagePicker library (not served): shows a picture file in a view. */
public interface ImageLoader {
    void loadImage(String path, ImageView imageView);
}
