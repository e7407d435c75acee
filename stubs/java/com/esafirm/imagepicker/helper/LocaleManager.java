/*
 * Only stores the language in a static field.
 */
package com.esafirm.imagepicker.helper;

/**
 * Stand-in for the esafirm ImagePicker library (not served): the language of the picker's own
 * texts. The stand-in picker has none (its titles come from the config), so it is only kept.
 */
public class LocaleManager {
    public static String language;

    public static void setLanguage(String language) {
        LocaleManager.language = language;
    }
}
