/*
 * Decodes on the caller's thread, with each side a quarter of its length.
 */
package com.esafirm.imagepicker.features.imageloader;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

/** Stand-in for the esafirm ImagePicker library (not served): a quarter-size decode of the file. */
public class DefaultImageLoader implements ImageLoader {
    @Override
    public void loadImage(String path, ImageView imageView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
