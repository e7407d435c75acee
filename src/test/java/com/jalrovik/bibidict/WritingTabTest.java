/*
 * Drives the app under Robolectric from MainActivity to a Chinese word's detail, switches it to
 * the writing pager, and checks each character page's fields, the JavaScript its WebView is sent,
 * and the character dialog. openWriting polls with waitFor until every character's page fragment
 * exists and has a view, because the pages are looked up by tag and may not be created yet.
 * WebView traffic is read back from Robolectric's shadow as the last loaded URL. pageFinished
 * fires the page's client callback by hand, since no real page ever loads, and only after that
 * call does a page get its stroke data. Each test starts from a fresh activity.
 */
package com.jalrovik.bibidict;

import static com.jalrovik.bibidict.SampleData.idle;
import static com.jalrovik.bibidict.SampleData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P2;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P2_Webview;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P2_Webview_Hantu;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_WordDetail_CNVI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The writing tab of a Chinese word's detail and the character page, opened through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class WritingTabTest {
    static final String ASSET = "file:///android_asset/index_ob.html";
    private MainActivity activity;

    @Before
    public void start() {
        // Runs before every test, so no pager or dialog state carries over from one test to the
        // next.
        activity = SampleData.start();
    }

    /** Opens the word's detail on its writing tab, once the tab has a page per character. */
    Fg_P2 openWriting(String word, int characters) {
        // Takes the first search hit; blockingGet waits for the query, and get(0) throws if the
        // sample data has no such word.
        activity.openWordDetail(MainActivity.database.searchWords(word).blockingGet().get(0));
        waitFor(() -> SampleData.shown(activity) instanceof Fg_WordDetail_CNVI);
        Fg_WordDetail_CNVI detail = (Fg_WordDetail_CNVI) SampleData.shown(activity);
        // Index 1 is the writing tab; passing false jumps there without a smooth-scroll animation
        // that would need idling.
        detail.viewPager.setCurrentItem(1, false);
        Fg_P2 writing = detail.page2;
        // For "学习" with 2 characters this waits until the fragments tagged "f0" and "f1" both
        // exist and have views.
        waitFor(() -> {
            for (int i = 0; i < characters; i++) {
                Fg_P2_Webview page = page(writing, i);
                if (page == null || page.getView() == null) return false;
            }
            return true;
        });
        return writing;
    }

    static Fg_P2_Webview page(Fg_P2 writing, int i) {
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, which is
        // the position unless getItemId is overridden; this gives null until that page is created.
        return (Fg_P2_Webview) writing.getChildFragmentManager().findFragmentByTag("f" + i);
    }

    static String lastUrl(WebView view) {
        // The shadow records every loadUrl argument, so "javascript:" calls made by the page show
        // up here as the latest URL.
        return shadowOf(view).getLastLoadedUrl();
    }

    static void pageFinished(WebView view) {
        // Stands in for the asset finishing its load; the URL passed is always ASSET.
        shadowOf(view).getWebViewClient().onPageFinished(view, ASSET);
    }

    @Test
    public void writingTabHasAPagePerCharacterMovedByButtonsAndIndicator() {
        Fg_P2 writing = openWriting("学习", 2);
        assertEquals(2, writing.writingAdapter.getItemCount());
        Fg_P2_Webview xue = page(writing, 0), xi = page(writing, 1);
        assertEquals("HỌC", xue.hanVietText.getText().toString());
        assertEquals("8", xue.sonetText.getText().toString());
        assertEquals("Hình thanh", xue.lucThuText.getText().toString());
        assertEquals("子, 冖", xue.boTpText.getText().toString());
        assertEquals("TẬP", xi.hanVietText.getText().toString());

        // The stroke page is the local asset, handed the character's strokes once it has loaded.
        assertEquals(ASSET, lastUrl(xue.webView));
        pageFinished(xue.webView);
        // The actual URL is the failure message, so a mismatch in the stroke JSON is visible in
        // the report.
        assertTrue(lastUrl(xue.webView), lastUrl(xue.webView).startsWith("javascript:load_JSONData('', '[[[30,8],[36,20]]"));
        pageFinished(xi.webView);
        assertTrue(lastUrl(xi.webView).startsWith("javascript:load_JSONData('', '[[[20,15],[80,15]"));

        // The first click turns the shade off; the second test shows that another click sends
        // 'showOutline' again.
        xue.shadeCheckBox.performClick();
        assertEquals("javascript:shouldShowOutline('hideOutline')", lastUrl(xue.webView));
        assertEquals(activity.getString(R.string.hide_shade), ShadowToast.getTextOfLatestToast());
        xue.guideButton.performClick();
        assertEquals("javascript:veMau()", lastUrl(xue.webView));
        xue.practiceButton.performClick();
        assertEquals("javascript:quiz()", lastUrl(xue.webView));
        // At this point swiping between characters is expected to be off, with the toggle
        // unchecked to match.
        assertFalse(writing.swipeToggle.isChecked());
        assertFalse(writing.writingPager.isUserInputEnabled());

        xue.hanTuDialogImage.performClick();
        // The dialog's entries list is found by its id inside the most recent AlertDialog.
        RecyclerView entries = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rc_dialog_hantu);
        assertTrue(entries.getAdapter().getItemCount() > 0);

        writing.downButton.performClick();
        // Advances the main looper's clock 500 ms so the pager's page change and the indicator's
        // update both run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, writing.writingPager.getCurrentItem());
        assertEquals(1, writing.pagerIndicator.currentPage);

        // A tap on the indicator's first dot moves the pager back to the first character.
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP is sent, at x 4 and y 6 near the left edge, so the indicator must
        // choose the page from the up event alone.
        writing.pagerIndicator.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 4, 6, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, writing.writingPager.getCurrentItem());
        assertEquals(0, writing.pagerIndicator.currentPage);
    }

    @Test
    public void componentOpensItsCharacterPageWithItsOwnData() throws InterruptedException {
        Fg_P2_Webview zhong = page(openWriting("中国", 2), 0);
        TextView components = zhong.boTpText;
        // The spans are taken in order: the test relies on links[0] opening 口 and links[1] opening
        // 丨.
        ClickableSpan[] links = ((Spanned) components.getText()).getSpans(0, components.length(), ClickableSpan.class);
        links[0].onClick(components);
        waitFor(() -> SampleData.shown(activity) instanceof Fg_P2_Webview_Hantu);
        Fg_P2_Webview_Hantu kou = (Fg_P2_Webview_Hantu) SampleData.shown(activity);
        // The character row loads after the page is shown, so its fields are read only once
        // wordData is set.
        waitFor(() -> kou.wordData != null);
        assertEquals("口", kou.previewText.getText().toString());
        assertEquals("KHẨU", kou.hanVietText.getText().toString());
        assertEquals("3", kou.sonetText.getText().toString());
        assertEquals(ASSET, lastUrl(kou.webView));
        pageFinished(kou.webView);
        // An exact match: 口's three strokes, each given as a list of points.
        assertEquals("javascript:load_JSONData('', '[[[20,22],[24,82]],[[20,22],[80,22],[76,82]],[[24,78],[76,78]]]')", lastUrl(kou.webView));
        kou.shadeCheckBox.performClick();
        assertEquals("javascript:shouldShowOutline('hideOutline')", lastUrl(kou.webView));
        kou.shadeCheckBox.performClick();
        assertEquals("javascript:shouldShowOutline('showOutline')", lastUrl(kou.webView));
        // 口 has no "tdtd" dictionary: each of the others stands under its own name.
        kou.hanTuDialogImage.performClick();
        AlertDialog characters = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(List.of("KHẨU", "* Từ điển phổ thông", "- Miệng, mồm.", "* Từ điển Thiền Chửu", "- Miệng.",
                "* Từ ghép", "- 人口"), WordDetailTest.texts(characters.findViewById(R.id.rc_dialog_hantu)));
        // Dismissed so that the check at the end proves no dialog was reopened.
        characters.dismiss();

        // A component with no character row keeps the page open on its preview alone.
        kou.backButton.performClick();
        waitFor(() -> SampleData.shown(activity) instanceof Fg_WordDetail_CNVI);
        links[1].onClick(components);
        waitFor(() -> SampleData.shown(activity) instanceof Fg_P2_Webview_Hantu);
        Fg_P2_Webview_Hantu shu = (Fg_P2_Webview_Hantu) SampleData.shown(activity);
        // There is no condition to wait for, because wordData stays null, so this gives the lookup
        // about 500 ms of real time (20 × 25 ms), idling the looper after each step.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals("丨", shu.previewText.getText().toString());
        assertNull(shu.wordData);
        // With no character data its dialog has nothing to show, and a tap opens none.
        shu.hanTuDialogImage.performClick();
        assertFalse(characters.isShowing());
        // The latest dialog is still the dismissed one, which shows that the tap created no new
        // dialog.
        assertEquals(characters, ShadowAlertDialog.getLatestAlertDialog());
    }
}
