/*
 * Tests the main dictionary screen through MainActivity. start() launches the app with sample data
 * and casts the fragment that is shown. search() types into the search view and waits for the
 * result list to get a new adapter, and rows() renders every adapter item into a
 * "word|pinyin|meaning|note" string so whole rows can be compared. The tests cover search in
 * Chinese, pinyin and Vietnamese, opening a word and reading the history tab, rotation, the
 * translate tab's URL for each query language, searchWord, the connectivity broadcast and the
 * drawer menu.
 */
package com.jalrovik.bibidict;

import static com.jalrovik.bibidict.SampleData.idle;
import static com.jalrovik.bibidict.SampleData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalrovik.bibidict.Fragment.Fg_Grammar.Fg_Grammar_Title;
import com.jalrovik.bibidict.Fragment.Fg_Sotay.Fg_Sotay_Title;
import com.jalrovik.bibidict.Fragment.Fg_Tu_Dien.Fg_TuDien;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_WordDetail_VICN;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_WordDetail_CNVI;
import com.jalrovik.bibidict.Object.ObjectWordGeneral;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start and the dictionary screen, driven through MainActivity as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryScreenTest {
    /**
     * Replaced after each configuration change, because the change builds a new activity instance.
     */
    private MainActivity activity;

    private Fg_TuDien start() {
        activity = SampleData.start();
        return (Fg_TuDien) shown();
    }

    private Fragment shown() {
        return SampleData.shown(activity);
    }

    /** Types the query and returns the rows the result list shows, as "word|pinyin|meaning|note". */
    private static List<String> search(Fg_TuDien tudien, String query) {
        ListView list = tudien.tabS2.resultList;
        // Each finished search installs a new adapter. Waiting until the list holds a different
        // instance than this one is how the method knows the rows belong to the new query.
        ListAdapter before = list.getAdapter();
        tudien.searchView.setQuery(query, false);
        waitFor(() -> list.getAdapter() != before);
        return rows(list);
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // A null convertView makes the adapter inflate a fresh row for every index, so no recycled
        // view carries text from another row.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.word_general) + "|" + text(row, R.id.pinyin_general) + "|"
                    + text(row, R.id.content_general) + "|" + text(row, R.id.ghichu_general));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheDictionaryScreen() {
        assertTrue(start().isVisible());
    }

    @Test
    public void typingChinesePinyinOrVietnameseListsMatchingWords() {
        Fg_TuDien tudien = start();
        // Rows for HSK words carry the note title resource followed by the level text, so the
        // expected note is built from the same resource.
        String note = activity.getString(R.string.title_ghichu) + "Từ HSK 1";
        assertEquals("学习|xué xí|1.học; học tập  2.noi theo; học theo  |" + note, search(tudien, "学习").get(0));
        // Pinyin typed without tones or spaces finds the same first row as the characters.
        assertEquals("学习|xué xí|1.học; học tập  2.noi theo; học theo  |" + note, search(tudien, "xuexi").get(0));
        // A Vietnamese query lists Vietnamese headwords with an empty pinyin column and Chinese in
        // the meaning column.
        assertTrue(search(tudien, "học tập").contains("học tập||1.学习  |"));
        // A query with no match still yields one row, whose meaning is the zero_search string and
        // whose other columns are empty.
        assertEquals("||" + activity.getString(R.string.zero_search) + "|", search(tudien, "qqqq").get(0));
    }

    @Test
    public void tappingAWordOpensItsPageAndTheHistoryTabListsItFirst() {
        Fg_TuDien tudien = start();
        ListView results = tudien.tabS2.resultList;
        int row = search(tudien, "học tập").indexOf("học tập||1.学习  |");
        // The row view's own click handler opens the word page, and idle lets the fragment
        // transaction run before the check.
        results.getAdapter().getView(row, null, results).performClick();
        idle();
        assertTrue(shown() instanceof Fg_WordDetail_VICN);
        assertEquals("học tập", ((ObjectWordGeneral) shown().getArguments().getParcelable("obj")).w);

        activity.onBackPressed();
        idle();
        // Tab 0 is the history tab. The word just opened must come first, ahead of the words
        // already listed there.
        tudien.tablayout.getTabAt(0).select();
        idle();
        List<String> words = new ArrayList<>();
        // Only the word column of each history row is compared.
        for (String history : rows(tudien.tabS1.listView)) words.add(history.split("\\|")[0]);
        assertEquals(Arrays.asList("học tập", "学习", "你好", "xin chào"), words);
    }

    @Test
    public void turningThePhoneLeavesTheDictionaryScreenAndAWordsPageWorking() {
        // The sample data is installed by hand because this test builds the activity itself
        // instead of calling start().
        SampleData.install(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> phone = Robolectric.buildActivity(MainActivity.class).setup();
        // The configuration is copied so the activity's own object is left alone.
        // configurationChange recreates the activity, so both the activity and the screen are
        // fetched again.
        Configuration landscape = new Configuration(phone.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        phone.configurationChange(landscape);
        activity = phone.get();
        Fg_TuDien tudien = (Fg_TuDien) shown();
        assertTrue(search(tudien, "学习").get(0).startsWith("学习|"));
        tudien.tablayout.getTabAt(0).select();
        idle();
        // The search made after the rotation is at the top of the history tab.
        assertTrue(rows(tudien.tabS1.listView).get(0).startsWith("学习|"));

        activity.searchWord("学习");
        waitFor(() -> shown() instanceof Fg_WordDetail_CNVI);
        // The same Configuration object is switched back to portrait. Rotating while the word page
        // is shown checks that the page survives and that Back still returns to the dictionary
        // screen.
        landscape.orientation = Configuration.ORIENTATION_PORTRAIT;
        phone.configurationChange(landscape);
        activity = phone.get();
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof Fg_TuDien);
    }

    @Test
    public void translateTabLoadsTheTranslationForTheQuerysLanguage() {
        Fg_TuDien tudien = start();
        search(tudien, "xin chào");
        // Tab 2 is the translate tab. Selecting it loads the URL for the last query, with the
        // languages picked from the query's script: Vietnamese text goes vi to zh-CN, and Chinese
        // text goes the other way.
        tudien.tablayout.getTabAt(2).select();
        assertEquals("https://translate.google.com/?um=1&ie=UTF-8&sl=vi&tl=zh-CN&op=translate&text=" + Uri.encode("xin chào"),
                shadowOf(tudien.tabS3.webView).getLastLoadedUrl());
        search(tudien, "中国");
        tudien.tablayout.getTabAt(2).select();
        assertEquals("https://translate.google.com/?um=1&ie=UTF-8&sl=zh-CN&tl=vi&op=translate&text=" + Uri.encode("中国"),
                shadowOf(tudien.tabS3.webView).getLastLoadedUrl());
    }

    @Test
    public void searchWordOpensTheExactWordOrSaysNothingWasFound() {
        start();
        // The lookup is waited for rather than read at once. An exact hit opens the
        // Chinese-to-Vietnamese word page with that word, and a miss shows the zero_search toast.
        activity.searchWord("学习");
        waitFor(() -> shown() instanceof Fg_WordDetail_CNVI);
        assertEquals("学习", ((ObjectWordGeneral) shown().getArguments().getParcelable("obj")).w);
        activity.searchWord("qqqq");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.zero_search), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void losingTheNetworkIsToldByTheRegisteredReceiver() {
        start();
        // The broadcast goes to a receiver the activity registered, and idle runs the delivery on
        // the main looper before the toast is read.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        idle();
        assertEquals(activity.getString(R.string.toastRequestInternet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerMenuOpensGrammarNotebooksAndDictionary() {
        start();
        // Each drawer item is picked by its id and checked against the fragment it leaves shown.
        SampleData.menu(activity, R.id.nav_nguphap);
        assertTrue(shown() instanceof Fg_Grammar_Title);
        SampleData.menu(activity, R.id.nav_sotay);
        assertTrue(shown() instanceof Fg_Sotay_Title);
        SampleData.menu(activity, R.id.nav_tudien);
        assertTrue(shown() instanceof Fg_TuDien);
    }
}
