/*
 * Drives the notebook screen of MainActivity on the sample database, which setUp installs and then
 * opens from the drawer before every test. Each test clicks real views (rows built through the
 * list adapters, popup-menu items, dialog buttons). It then checks both the adapters' counts and
 * the rows in list_title_sotay and list_detail_sotay through SampleData.column. The rx rule makes
 * RxJava work finish inside the clicks, and SampleData.idle runs main-looper posts such as popups
 * and dialog clicks before the next step. The tests rely on the sample data: two notebooks, the
 * second locked, and four words in the first.
 */
package com.jalrovik.bibidict.Fragment.Fg_Sotay;

import static com.jalrovik.bibidict.SampleData.column;
import static com.jalrovik.bibidict.SampleData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_WordDetail_VICN;
import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.Object.ObjectWordGeneral;
import com.jalrovik.bibidict.R;
import com.jalrovik.bibidict.SampleData;
import com.wajahatkarim3.easyflipview.EasyFlipView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Notebooks, opened from the drawer: list, words, flashcards; the locked notebook stays locked. */
@RunWith(RobolectricTestRunner.class)
public class NotebookScreenTest {
    private MainActivity activity;

    /**
     * Set before each test and reset after it, so the scheduler overrides do not carry into other
     * test classes in the same JVM.
     */
    @Rule
    public final TestRule rx = SampleData.rxOnTestThread();

    @Before
    public void setUp() {
        // A fresh data.db per test, so counts such as the two sample notebooks hold whatever
        // earlier tests wrote.
        activity = SampleData.start();
        SampleData.menu(activity, R.id.nav_sotay);
    }

    /**
     * The fragment in the main frame, compared before and after a click to tell whether the click
     * navigated.
     */
    private Fragment shown() {
        return SampleData.shown(activity);
    }

    /**
     * Read at each call, so a count taken after a search or a delete reflects whatever adapter the
     * list holds at that moment.
     */
    private ListAdapter titles() {
        return ((ListView) activity.findViewById(R.id.lv_title_sotay)).getAdapter();
    }

    private ListAdapter words() {
        return ((ListView) activity.findViewById(R.id.lv_detail_sotay)).getAdapter();
    }

    /**
     * Builds the row with no recycled view instead of taking a laid-out child, so clicks on it
     * work only through listeners that getView itself attached, never through the ListView's
     * item-click listener.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Picks an item of the popup menu the last click opened. */
    private static void popupItem(int position) {
        // Runs the popup's show first, so getLatestPopupWindow returns the window this click
        // opened rather than none or an older one.
        idle();
        // The popup's content view is the ListView of its items; in these tests item 0 leads to a
        // delete confirmation and item 1 to a text dialog.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) menu).performItemClick(null, position, 0);
        // Idles again so the dialog the item opens is already showing when confirm reads the
        // latest dialog.
        idle();
    }

    /** Types into the dialog_edit of the shown dialog (if text is given) and presses its positive button. */
    private static void confirm(String text) {
        // Takes the most recent dialog, so it must be called right after the step that opened it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Null leaves the edit field alone, as the delete confirmations here need no text.
        if (text != null) ((TextView) dialog.findViewById(R.id.edEdit)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the database change and the list refresh finish before the caller asserts.
        idle();
    }

    @Test
    public void notebooksSearchAddRenameAndDeleteLeavingOtherNotebooksWordsAndWholePagesOfItsOwn() {
        // The list starts with the two sample notebooks, and the query "cao" keeps only the one
        // whose name contains it.
        assertEquals(2, titles().getCount());
        ((SearchView) activity.findViewById(R.id.search_view_sotay)).setQuery("cao", false);
        assertEquals(1, titles().getCount());
        ((SearchView) activity.findViewById(R.id.search_view_sotay)).setQuery("", false);
        // The add button opens the name dialog, and the new notebook becomes a third row, read
        // back from the table by id 3.
        activity.findViewById(R.id.imgAdd_Sotay).performClick();
        confirm("Sổ mới");
        assertEquals(3, titles().getCount());
        assertEquals("Sổ mới", column("SELECT name_vi FROM list_title_sotay WHERE id=3"));

        ListView list = activity.findViewById(R.id.lv_title_sotay);
        // Row 2 is the notebook just added; popup item 1 renames it, and the new name lands in the
        // same row id.
        row(list, 2).findViewById(R.id.img_sotay_title_menu).performClick();
        popupItem(1);
        confirm("Sổ đổi tên");
        assertEquals("Sổ đổi tên", column("SELECT name_vi FROM list_title_sotay WHERE id=3"));

        // 你好 is also in notebook 11: deleting notebook 1 leaves it there.
        MainActivity.database.database.execSQL("UPDATE list_detail_sotay SET id_sotay='1 11 ' WHERE id MATCH '4cnvi'");
        // Row 0 is notebook 1; popup item 0 deletes it after a confirmation that takes no text.
        row(list, 0).findViewById(R.id.img_sotay_title_menu).performClick();
        popupItem(0);
        confirm(null);
        assertEquals(2, titles().getCount());
        assertNull(column("SELECT id FROM list_title_sotay WHERE id=1"));
        // id_sotay holds space-terminated notebook ids, so removing notebook 1 from "1 11 " must
        // drop only the leading "1 " and leave "11 ", not strip the 1s inside 11.
        assertEquals("11 ", column("SELECT id_sotay FROM list_detail_sotay WHERE id MATCH '4cnvi'"));
        // học was in notebook 1 alone: its row goes, and its page shows whole with no notebook checked.
        assertNull(column("SELECT id FROM list_detail_sotay WHERE id MATCH '1vicn'"));
        // Opening học again checks that its page still loads its meanings once its notebook row is
        // gone.
        activity.searchWord("học");
        idle();
        Fg_WordDetail_VICN page = (Fg_WordDetail_VICN) shown();
        assertTrue(page.meansList.getAdapter() != null);
        // The notebook picker must open with no notebook checked, since none holds the word any
        // more.
        page.addSotayButton.performClick();
        idle();
        assertEquals(0, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemCount());
    }

    @Test
    public void lockedNotebookOpensTheStoreLinkAndNotItsWords() {
        // Kept to prove that tapping the locked row leaves the in-app screen unchanged.
        Fragment before = shown();
        row(activity.findViewById(R.id.lv_title_sotay), 1).performClick();
        idle();
        // The tap starts an activity for the premium store link instead; Robolectric records the
        // intent rather than launching it.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.link_bibi_premium_market_google_play), store.getDataString());
        assertTrue(shown() == before);
    }

    @Test
    public void notebookWordsFilterSearchEditDeleteAndOpen() {
        // Row 0 is the notebook with four words, as its title's count shows.
        row(activity.findViewById(R.id.lv_title_sotay), 0).performClick();
        idle();
        assertTrue(shown() instanceof Fg_Sotay_Detail);
        assertEquals(4, words().getCount());
        assertEquals("Từ vựng HSK 1(4 từ)", ((TextView) activity.findViewById(R.id.tv_title_sotay)).getText().toString());

        Spinner spinner = activity.findViewById(R.id.spSotayDetailRemember);
        // Spinner position 1 leaves two of the four words, and position 0 brings all four back
        // before the search.
        spinner.setSelection(1);
        idle();
        assertEquals(2, words().getCount());
        spinner.setSelection(0);
        idle();
        ((SearchView) activity.findViewById(R.id.searchview_detail_sotay)).setQuery("xin", false);
        // The query "xin" matches one word; clearing it restores the full list the row positions
        // below rely on.
        assertEquals(1, words().getCount());
        ((SearchView) activity.findViewById(R.id.searchview_detail_sotay)).setQuery("", false);

        ListView list = activity.findViewById(R.id.lv_detail_sotay);
        View first = row(list, 0);
        // Popup item 1 on a word row edits its note, which is stored in the ghichu column of that
        // word's list_detail_sotay row, here 1cnvi.
        first.findViewById(R.id.img_detail_sotay_menu).performClick();
        popupItem(1);
        confirm("ghi chú mới");
        assertEquals("ghi chú mới", column("SELECT ghichu FROM list_detail_sotay WHERE id MATCH '1cnvi'"));

        // Popup item 0 on row 1 removes that word, 4cnvi, from the notebook; its row leaves the
        // table and three words remain.
        row(list, 1).findViewById(R.id.img_detail_sotay_menu).performClick();
        popupItem(0);
        confirm(null);
        assertEquals(3, words().getCount());
        assertNull(column("SELECT id FROM list_detail_sotay WHERE id MATCH '4cnvi'"));

        // With three words left, row 2 is học, and a tap opens its detail page with the word
        // passed as the obj argument.
        row(list, 2).performClick();
        idle();
        assertTrue(shown() instanceof Fg_WordDetail_VICN);
        assertEquals("học", ((ObjectWordGeneral) shown().getArguments().getParcelable("obj")).w);
    }

    @Test
    public void flashcardsShowIndexFlipAndRemember() {
        row(activity.findViewById(R.id.lv_title_sotay), 0).performClick();
        idle();
        // The flashcard button opens cards for this notebook's four words, and the index counts
        // from 1.
        activity.findViewById(R.id.imgFlashCard_detail_sotay).performClick();
        idle();
        TextView index = activity.findViewById(R.id.tv_index);
        assertEquals("1/4", index.getText().toString());

        DiscreteScrollView picker = activity.findViewById(R.id.picker);
        // The card is taken from the view holder at the current position, since DiscreteScrollView
        // reuses its item views.
        EasyFlipView card = picker.findViewHolderForAdapterPosition(picker.getCurrentItem()).itemView.findViewById(R.id.flipView);
        card.performClick();
        assertEquals(EasyFlipView.FlipState.BACK_SIDE, card.getCurrentFlipState());

        // Moving one card on shows 2/4; the remember toggle then sets remember to 1 on that card's
        // word, 4cnvi.
        picker.scrollToPosition(picker.getCurrentItem() + 1);
        idle();
        assertEquals("2/4", index.getText().toString());
        activity.findViewById(R.id.tg_flashcard_remember).performClick();
        assertEquals("1", column("SELECT remember FROM list_detail_sotay WHERE id MATCH '4cnvi'"));

        // One back from the first card is the last, học (1vicn): its detail page opens with it.
        picker.scrollToPosition(picker.getCurrentItem() - 2);
        idle();
        assertEquals("4/4", index.getText().toString());
        // The detail button opens the word on the current card, học, rather than the card first
        // shown.
        activity.findViewById(R.id.btn_flashcard_chitiet).performClick();
        idle();
        assertEquals("học", ((ObjectWordGeneral) shown().getArguments().getParcelable("obj")).w);
    }

    @Test
    public void flashcardsOfAnEmptyNotebookShowNoCard() {
        // A notebook made here has no words, and it lands at row 2 after the two samples.
        activity.findViewById(R.id.imgAdd_Sotay).performClick();
        confirm("Trống");
        row(activity.findViewById(R.id.lv_title_sotay), 2).performClick();
        idle();
        activity.findViewById(R.id.imgFlashCard_detail_sotay).performClick();
        idle();
        // Tapping speech with no card keeps the flashcard screen, and the index text stays empty.
        activity.findViewById(R.id.btn_flashcard_speech).performClick();
        assertTrue(shown() instanceof Fg_Sotay_FlashCard);
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_index)).getText().toString());
    }
}
