/*
 * Wraps one TextToSpeech engine. The engine starts asynchronously, and onInit sets the Chinese
 * locale only if start-up succeeded, so text passed to speak before then may not be spoken.
 */
package com.jalrovik.bibidict;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/** The app's one text-to-speech helper: reads Chinese text aloud. */
public class Speaker implements TextToSpeech.OnInitListener {
    private final TextToSpeech textToSpeech;

    public Speaker(Context context) {
        textToSpeech = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Only on success; after a failed start the engine keeps its default language.
            textToSpeech.setLanguage(Locale.CHINESE);
        }
    }

    public void speak(String text) {
        // QUEUE_FLUSH drops whatever is still being read, so a new call cuts off the previous
        // text.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speak");
    }
}
