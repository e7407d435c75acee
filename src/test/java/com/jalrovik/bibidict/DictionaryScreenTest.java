package com.jalrovik.bibidict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.jalrovik.bibidict.Fragment.Fg_Download;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start and the dictionary screen, driven through MainActivity as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryScreenTest {
    private MainActivity activity;

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startWithoutDataShowsTheDownloadScreen() {
        activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        assertTrue(shown() instanceof Fg_Download);
        assertEquals("data.db", shown().getArguments().getString("param1"));
    }
}
