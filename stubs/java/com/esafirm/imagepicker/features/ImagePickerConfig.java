/*
 * The stub picker reads only theme and imageTitle; the rest are carried unused.
 */
package com.esafirm.imagepicker.features;

import com.esafirm.imagepicker.model.Image;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stand-in for the esafirm ImagePicker library (not served): the picker's settings, passed to
 * ImagePickerActivity in the intent under this class's simple name. Mode 1 is single, 2 multiple.
 */
public class ImagePickerConfig implements Serializable {
    public ImagePickerSavePath savePath;
    public ReturnMode returnMode;
    public boolean saveImage;
    public ArrayList<Image> selectedImages;
    public String folderTitle, imageTitle, doneButtonText;
    public int arrowColor, mode, limit, theme;
    public boolean folderMode, includeVideo, onlyVideo, showCamera;
    public String language;
}
