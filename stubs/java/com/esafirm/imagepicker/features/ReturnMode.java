/*
 * Three bare constants.
 */
package com.esafirm.imagepicker.features;

/** Stand-in for the esafirm ImagePicker library (not served): where a pick returns to. */
public enum ReturnMode {
    NONE, ALL, GALLERY_ONLY
}
