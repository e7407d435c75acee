/*
 * Checks each kind of word detail page (vicn, excv, exvc, cnvi) by opening a word through
 * MainActivity.openWordDetail and reading back what the page shows as flat lists of strings. open
 * picks the database getter by table name, and shown waits until the main frame's fragment has a
 * view. RxJava keeps its real schedulers in this class, so pages fill in later and the tests wait.
 * texts walks visible views depth first and lays out RecyclerViews so their rows exist, and rows
 * does the same for each adapter row of a ListView. Other tests tap clickable spans, tick
 * notebooks in dialogs and save notes, then check both the views and the database rows.
 */
package com.jalrovik.bibidict;

import static com.jalrovik.bibidict.SampleData.idle;
import static com.jalrovik.bibidict.SampleData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_WordDetail_EXCV;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_WordDetail_EXVC;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_WordDetail_VICN;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P1;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P3;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P4;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_WordDetail_CNVI;
import com.jalrovik.bibidict.Object.ObjectWordGeneral;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The word detail pages, opened through MainActivity as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class WordDetailTest {
    private MainActivity activity;

    @Before
    public void start() {
        // A fresh data.db per test, so notes and notebooks saved by one test are not seen by the
        // next.
        activity = SampleData.start();
    }

    private Fragment open(String table, String sql) {
        // Any name other than excv, exvc or vicn is read as cnvi; the getter runs the given SQL,
        // and the first word it returns is opened.
        ArrayList<ObjectWordGeneral> words = table.equals("excv") ? MainActivity.database.getExcvWords(sql)
                : table.equals("exvc") ? MainActivity.database.getExvcWords(sql)
                : table.equals("vicn") ? MainActivity.database.getVicnWords(sql) : MainActivity.database.getCnviWords(sql);
        activity.openWordDetail(words.get(0));
        return shown();
    }

    private Fragment shown() {
        // Waits for the view too, since a fragment found in the frame may not have created its
        // view yet.
        waitFor(() -> SampleData.shown(activity) != null && SampleData.shown(activity).getView() != null);
        return SampleData.shown(activity);
    }

    /** Every text shown under the view, in layout order, visible views only. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // A RecyclerView only has children for laid-out rows; measuring at 1080 px wide with
            // unbounded height and laying it out to that height makes every row a child before the
            // walk.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
        }
        // Buttons and edit fields are TextViews too, and they are skipped so neither button labels
        // nor typed input appear in the lists.
        if (view instanceof TextView && !(view instanceof Button) && !(view instanceof EditText)) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are walked in index order, the order the expected lists follow.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Every row of the list's adapter, as the texts it shows. */
    private static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        // Each row is built fresh with no recycled view, then walked by texts.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(texts(list.getAdapter().getView(i, null, list)));
        return rows;
    }

    private static Fragment tab(Fg_WordDetail_CNVI page, int position) {
        // The pager's tabs are child fragments tagged "f" plus their position, and they exist only
        // once the pager has made them.
        waitFor(() -> page.getChildFragmentManager().findFragmentByTag("f" + position) != null);
        return page.getChildFragmentManager().findFragmentByTag("f" + position);
    }

    private static String spoken() {
        // The last text spoken by the most recently created TextToSpeech.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    /**
     * Clicks the first clickable span whose covered text equals word, as a tap on that text would,
     * and fails, quoting the whole text, if no span matches.
     */
    private static void tapLink(TextView view, String word) {
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(word)) {
                span.onClick(view);
                return;
            }
        }
        fail("no link " + word + " in " + text);
    }

    @Test
    public void vicnWordShowsMeaningsWithPinyinAndExamples() {
        Fg_WordDetail_VICN page = (Fg_WordDetail_VICN) open("vicn", "SELECT id,word,content,ghichu FROM vicn WHERE id MATCH '1'");
        // The meanings adapter is set after the page view exists, so it is waited for separately.
        waitFor(() -> page.meansList.getAdapter() != null);
        assertEquals("học", page.previewView.getText().toString());
        // The order is part of speech, numbered sense, Chinese words with their pinyin in
        // brackets, and then each example as Vietnamese, pinyin and Chinese.
        assertEquals(List.of("ĐỘNG TỪ", "1. ", "学, 学习", "[xué; xué xí]",
                        "Tôi học tiếng Trung mỗi ngày.", "wǒ měi tiān xué zhōng wén", "我每天学中文。",
                        "Em đang học bài.", "wǒ zài xué xí gōng kè", "我在学习功课。"),
                texts(page.meansList));
    }

    @Test
    public void excvAndExvcEntriesShowTheirTextsAndSpeak() {
        Fg_WordDetail_EXCV excv = (Fg_WordDetail_EXCV) open("excv", "SELECT id,e,m,p,ghichu FROM excv WHERE id MATCH '1'");
        // The example's Chinese appears twice before its pinyin and meaning, and the list ends
        // with the save-note label.
        assertEquals(List.of("我每天学习汉语。", "我每天学习汉语。", "wǒ měi tiān xué xí hàn yǔ", "Tôi học tiếng Hán mỗi ngày.", "Lưu ghi chú"),
                texts(excv.getView()));
        excv.speechButton.performClick();
        // The speech button speaks the Chinese text in both directions; for exvc that is the
        // translation, not the Vietnamese shown first.
        assertEquals("我每天学习汉语。", spoken());

        Fg_WordDetail_EXVC exvc = (Fg_WordDetail_EXVC) open("exvc", "SELECT id,e,m,p,ghichu FROM exvc WHERE id MATCH '2'");
        assertEquals(List.of("Em đang học bài.", "Em đang học bài.", "wǒ zài xué xí gōng kè", "我在学习功课。", "Lưu ghi chú"),
                texts(exvc.getView()));
        exvc.speechButton.performClick();
        assertEquals("我在学习功课。", spoken());
    }

    @Test
    public void savedNoteOfAnExampleStaysWhenItsPageIsMadeAgain() {
        // Built through an ActivityController so the test can recreate the activity; it still runs
        // on the data.db installed in @Before.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        activity = app.get();
        for (String table : List.of("excv", "exvc")) {
            // Both tables go through the same steps, each with its example of id 1.
            Fragment page = open(table, "SELECT id,e,m,p,ghichu FROM " + table + " WHERE id MATCH '1'");
            EditText input = page.getView().findViewById(table.equals("excv") ? R.id.ed_ghichu_excv : R.id.ed_ghichu_exvc);
            input.setText("ôn tập");
            page.getView().findViewById(table.equals("excv") ? R.id.btnUpdateGhichu_excv : R.id.btnUpdateGhichu_exvc).performClick();
            // Android makes the activity again (the app was left and its process ended, say): its pages come back.
            app.recreate();
            // recreate leaves a new activity in the controller, so the reference is taken again.
            activity = app.get();
            TextView note = shown().getView().findViewById(table.equals("excv") ? R.id.tv_ghichu_excv : R.id.tv_ghichu_exvc);
            assertEquals("ôn tập", note.getText().toString());
            // name_table tells the two rows apart, since both have id_table 1.
            assertEquals("ôn tập", SampleData.column("SELECT ghichu FROM history_search WHERE id_table = 1 AND name_table = '" + table + "'"));
        }
    }

    @Test
    public void notebooksAndNoteAreSavedAndShownAgain() {
        String sql = "SELECT id,word,content,ghichu FROM vicn WHERE id MATCH '3'";
        Fg_WordDetail_VICN page = (Fg_WordDetail_VICN) open("vicn", sql);
        waitFor(() -> page.meansList.getAdapter() != null);
        // The dialog lists the two sample notebooks; ticking both and confirming shows their names
        // joined by " / ".
        page.addSotayButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView titles = dialog.getListView();
        assertEquals(2, titles.getCount());
        titles.performItemClick(null, 0, 0);
        titles.performItemClick(null, 1, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Từ vựng cao cấp / Từ vựng HSK 1", page.sotayView.getText().toString());

        // Saving the note shows it in noteView and clears the input.
        page.noteInput.setText("chào hỏi");
        page.updateNoteButton.performClick();
        assertEquals("chào hỏi", page.noteView.getText().toString());
        assertEquals("", page.noteInput.getText().toString());

        // Popping the page and opening the word again makes a new fragment, which must read the
        // notebooks and the note back from the database.
        activity.getSupportFragmentManager().popBackStackImmediate();
        Fg_WordDetail_VICN again = (Fg_WordDetail_VICN) open("vicn", sql);
        // again != page keeps the checks from passing on the old page instance.
        waitFor(() -> again != page && again.meansList.getAdapter() != null);
        assertEquals(View.VISIBLE, again.sotayLayout.getVisibility());
        assertEquals("Từ vựng cao cấp / Từ vựng HSK 1", again.sotayView.getText().toString());
        assertEquals(View.VISIBLE, again.noteLayout.getVisibility());
        assertEquals("chào hỏi", again.noteView.getText().toString());
    }

    @Test
    public void cnviWordShowsVocabularyExamplesAndGrammarTabs() {
        // A note is written on excv id 9 first, and it later shows as "Ghi chú: câu mẫu" under the
        // first example in the examples tab.
        MainActivity.database.updateNoteComment(9, "excv", "câu mẫu");
        Fg_WordDetail_CNVI page = (Fg_WordDetail_CNVI) open("cnvi", "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE id MATCH '8'");
        Fg_P1 vocabulary = page.page1;
        // Both recyclers are filled after the view exists, so all three are waited for before
        // texts reads them.
        waitFor(() -> vocabulary.getView() != null && vocabulary.meansRecycler.getAdapter() != null
                && vocabulary.hanVietRecycler.getAdapter() != null);
        assertEquals(List.of("人", "[rén]", "Sổ tay: ", "Từ vựng HSK 1", "Từ loại: ", "Danh từ",
                "DANH TỪ", "1. người; con người", "他是好人。", "tā shì hǎo rén", "Anh ấy là người tốt.",
                "我是中国人。", "wǒ shì zhōng guó rén", "Tôi là người Trung Quốc.",
                "Lượng từ: ", "个", " [gè]", "一个人", "Từ ghép: ", "中国", "Hán Việt", "人 : NHÂN", "Lưu ghi chú"),
                texts(vocabulary.getView()));
        vocabulary.speechButton.performClick();
        assertEquals("人", spoken());
        // At this point history_search holds exactly one row for this word.
        assertEquals("1", SampleData.column("SELECT count(*) FROM history_search WHERE id_table = 8 AND name_table = 'cnvi'"));

        RecyclerView hanViet = vocabulary.hanVietRecycler;
        // Tapping the first Hán Việt item opens a dialog with that character's entries.
        hanViet.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemHanVietDialogHanTu).performClick();
        Dialog characters = ShadowDialog.getLatestDialog();
        assertEquals(List.of("NHÂN", "* Từ điển phổ thông", "- Người.", "* Từ điển trích dẫn", "- Người khác.",
                        "* Từ điển Thiền Chửu", "- Người, giống khôn nhất trong loài động vật.", "* Từ ghép", "- 中国人"),
                texts(characters.findViewById(R.id.rc_dialog_hantu)));
        characters.dismiss();

        // Selecting tab 2 precedes looking up tabs 2 and 3 by tag, and both adapters are waited
        // for before the rows are read.
        page.tabLayout.getTabAt(2).select();
        Fg_P3 examples = (Fg_P3) tab(page, 2);
        Fg_P4 grammar = (Fg_P4) tab(page, 3);
        waitFor(() -> examples.adapter != null && grammar.adapter != null);
        // Each example row ends with a note line, which is empty when the example has none.
        assertEquals(List.of(List.of("1", "Lượng từ 个", "HSK 1", "Đếm người và vật")), rows(grammar.listView));
        assertEquals(List.of(List.of("我是中国人。", "wǒ shì zhōng guó rén", "Tôi là người Trung Quốc.", "Ghi chú: câu mẫu"),
                        List.of("十个人", "shí gè rén", "mười người", ""),
                        List.of("他是好人。", "tā shì hǎo rén", "Anh ấy là người tốt.", "")),
                rows(examples.listView));
        // Passing row 0's view back as convertView checks that a reused view shows row 1's texts
        // with an empty note line, with row 0's note cleared.
        View recycled = examples.adapter.getView(0, null, examples.listView);
        assertEquals(List.of("十个人", "shí gè rén", "mười người", ""), texts(examples.adapter.getView(1, recycled, examples.listView)));
    }

    @Test
    public void tappedLinkOpensThatWord() {
        Fg_WordDetail_CNVI page = (Fg_WordDetail_CNVI) open("cnvi", "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE id MATCH '1'");
        // The synonym row becoming visible is the sign that the linked texts are set.
        waitFor(() -> page.page1.getView() != null && page.page1.synonymLayout.getVisibility() == View.VISIBLE);
        assertEquals("学, 习", page.page1.compoundView.getText().toString());
        // Tapping 学 opens a new CNVI page for that word, and back returns to the very same page
        // instance.
        tapLink(page.page1.synonymView, "学");
        waitFor(() -> SampleData.shown(activity) != page);
        Fg_WordDetail_CNVI opened = (Fg_WordDetail_CNVI) shown();
        assertEquals("学", opened.previewView.getText().toString());
        opened.backButton.performClick();
        idle();
        assertEquals(page, SampleData.shown(activity));
    }

    /** The text view under view that shows text, or null. */
    private static TextView find(View view, String text) {
        // Depth first; the first match in child order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps a character the dictionary lacks (zero_search is said), then one it holds (its page opens). */
    private void tapLinksOf(TextView view, String lacking, String held) {
        Fragment before = SampleData.shown(activity);
        tapLink(view, lacking);
        // The toast is compared with zero_search and waited for, since the lookup does not finish
        // at once.
        waitFor(() -> activity.getString(R.string.zero_search).equals(ShadowToast.getTextOfLatestToast()));
        tapLink(view, held);
        waitFor(() -> SampleData.shown(activity) != before);
        // The page that opens previews the held character.
        assertEquals(held, ((Fg_WordDetail_CNVI) shown()).previewView.getText().toString());
    }

    @Test
    public void tappedCharacterInTheHanTuDialogOpensItsWord() {
        Fg_WordDetail_CNVI page = (Fg_WordDetail_CNVI) open("cnvi", "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE id MATCH '8'");
        waitFor(() -> page.page1.getView() != null && page.page1.hanVietRecycler.getAdapter() != null);
        // Called only to lay out the recycler, so the view holder at position 0 exists.
        texts(page.page1.hanVietRecycler);
        page.page1.hanVietRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemHanVietDialogHanTu).performClick();
        View entries = ShadowDialog.getLatestDialog().findViewById(R.id.rc_dialog_hantu);
        // Lays out the dialog's list so its rows, and the linked text in them, exist for find.
        texts(entries);
        // In "- 中国人", 国 is missing from the sample dictionary and 中 is in it.
        tapLinksOf(find(entries, "- 中国人"), "国", "中");
    }

    @Test
    public void tappedCharacterInGrammarContentsOpensItsWord() {
        SampleData.menu(activity, R.id.nav_nguphap);
        ListView grammar = activity.findViewById(R.id.lv_title_grammar);
        // The grammar titles load in the background, so the adapter and its first rows are waited
        // for.
        waitFor(() -> grammar.getAdapter() != null && grammar.getAdapter().getCount() > 0);
        grammar.getAdapter().getView(0, null, grammar).performClick();
        waitFor(() -> activity.findViewById(R.id.rc_grammar_contentsDetail) != null);
        RecyclerView contents = activity.findViewById(R.id.rc_grammar_contentsDetail);
        waitFor(() -> contents.getAdapter() != null);
        texts(contents);
        // The first child of the contents list is a linked TextView; 是 is missing from the
        // dictionary and 的 is in it.
        tapLinksOf((TextView) contents.getChildAt(0), "是", "的");
    }

    @Test
    public void cnviNotebooksAndNoteAreSaved() {
        Fg_WordDetail_CNVI page = (Fg_WordDetail_CNVI) open("cnvi", "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE id MATCH '1'");
        Fg_P1 vocabulary = page.page1;
        waitFor(() -> vocabulary.getView() != null && vocabulary.remarkLayout.getVisibility() == View.VISIBLE);
        // The word already belongs to one sample notebook, so ticking row 0 adds the other, and
        // both names show in the vocabulary tab's noteView.
        page.addButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Từ vựng cao cấp / Từ vựng HSK 1", vocabulary.noteView.getText().toString());
        // getNoteTitles reads the same joined names back from the database for cnvi id 1.
        assertEquals("Từ vựng cao cấp / Từ vựng HSK 1", MainActivity.database.getNoteTitles(1, "cnvi"));

        vocabulary.remarkEdit.setText("ôn lại");
        vocabulary.updateRemarkView.performClick();
        assertEquals("ôn lại", vocabulary.remarkView.getText().toString());
        // The remark is kept in the ghichu column of the cnvi table itself, not in a notebook row.
        assertEquals("ôn lại", SampleData.column("SELECT ghichu FROM cnvi WHERE id MATCH '1'"));
    }
}
