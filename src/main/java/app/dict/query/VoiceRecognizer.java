/*
 * Runs Android speech recognition in Chinese or Vietnamese and shows its progress in the views
 * that a VoiceSearchCallback supplies. The constructor builds one recognizer intent per language
 * and registers this object as the recognizer's listener, and startListening picks an intent and
 * records the language's display name. When the recognizer is ready, a listening message appears,
 * old results are cleared and the mic icon turns on. An error or final results turn the icon off
 * and show either a message or the candidate list. Partial results are switched off, and the
 * remaining callbacks do nothing.
 */
package app.dict.query;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.ArrayAdapter;

import app.network.VoiceSearchCallback;

import com.jalrovik.bibidict.Fragment.Fg_Tu_Dien.Fg_TuDien;
import com.jalrovik.bibidict.R;

import java.util.ArrayList;

public class VoiceRecognizer implements RecognitionListener {

    /**
     * Created once in the constructor with this object as its listener; every session reuses it.
     */
    public SpeechRecognizer recognizer;

    /**
     * Both intents are built once and reused, and they differ only in their language tag.
     */
    public Intent zhIntent;

    public Intent viIntent;

    public Context context;

    public VoiceSearchCallback listener;

    /**
     * Set by startListening and read in onReadyForSpeech for the status text, so it names the
     * language of the most recent start.
     */
    public String langName;

    /**
     * listener gives the voice sheet's views and the dictionary screen that every callback
     * updates.
     */
    public VoiceRecognizer(Context context, VoiceSearchCallback listener) {
        this.listener = listener;
        this.context = context;

        // khởi tạo intent ngôn ngữ tiếng trung
        zhIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        zhIntent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                "zh"
        );
        zhIntent.putExtra(
                RecognizerIntent.EXTRA_WEB_SEARCH_ONLY,
                "false"
        );
        zhIntent.putExtra(
                RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS,
                "3000"
        );
        zhIntent.putExtra(
                RecognizerIntent.EXTRA_CALLING_PACKAGE,
                context.getPackageName()
        );

        zhIntent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE,
                "zh"
        );
        zhIntent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
                "zh"
        );
        zhIntent.putExtra(
                RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE,
                "zh"
        );
        // With partial results off, only onResults receives recognized text.
        zhIntent.putExtra(
                RecognizerIntent.EXTRA_PARTIAL_RESULTS,
                false
        );

        // khởi tạo intent ngôn ngữ tiếng việt
        viIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        viIntent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                "vi-VN"
        );
        viIntent.putExtra(
                RecognizerIntent.EXTRA_WEB_SEARCH_ONLY,
                "false"
        );
        viIntent.putExtra(
                RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS,
                "3000"
        );
        viIntent.putExtra(
                RecognizerIntent.EXTRA_CALLING_PACKAGE,
                context.getPackageName()
        );
        viIntent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE,
                "vi-VN"
        );
        viIntent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,
                "vi-VN"
        );
        viIntent.putExtra(
                RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE,
                "vi-VN"
        );
        viIntent.putExtra(
                RecognizerIntent.EXTRA_PARTIAL_RESULTS,
                false
        );

        // khởi tạo recognizer
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        // Registered before any startListening call, so every recognizer callback reaches this
        // object.
        recognizer.setRecognitionListener(this);
    }

    /**
     * Only the exact string "zh" selects Chinese; any other value, such as "vi" or "zh-CN", starts
     * Vietnamese recognition.
     */
    public void startListening(String lang) {
        if (lang.equals("zh")) {
            recognizer.startListening(zhIntent);
            langName = this.context.getString(R.string.chinese);
        } else {
            recognizer.startListening(viIntent);
            langName = this.context.getString(R.string.tiengviet);
        }
    }

    // ngon ngu cho voice search
    @Override
    public void onReadyForSpeech(Bundle params) {
        listener.statusView().setText(listener.fragment().getString(R.string.listenning) + " " + langName + "...");
        // Clearing the adapter removes candidates left over from an earlier session.
        listener.resultView().setAdapter(null);
        listener.micView().setImageResource(R.drawable.ic_voice_search_on);
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int errorCode) {
        String errorMessage;
        // Known SpeechRecognizer codes map to fixed English messages, and any other code gets a
        // generic one.
        switch (errorCode) {
            case SpeechRecognizer.ERROR_AUDIO:
                errorMessage = "Audio error";
                break;
            case SpeechRecognizer.ERROR_CLIENT:
                errorMessage = "Client error";
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                errorMessage = "Insufficient permissions";
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                errorMessage = "Network error";
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                errorMessage = "No match";
                break;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                errorMessage = "Network timeout";
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                errorMessage = "Speech Recognizer is busy";
                break;
            case SpeechRecognizer.ERROR_SERVER:
                errorMessage = "Server error";
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                errorMessage = "No speech input";
                break;
            default:
                errorMessage = "Speech Recognizer cannot understand you";
                break;
        }
        // Every error ends the session on screen: the mic icon goes off and the message replaces
        // the listening text.
        listener.micView().setImageResource(R.drawable.ic_voice_search_off);
        listener.statusView().setText(errorMessage);
    }

    @Override
    public void onResults(Bundle results) {
        // kết quả
        ArrayList<String> resultList = results.getStringArrayList(
                SpeechRecognizer.RESULTS_RECOGNITION
        );
        // The candidates are stored on the fragment as well as shown, so the fragment holds the
        // same list that the rows display.
        Fg_TuDien fragment = listener.fragment();
        fragment.speechResult = resultList;
        listener.statusView().setText(fragment.getString(R.string.your_meanning));
        listener.micView().setImageResource(R.drawable.ic_voice_search_off);
        // Each candidate string becomes one simple_list_item_1 row, in the order the recognizer
        // returned them.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(fragment.mContext,
                android.R.layout.simple_list_item_1, resultList);
        listener.resultView().setAdapter(adapter);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
