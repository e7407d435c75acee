package com.jalrovik.bibidict;

import static com.jalrovik.bibidict.SampleData.lists;
import static com.jalrovik.bibidict.SampleData.shown;
import static com.jalrovik.bibidict.SampleData.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.jalrovik.bibidict.Fragment.Fg_Tu_Dien.Fg_TuDien;
import com.jalrovik.bibidict.Fragment.Fg_Tu_Dien_Clipboard.Fg_TuDien_Clipboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The clipboard dictionary, opened over the dictionary screen with the clipboard's text. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {
    static final String ZH_VI = "https://translate.google.com/?um=1&ie=UTF-8&sl=zh-CN&tl=vi&op=translate&text=";

    static String loaded(Fg_TuDien_Clipboard screen) {
        return shadowOf(screen.translateFragment.webView).getLastLoadedUrl();
    }

    @Test
    public void clipboardTextIsLookedUpInBothTabs() {
        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "学习"));
        MainActivity activity = SampleData.start();
        Fg_TuDien_Clipboard screen = (Fg_TuDien_Clipboard) shown(activity);
        waitFor(() -> lists(screen.dictionaryFragment.resultList, "学习") && (ZH_VI + "学习").equals(loaded(screen)));
        screen.searchView.setQuery("你好", false);
        waitFor(() -> lists(screen.dictionaryFragment.resultList, "你好") && (ZH_VI + "你好").equals(loaded(screen)));
        screen.menuButton.performClick();
        SampleData.idle();
        assertTrue(shown(activity) instanceof Fg_TuDien);
    }
}
