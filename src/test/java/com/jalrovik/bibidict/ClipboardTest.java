package com.jalrovik.bibidict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Looper;
import android.widget.ListAdapter;

import com.jalrovik.bibidict.Fragment.Fg_Tu_Dien.Fg_TuDien;
import com.jalrovik.bibidict.Fragment.Fg_Tu_Dien_Clipboard.Fg_TuDien_Clipboard;
import com.jalrovik.bibidict.Object.ObjectWordGeneral;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The clipboard dictionary, opened over the dictionary screen with the clipboard's text. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {
    static final String ZH_VI = "https://translate.google.com/?um=1&ie=UTF-8&sl=zh-CN&tl=vi&op=translate&text=";

    static boolean lists(Fg_TuDien_Clipboard screen, String word) {
        ListAdapter adapter = screen.dictionaryFragment.resultList.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (word.equals(((ObjectWordGeneral) adapter.getItem(i)).w)) return true;
        }
        return false;
    }

    static String loaded(Fg_TuDien_Clipboard screen) {
        return shadowOf(screen.translateFragment.webView).getLastLoadedUrl();
    }

    @Test
    public void clipboardTextIsLookedUpInBothTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SampleData.install(app);
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", "学习"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        Fg_TuDien_Clipboard screen = (Fg_TuDien_Clipboard) DownloadTest.shown(activity);
        DownloadTest.waitFor(() -> lists(screen, "学习") && (ZH_VI + "学习").equals(loaded(screen)));
        screen.searchView.setQuery("你好", false);
        DownloadTest.waitFor(() -> lists(screen, "你好") && (ZH_VI + "你好").equals(loaded(screen)));
        screen.menuButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DownloadTest.shown(activity) instanceof Fg_TuDien);
    }
}
