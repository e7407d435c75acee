/*
 * Shares one loader, which stays null until setImageLoader is called.
 */
package com.esafirm.imagepicker.features;

import com.esafirm.imagepicker.features.imageloader.ImageLoader;

/** Stand-in for the esafirm ImagePicker library (not served): the loader the picker shows pictures with. */
public class ImagePickerComponentHolder {
    private static final ImagePickerComponentHolder INSTANCE = new ImagePickerComponentHolder();

    private ImageLoader imageLoader;

    public static ImagePickerComponentHolder getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }
}
