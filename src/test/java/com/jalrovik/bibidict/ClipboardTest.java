/*
 * Drives the clipboard dictionary screen from start to finish. When the app starts with a word on
 * the clipboard, a clipboard screen opens, fills its dictionary list and loads a
 * Chinese-to-Vietnamese translate URL. When a new clip is present and the window regains focus, a
 * second such screen opens on top. The @Before hook sends RxJava's computation work to a
 * TestScheduler and its io work to the trampoline, so the test moves the debounce clock by hand
 * after each query change. Every RxJava error is collected for the final empty check, and @After
 * resets the plugins so later classes get the normal schedulers.
 */
package com.jalrovik.bibidict;

import static com.jalrovik.bibidict.SampleData.lists;
import static com.jalrovik.bibidict.SampleData.shown;
import static com.jalrovik.bibidict.SampleData.waitFor;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;

import com.jalrovik.bibidict.Fragment.Fg_Tu_Dien.Fg_TuDien;
import com.jalrovik.bibidict.Fragment.Fg_Tu_Dien_Clipboard.Fg_TuDien_Clipboard;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The clipboard dictionary, opened over the dictionary screen with the clipboard's text. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {
    /**
     * Expected prefix of the translate tab's URL. The Uri.encode'd query is appended to it, so the
     * expected URL for 朋友 is this prefix plus that word's percent-encoded UTF-8 bytes.
     */
    static final String ZH_VI = "https://translate.google.com/?um=1&ie=UTF-8&sl=zh-CN&tl=vi&op=translate&text=";

    /**
     * Reads the last URL that the Robolectric shadow recorded for the screen's translate WebView.
     * The waits compare the expected string with equals against this value, so a null result
     * before any load simply keeps them waiting.
     */
    static String loaded(Fg_TuDien_Clipboard screen) {
        return shadowOf(screen.translateFragment.webView).getLastLoadedUrl();
    }

    /**
     * Filled by the RxJava error handler. It must still be empty at the end, or an error delivered
     * to the plugin would pass unnoticed.
     */
    private final List<Throwable> errors = new ArrayList<>();
    /** The clock of the search boxes' half-second debounce, moved on by the test; io work runs at once, so no typed text is lost. */
    private final TestScheduler debounce = new TestScheduler();

    @Before
    public void collectErrorsAndHoldTheDebounce() {
        // The handlers are installed before SampleData.start, so the screen's debounce and io
        // chains pick up these schedulers when they are built.
        RxJavaPlugins.setErrorHandler(errors::add);
        RxJavaPlugins.setComputationSchedulerHandler(s -> debounce);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    @Test
    public void clipboardTextIsLookedUpInBothTabsAndBackReturnsToTheEarlierText() {
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "朋友"));
        MainActivity activity = SampleData.start();
        Fg_TuDien_Clipboard screen = (Fg_TuDien_Clipboard) shown(activity);
        // The list and the WebView are filled separately, so the wait spins until both hold.
        waitFor(() -> lists(screen.dictionaryFragment.resultList, "朋友") && (ZH_VI + Uri.encode("朋友")).equals(loaded(screen)));
        clipboard.setPrimaryClip(ClipData.newPlainText("", "老师"));
        // Regaining window focus is when the new clip is read. A different clipboard screen
        // instance is expected on top, not the first one reused.
        activity.onWindowFocusChanged(true);
        waitFor(() -> shown(activity) != screen && lists(((Fg_TuDien_Clipboard) shown(activity)).dictionaryFragment.resultList, "老师"));
        // Back pops the second screen. Advancing the debounce clock lets any pending query
        // emission run, and idle drains the main looper before the checks.
        activity.getOnBackPressedDispatcher().onBackPressed();
        debounce.advanceTimeBy(1, TimeUnit.SECONDS);
        SampleData.idle();
        assertSame(screen, shown(activity));
        assertTrue(lists(screen.dictionaryFragment.resultList, "朋友"));
        // setQuery with submit false only changes the text. The lookup runs once the clock passes
        // the half-second debounce, so moving it a full second is enough.
        screen.searchView.setQuery("你好", false);
        debounce.advanceTimeBy(1, TimeUnit.SECONDS);
        waitFor(() -> lists(screen.dictionaryFragment.resultList, "你好") && (ZH_VI + Uri.encode("你好")).equals(loaded(screen)));
        // The menu button leaves the clipboard screen for the plain dictionary screen.
        screen.menuButton.performClick();
        SampleData.idle();
        assertTrue(shown(activity) instanceof Fg_TuDien);
        // The error list's text becomes the failure message, so any collected RxJava errors show
        // up.
        assertTrue(errors.toString(), errors.isEmpty());
    }
}
