/*
 * Tests the grammar screens opened from the drawer, using the sample data's four grammar entries.
 * With the SampleData rx rule in force, list counts are read right after each click or query,
 * without any waits. Favourite toggles are checked both in the visible list and in the grammar
 * table, through SampleData.column queries.
 */
package com.jalrovik.bibidict.Fragment.Fg_Grammar;

import static com.jalrovik.bibidict.SampleData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.R;
import com.jalrovik.bibidict.SampleData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Grammar, opened from the drawer: list, search, favourites, detail. */
@RunWith(RobolectricTestRunner.class)
public class GrammarScreenTest {
    private MainActivity activity;

    @Rule
    public final TestRule rx = SampleData.rxOnTestThread();

    @Before
    public void setUp() {
        // Every test starts from the grammar title list.
        activity = SampleData.start();
        SampleData.menu(activity, R.id.nav_nguphap);
    }

    private ListView list() {
        return activity.findViewById(R.id.lv_title_grammar);
    }

    @Test
    public void listSearchesFiltersFavouritesAndTogglesOne() {
        // The sample data has four rows. A search for 了 keeps one, and clearing the query brings
        // all four back before the filter is tried.
        assertEquals(4, list().getAdapter().getCount());
        ((SearchView) activity.findViewById(R.id.search_view_grammar)).setQuery("了", false);
        assertEquals(1, list().getAdapter().getCount());
        ((SearchView) activity.findViewById(R.id.search_view_grammar)).setQuery("", false);

        // With the favourites toggle on, only the one entry already marked is listed; turning it
        // off shows all four again.
        ToggleButton filter = activity.findViewById(R.id.tg_filter_grammar_title_yeuthich);
        filter.performClick();
        assertEquals(1, list().getAdapter().getCount());
        filter.performClick();
        assertEquals(4, list().getAdapter().getCount());

        // Row 2 (id 2) becomes a favourite, in the database and in the filtered list.
        View row = list().getAdapter().getView(1, null, list());
        // The toggle inside the inflated row for id 2 writes the favourite flag straight to the
        // database, which reads back as "1".
        row.findViewById(R.id.tg_grammar_yeuthich).performClick();
        assertEquals("1", SampleData.column("SELECT yeuthich FROM grammar WHERE id=2"));
        filter.performClick();
        assertEquals(2, list().getAdapter().getCount());
    }

    @Test
    public void rowOpensDetailWithContentsAndExamplesThatSpeak() {
        list().getAdapter().getView(0, null, list()).performClick();
        idle();
        assertEquals("Câu chữ 是……的", ((TextView) activity.findViewById(R.id.tv_grammar_titleDetail)).getText().toString());
        RecyclerView contents = activity.findViewById(R.id.rc_grammar_contentsDetail);
        RecyclerView examples = activity.findViewById(R.id.rc_grammar_examplesDetail);
        assertEquals(2, contents.getAdapter().getItemCount());
        assertEquals(2, examples.getAdapter().getItemCount());
        // The first content item's text starts with the numbered sentence pattern.
        assertTrue(((TextView) contents.getChildAt(0)).getText().toString().startsWith("1. Chủ ngữ + 是"));

        // The first example's speech button passes its Chinese sentence to TextToSpeech, read back
        // from the Robolectric shadow.
        examples.getChildAt(0).findViewById(R.id.itemExSpeechGrammar).performClick();
        assertEquals("我是昨天来的。", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        ((ToggleButton) activity.findViewById(R.id.tg_grammar_yeuthichDetail)).performClick();
        // Entry 1 started as a favourite, so the detail screen's toggle clears it to "0".
        assertEquals("0", SampleData.column("SELECT yeuthich FROM grammar WHERE id=1"));
        // The menu image returns to the grammar title list.
        activity.findViewById(R.id.imgMenuGrammarDetail).performClick();
        idle();
        assertTrue(SampleData.shown(activity) instanceof Fg_Grammar_Title);
    }
}
