/*
 * Immutable pair of a save path and a full-path flag.
 */
package com.esafirm.imagepicker.features;

import java.io.Serializable;

/** Stand-in for the esafirm ImagePicker library (not served): where camera shots are saved. */
public class ImagePickerSavePath implements Serializable {
    public static final ImagePickerSavePath DEFAULT = new ImagePickerSavePath("Camera", false);

    public final String path;
    public final boolean isFullPath;

    public ImagePickerSavePath(String path, boolean isFullPath) {
        this.path = path;
        this.isFullPath = isFullPath;
    }
}
