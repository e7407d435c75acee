/*
 * Robolectric tests of the search and notebook queries against sample data installed before each
 * test. setUp installs the data, then sets the static queryBuilder and database on MainActivity,
 * so code that reaches them there sees this test's objects; tearDown closes the database. search()
 * flattens results to "table:word", so expected lists read plainly.
 */
package app.dict.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.Object.ObjectWordGeneral;
import com.jalrovik.bibidict.SampleData;

import app.dict.query.model.NoteEntry;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDatabaseTest {
    private DictionaryDatabase db;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Installed before the database is opened, so DictionaryDatabase finds data.db in place
        // instead of making an empty one.
        SampleData.install(context);
        MainActivity.queryBuilder = new SearchIndex(context);
        MainActivity.database = db = new DictionaryDatabase(context);
    }

    @After
    public void tearDown() {
        db.close();
    }

    private List<String> search(String text) {
        List<String> words = new ArrayList<>();
        // blockingGet waits for the Single, so every assertion sees the finished result.
        for (ObjectWordGeneral word : db.searchWords(text).blockingGet()) {
            words.add(word.table + ":" + word.w);
        }
        return words;
    }

    @Test
    public void chineseFindsCnviByPrefixThenExcv() {
        // Chinese input matches cnvi words by prefix, shortest first; a phrase that matches no
        // cnvi word falls through to excv example sentences.
        assertEquals(Arrays.asList("cnvi:学", "cnvi:学习"), search("学"));
        assertEquals(Arrays.asList("excv:我每天学习汉语。"), search("我每天"));
    }

    @Test
    public void exampleSearchMarksTheWordAsWritten() {
        ArrayList<ObjectWordGeneral> examples = Single.create(new ExampleSearchQuery(db, "一会(儿)")).blockingGet();
        // The red font tag wraps the query exactly as typed, brackets included.
        assertEquals("请等<font color='red'>一会(儿)</font>。", examples.get(0).w);
    }

    @Test
    public void pinyinWithAndWithoutTones() {
        // "í" is a pinyin tone here, not a Vietnamese letter: cnvi is searched.
        assertEquals(Arrays.asList("cnvi:学习"), search("xuéxí"));
        assertEquals(Arrays.asList("cnvi:中国"), search("zhong guo"));
    }

    @Test
    public void vietnameseFindsVicnWithFormattedMeanings() {
        ArrayList<ObjectWordGeneral> words = db.searchWords("học").blockingGet();
        assertEquals(2, words.size());
        assertEquals("học", words.get(0).w);
        assertEquals("học tập", words.get(1).w);
        // The formatted meaning is compared character for character, numbering and trailing spaces
        // included.
        assertEquals("1.学; 学习  ", words.get(0).m);
        // Input without diacritics, "trung quoc", still finds the vicn word.
        assertEquals(Arrays.asList("vicn:Trung Quốc"), search("trung quoc"));
    }

    @Test
    public void unmatchedPhraseFallsBackToItsWords() {
        // No word spells the whole phrase, so results come from its parts, in the order they
        // appear.
        assertEquals(Arrays.asList("cnvi:学习", "cnvi:汉字"), search("学习汉字"));
    }

    @Test
    public void nothingFound() {
        // Letters with no match and bare punctuation both return empty lists rather than failing.
        assertTrue(search("zzz").isEmpty());
        assertTrue(search("?!").isEmpty());
    }

    @Test
    public void wordAddedToNotebookIsListedAsNotRemembered() {
        ObjectWordGeneral word = db.searchWords("中国").blockingGet().get(0);
        // Assigns the word with the string "1 ", after which the titles read back are those of
        // notebook 1 alone.
        db.updateNoteAssignment(word, "1 ");
        assertEquals("Từ vựng HSK 1", db.getNoteTitles(word.id, "cnvi"));
        List<String> ids = new ArrayList<>();
        for (NoteEntry entry : Single.create(new NoteListQuery(db, 1, "", 2)).blockingGet()) {
            ids.add(entry.id);
        }
        // Compared as sets, so the order the list comes in does not matter.
        assertEquals(new HashSet<>(Arrays.asList("4cnvi", "8cnvi", "5cnvi")), new HashSet<>(ids));
    }
}
