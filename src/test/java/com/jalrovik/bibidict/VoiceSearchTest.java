/*
 * Exercises the dictionary screen's mic button with Robolectric's shadow speech recognizer, which
 * lets a test fire ready, results and error callbacks by hand. tapMic grants RECORD_AUDIO and can
 * register an activity for the recognize-speech intent. Only then does it start the app and tap
 * the mic, so the app sees a speech app only when one was registered before the tap. With one, the
 * bottom sheet that opens is kept in sheet and read through micIcon and status; without one, an
 * alert offering the store page is expected.
 */
package com.jalrovik.bibidict;

import static com.jalrovik.bibidict.SampleData.idle;
import static com.jalrovik.bibidict.SampleData.lists;
import static com.jalrovik.bibidict.SampleData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalrovik.bibidict.Fragment.Fg_Tu_Dien.Fg_TuDien;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

/** Voice search from the dictionary screen's mic button, with Robolectric's speech recognizer. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchTest {
    MainActivity activity;
    BottomSheetDialog sheet;

    void tapMic(boolean speechApp) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Registering a resolver for ACTION_RECOGNIZE_SPEECH makes the package manager report a
        // speech app; without it, the intent resolves to nothing.
        if (speechApp) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.google.android.googlequicksearchbox";
            info.activityInfo.name = "VoiceSearchActivity";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), info);
        }
        // The app starts only after the permission and the resolver are in place.
        activity = SampleData.start();
        activity.findViewById(R.id.imgVoiceSearch).performClick();
        idle();
        if (speechApp) {
            // Only the sheet case stores a dialog, so micIcon and status must not be used after
            // tapMic(false).
            sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        }
    }

    /**
     * The recognizer the app created last, so calls after a restart reach the new one.
     */
    static ShadowSpeechRecognizer recognizer() {
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    int micIcon() {
        // getCreatedFromResId gives the drawable's resource id, which tells the on icon from the
        // off icon.
        return shadowOf(((ImageView) sheet.findViewById(R.id.imgVoiceSearchBottomSheet)).getDrawable()).getCreatedFromResId();
    }

    String status() {
        return ((TextView) sheet.findViewById(R.id.tvStatusVoiceSearch)).getText().toString();
    }

    @Test
    public void heardWordsAreListedAndATapSearchesIt() {
        tapMic(true);
        // The first listen asks for Chinese, zh.
        assertEquals("zh", recognizer().getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        recognizer().triggerOnReadyForSpeech(new Bundle());
        // Once the recognizer is ready, the status reads listening plus the language, and the mic
        // icon turns on.
        assertEquals(activity.getString(R.string.listenning) + " " + activity.getString(R.string.chinese) + "...", status());
        assertEquals(R.drawable.ic_voice_search_on, micIcon());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("你好", "学习")));
        // The results fill the list in the recognizer's order, and the mic turns off.
        recognizer().triggerOnResults(results);
        ListView list = sheet.findViewById(R.id.lvResultVoiceSearch);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("学习", list.getAdapter().getItem(1));
        assertEquals(R.drawable.ic_voice_search_off, micIcon());
        // Tapping 学习 closes the sheet and puts the word in the dictionary's search view; the
        // result list fills off the test thread, hence waitFor.
        shadowOf(list).performItemClick(1);
        assertFalse(sheet.isShowing());
        Fg_TuDien screen = (Fg_TuDien) SampleData.shown(activity);
        assertEquals("学习", screen.searchView.getQuery().toString());
        waitFor(() -> lists(screen.tabS2.resultList, "学习"));
    }

    @Test
    public void vietnameseIconRestartsAndAnErrorTurnsTheMicOff() {
        tapMic(true);
        // The Vietnamese icon starts listening again, with vi-VN as the language.
        sheet.findViewById(R.id.imgVoiceSearchVN).performClick();
        assertEquals("vi-VN", recognizer().getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        recognizer().triggerOnReadyForSpeech(new Bundle());
        assertEquals(activity.getString(R.string.listenning) + " " + activity.getString(R.string.tiengviet) + "...", status());
        // An error such as ERROR_NO_MATCH shows its message and turns the mic off.
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("No match", status());
        assertEquals(R.drawable.ic_voice_search_off, micIcon());
    }

    @Test
    public void withoutASpeechAppTheStorePageIsOffered() {
        tapMic(false);
        // With no speech app registered, the tap shows a plain alert instead of the sheet.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog hands the click to its listener through the main looper.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens the speech app's store page, addressed by its package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox",
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }
}
