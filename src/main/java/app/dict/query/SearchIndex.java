/*
 * Turns a dictionary search string into full-text SQL queries, and splits text into lookup words.
 * buildSqlQueries escapes the input and asks classifyInput whether it is Chinese,
 * Vietnamese-toned, toned pinyin or bare letters, and whether it has an ASCII space. From that it
 * fills a map of six query strings for the cnvi, vicn, excv and exvc tables, in prefix or exact
 * form. classifyInput builds on containsChinese and the three tone-mark checks. The three
 * splitting methods return insertion-ordered maps from each distinct word to a new empty list, and
 * segmentWithJieba fetches the segmenter that the constructor initializes.
 */
package app.dict.query;

import android.content.Context;
import android.util.Log;

import com.jalrovik.bibidict.Object.ObjectWordGeneral;

import jackmego.com.jieba_android.JiebaSegmenter;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Has no fields; apart from the Jieba segmenter singleton, every method works only on its
 * arguments.
 */
public class SearchIndex {
    /**
     * Calls JiebaSegmenter.init with the Android context before any call to segmentWithJieba can
     * fetch the segmenter through getJiebaSegmenterSingleton.
     */
    public SearchIndex(Context context) {
        Log.d("app", "test1");
        JiebaSegmenter.init(context);
    }

    /**
     * inputText and type_search must be non-null, because replace and equals are called on them
     * directly. Prefix mode appends * to each full-text term, puts shorter column values first and
     * caps results at 20 rows. Exact mode drops the * so that terms match whole tokens only.
     */
    public Map<String, String> buildSqlQueries(String inputText, String type_search) {
        Map<String, String> sqlQueries = new HashMap<>();
        ArrayList<ObjectWordGeneral> listTextInput;

        // Each query starts empty and is overwritten only by the branches that target its table,
        // so a key keeps its initial value when the chosen type does not search that table.
        String sql_cnvi = "";
        String sql_cnvi_trim = "";
        String sql_vicn = "";
        String sql_excv = "";
        String sql_excv_trim = "";
        String sql_exvc = "";
        // Double single quotes so the input cannot break out of the SQL string literals below
        inputText = inputText.replace("'", "''");
        // A double quote would open a full-text phrase that never closes, and the MATCH would fail.
        inputText = inputText.replace("\"", "");
        // Classification runs on the already-escaped text. Doubled single quotes and removed
        // double quotes are neither spaces nor marked letters, so they cannot change the type.
        String type = classifyInput(inputText);
        // "timtiento": prefix search, "timchinhxac": exact search, anything else: no queries
        if (type_search.equals("timtiento")) {
        listTextInput = new ArrayList<>();
        ArrayList<ObjectWordGeneral>listTextInputChinese = new ArrayList<>();
        ArrayList<ObjectWordGeneral>listTextInputVietnamese = new ArrayList<>();
        // Tables follow the type. Chinese text searches the word column of cnvi and the e column
        // of excv. Vietnamese-toned text searches vicn and exvc. Pinyin-like text searches the
        // pinyin or phonetic columns of cnvi and excv. The VI_PINYIN types also query vicn and
        // exvc.
        switch (type) {
            case "VI_CODAU":
                // VI_CODAU keeps its spaces, so "xin chào" becomes MATCH 'xin chào*'. The
                // full-text engine then takes the words as separate terms, and only the last one
                // is a prefix.
                sql_vicn = "SELECT id,word,content,ghichu FROM vicn WHERE word MATCH '" + inputText + "*' ORDER BY length(word) ASC LIMIT 20";
                sql_exvc = "SELECT id,e,m,p,ghichu FROM exvc WHERE e MATCH '" + inputText + "*' ORDER BY length(e) ASC LIMIT 20";

                break;
            case "VI_PINYIN_CODAU_KOSPACE":
                // A MATCH against the table name searches every indexed column, and each
                // column:term pair narrows one term to one column. A hit in either pinyin or
                // tr_pinyin therefore counts, and rows are ordered by the length of tr_pinyin.
                sql_cnvi = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE cnvi MATCH 'pinyin:" + inputText + "* OR tr_pinyin:" + inputText + "*' ORDER BY length(tr_pinyin) ASC LIMIT 20";
                sql_excv = "SELECT id,e,m,p,ghichu FROM excv WHERE excv MATCH 'p:" + inputText + "* OR tr_p:" + inputText + "*' ORDER BY length(tr_p) ASC LIMIT 20";
                sql_vicn = "SELECT id,word,content,ghichu FROM vicn WHERE word MATCH '" + inputText + "*' ORDER BY length(word) ASC LIMIT 20";
                sql_exvc = "SELECT id,e,m,p,ghichu FROM exvc WHERE e MATCH '" + inputText + "*' ORDER BY length(e) ASC LIMIT 20";
                break;
            case "PINYIN_CODAU_KOSPACE":
                // Example: "nǐhǎo" gives MATCH 'pinyin:nǐhǎo* OR tr_pinyin:nǐhǎo*' on cnvi, and
                // the same shape with p and tr_p on excv.
                sql_cnvi = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE cnvi MATCH 'pinyin:" + inputText + "* OR tr_pinyin:" + inputText + "*' ORDER BY length(tr_pinyin) ASC LIMIT 20";
                sql_excv = "SELECT id,e,m,p,ghichu FROM excv WHERE excv MATCH 'p:" + inputText + "* OR tr_p:" + inputText + "*' ORDER BY length(tr_p) ASC LIMIT 20";
                break;
            // Chinese text without spaces is matched as a prefix of the headword columns, word in
            // cnvi and e in excv.
            case "CN_KOSPACE":
                sql_cnvi = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE word MATCH '" + inputText + "*' ORDER BY length(word) ASC LIMIT 20";
                sql_excv = "SELECT id,e,m,p,ghichu FROM excv WHERE e MATCH '" + inputText + "*' ORDER BY length(e) ASC LIMIT 20";
                break;
            case "VI_PINYIN_CODAU_COSPACE":
                // Builds two alternatives. One is the input with all whitespace removed, as a
                // single prefix term. The other is the spaced input as a quoted phrase whose last
                // word is a prefix. For "má ma" that is 'máma* OR "má ma*"'.
                sql_cnvi = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE pinyin MATCH '" + inputText.replaceAll("\\s", "") + "* OR \"" + inputText + "*\"' ORDER BY length(pinyin) ASC LIMIT 20";
                // The _trim query searches tr_pinyin with only the space-free prefix, under its
                // own key, so it yields a result set separate from sql_cnvi.
                sql_cnvi_trim = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE tr_pinyin MATCH '" + inputText.replaceAll("\\s", "") + "*' ORDER BY length(tr_pinyin) ASC LIMIT 20";
                sql_vicn = "SELECT id,word,content,ghichu FROM vicn WHERE word MATCH '" + inputText + "*' ORDER BY length(word) ASC LIMIT 20";
                sql_excv = "SELECT id,e,m,p,ghichu FROM excv WHERE p MATCH '" + inputText.replaceAll("\\s", "") + "* OR \"" + inputText + "*\"' ORDER BY length(p) ASC LIMIT 20";
                sql_excv_trim = "SELECT id,e,m,p,ghichu FROM excv WHERE tr_p MATCH '" + inputText.replaceAll("\\s", "") + "*' ORDER BY length(tr_p) ASC LIMIT 20";
                sql_exvc = "SELECT id,e,m,p,ghichu FROM exvc WHERE e MATCH '" + inputText + "*' ORDER BY length(e) ASC LIMIT 20";
                break;
            case "PINYIN_CODAU_COSPACE":
                sql_cnvi = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE pinyin MATCH '" + inputText.replaceAll("\\s", "") + "* OR \"" + inputText + "*\"' ORDER BY length(pinyin) ASC LIMIT 20";
                sql_cnvi_trim = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE tr_pinyin MATCH '" + inputText.replaceAll("\\s", "") + "*' ORDER BY length(tr_pinyin) ASC LIMIT 20";
                sql_excv = "SELECT id,e,m,p,ghichu FROM excv WHERE p MATCH '" + inputText.replaceAll("\\s", "") + "* OR \"" + inputText + "*\"' ORDER BY length(p) ASC LIMIT 20";
                sql_excv_trim = "SELECT id,e,m,p,ghichu FROM excv WHERE tr_p MATCH '" + inputText.replaceAll("\\s", "") + "*' ORDER BY length(tr_p) ASC LIMIT 20";
                break;
            case "CN_COSPACE":
                // Spaces between Chinese characters are dropped entirely, so "你 好" searches word
                // MATCH '你好*'.
                sql_cnvi = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE word MATCH '" + inputText.replaceAll("\\s", "") + "*' ORDER BY length(word) ASC LIMIT 20";
                sql_excv = "SELECT id,e,m,p,ghichu FROM excv WHERE e MATCH '" + inputText.replaceAll("\\s", "") + "*' ORDER BY length(e) ASC LIMIT 20";
                break;
            case "VI_PINYIN_KODAU_KOSPACE":
                // Text with no recognised mark is searched in the phonetic columns of all four
                // tables. For "nihao", cnvi gets 'phonetic:nihao* OR tr_phonetic:nihao*', ordered
                // by tr_phonetic length.
                sql_cnvi = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE cnvi MATCH 'phonetic:" + inputText + "* OR tr_phonetic:" + inputText + "*' ORDER BY length(tr_phonetic) ASC LIMIT 20";
                sql_excv = "SELECT id,e,m,p,ghichu FROM excv WHERE excv MATCH 'p_cn:" + inputText + "* OR tr_p_cn:" + inputText + "*' ORDER BY length(tr_p_cn) ASC LIMIT 20";
                sql_vicn = "SELECT id,word,content,ghichu FROM vicn WHERE phonetic MATCH '" + inputText + "*' ORDER BY length(phonetic) ASC LIMIT 20";
                sql_exvc = "SELECT id,e,m,p,ghichu FROM exvc WHERE p_vn MATCH '" + inputText + "*' ORDER BY length(p_vn) ASC LIMIT 20";
                break;
            case "VI_PINYIN_KODAU_COSPACE":
                // For "ni hao" this gives phonetic MATCH 'nihao* OR "ni hao*"', and the trim query
                // below gives tr_phonetic MATCH 'nihao*'.
                sql_cnvi = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE phonetic MATCH '" + inputText.replaceAll("\\s", "") + "* OR \"" + inputText + "*\"' ORDER BY length(phonetic) ASC LIMIT 20";
                sql_cnvi_trim = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE tr_phonetic MATCH '" + inputText.replaceAll("\\s", "") + "*' ORDER BY length(tr_phonetic) ASC LIMIT 20";
                sql_vicn = "SELECT id,word,content,ghichu FROM vicn WHERE phonetic MATCH '" + inputText + "*' ORDER BY length(phonetic) ASC LIMIT 20";
                sql_excv = "SELECT id,e,m,p,ghichu FROM excv WHERE p_cn MATCH '" + inputText.replaceAll("\\s", "") + "* OR \"" + inputText + "*\"' ORDER BY length(p_cn) ASC LIMIT 20";
                sql_excv_trim = "SELECT id,e,m,p,ghichu FROM excv WHERE tr_p_cn MATCH '" + inputText.replaceAll("\\s", "") + "*' ORDER BY length(tr_p_cn) ASC LIMIT 20";
                sql_exvc = "SELECT id,e,m,p,ghichu FROM exvc WHERE p_vn MATCH '" + inputText + "*' ORDER BY length(p_vn) ASC LIMIT 20";
                break;
        }
        }
        else if (type_search.equals("timchinhxac")) {
        // Uses the same types and columns as the prefix switch, but without the trailing *. Most
        // of these queries have no ORDER BY and stop at 2 rows.
        switch (type) {
            case "VI_CODAU":
                sql_vicn = "SELECT id,word,content,ghichu FROM vicn WHERE word MATCH '" + inputText + "' LIMIT 2";
                sql_exvc = "SELECT id,e,m,p,ghichu FROM exvc WHERE e MATCH '" + inputText + "' LIMIT 2";
                break;
            case "VI_PINYIN_CODAU_KOSPACE":
                sql_cnvi = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE cnvi MATCH 'pinyin:" + inputText + " OR tr_pinyin:" + inputText + "' LIMIT 2";
                sql_excv = "SELECT id,e,m,p,ghichu FROM excv WHERE excv MATCH 'p:" + inputText + " OR tr_p:" + inputText + "' LIMIT 2";
                sql_vicn = "SELECT id,word,content,ghichu FROM vicn WHERE word MATCH '" + inputText + "' LIMIT 2";
                sql_exvc = "SELECT id,e,m,p,ghichu FROM exvc WHERE e MATCH '" + inputText + "' LIMIT 2";
                break;
            case "PINYIN_CODAU_KOSPACE":
                sql_cnvi = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE cnvi MATCH 'pinyin:" + inputText + " OR tr_pinyin:" + inputText + "' LIMIT 2";
                sql_excv = "SELECT id,e,m,p,ghichu FROM excv WHERE excv MATCH 'p:" + inputText + " OR tr_p:" + inputText + "' LIMIT 2";
                break;
            case "CN_KOSPACE":
                sql_cnvi = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE word MATCH '" + inputText + "' LIMIT 2";
                sql_excv = "SELECT id,e,m,p,ghichu FROM excv WHERE e MATCH '" + inputText + "' LIMIT 2";
                break;
            case "VI_PINYIN_CODAU_COSPACE":
                sql_cnvi = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE pinyin MATCH '" + inputText.replaceAll("\\s", "") + " OR \"" + inputText + "\"' LIMIT 2";
                sql_cnvi_trim = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE tr_pinyin MATCH '" + inputText.replaceAll("\\s", "") + "' LIMIT 2";
                sql_vicn = "SELECT id,word,content,ghichu FROM vicn WHERE word MATCH '" + inputText + "' ORDER BY length(word) ASC LIMIT 20";
                sql_excv = "SELECT id,e,m,p,ghichu FROM excv WHERE p MATCH '" + inputText.replaceAll("\\s", "") + " OR \"" + inputText + "\"' LIMIT 2";
                sql_excv_trim = "SELECT id,e,m,p,ghichu FROM excv WHERE tr_p MATCH '" + inputText.replaceAll("\\s", "") + "' LIMIT 2";
                sql_exvc = "SELECT id,e,m,p,ghichu FROM exvc WHERE e MATCH '" + inputText + "' ORDER BY length(e) ASC LIMIT 20";
                break;
            case "PINYIN_CODAU_COSPACE":
                sql_cnvi = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE pinyin MATCH '" + inputText.replaceAll("\\s", "") + " OR \"" + inputText + "\"' LIMIT 2";
                sql_cnvi_trim = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE tr_pinyin MATCH '" + inputText.replaceAll("\\s", "") + "' LIMIT 2";
                sql_excv = "SELECT id,e,m,p,ghichu FROM excv WHERE p MATCH '" + inputText.replaceAll("\\s", "") + " OR \"" + inputText + "\"' LIMIT 2";
                sql_excv_trim = "SELECT id,e,m,p,ghichu FROM excv WHERE tr_p MATCH '" + inputText.replaceAll("\\s", "") + "' LIMIT 2";
                break;
            case "CN_COSPACE":
                // "你 好" becomes word MATCH '你好' here, so only a headword that is exactly that
                // token matches.
                sql_cnvi = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE word MATCH '" + inputText.replaceAll("\\s", "") + "' LIMIT 2";
                sql_excv = "SELECT id,e,m,p,ghichu FROM excv WHERE e MATCH '" + inputText.replaceAll("\\s", "") + "' LIMIT 2";
                break;
            case "VI_PINYIN_KODAU_KOSPACE":
                sql_cnvi = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE cnvi MATCH 'phonetic:" + inputText + " OR tr_phonetic:" + inputText + "' LIMIT 2";
                sql_excv = "SELECT id,e,m,p,ghichu FROM excv WHERE excv MATCH 'p_cn:" + inputText + " OR tr_p_cn:" + inputText + "' LIMIT 2";
                sql_vicn = "SELECT id,word,content,ghichu FROM vicn WHERE phonetic MATCH '" + inputText + "' LIMIT 2";
                sql_exvc = "SELECT id,e,m,p,ghichu FROM exvc WHERE p_vn MATCH '" + inputText + "' LIMIT 2";
                break;
            case "VI_PINYIN_KODAU_COSPACE":
                // For "ni hao" this yields phonetic MATCH 'nihao OR "ni hao"', which accepts the
                // joined token or the exact two-word phrase.
                sql_cnvi = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE phonetic MATCH '" + inputText.replaceAll("\\s", "") + " OR \"" + inputText + "\"' LIMIT 2";
                sql_cnvi_trim = "SELECT id,word,pinyin,content,ghichu FROM cnvi WHERE tr_phonetic MATCH '" + inputText.replaceAll("\\s", "") + "' LIMIT 2";
                sql_vicn = "SELECT id,word,content,ghichu FROM vicn WHERE phonetic MATCH '" + inputText + "' LIMIT 2";
                sql_excv = "SELECT id,e,m,p,ghichu FROM excv WHERE p_cn MATCH '" + inputText.replaceAll("\\s", "") + " OR \"" + inputText + "\"' LIMIT 2";
                sql_excv_trim = "SELECT id,e,m,p,ghichu FROM excv WHERE tr_p_cn MATCH '" + inputText.replaceAll("\\s", "") + "' LIMIT 2";
                sql_exvc = "SELECT id,e,m,p,ghichu FROM exvc WHERE p_vn MATCH '" + inputText + "' LIMIT 2";
                break;
        }
        }
        // Update sqlQueries
        sqlQueries.put("sql_cnvi", sql_cnvi);
        sqlQueries.put("sql_cnvi_trim", sql_cnvi_trim);
        sqlQueries.put("sql_vicn", sql_vicn);
        sqlQueries.put("sql_excv", sql_excv);
        sqlQueries.put("sql_excv_trim", sql_excv_trim);
        sqlQueries.put("sql_exvc", sql_exvc);

        return sqlQueries;
    }
    /**
     * Check order decides the type: Chinese first, then hasVietnameseTone, then hasPinyinTone,
     * then hasAcuteTone. Pinyin with grave marks such as "mà" therefore lands in VI_CODAU.
     * Only the ASCII space selects a COSPACE type, yet the queries strip every \s character.
     * VI_CODAU has no COSPACE variant and keeps its spaces.
     */
    public String classifyInput(String text) {
        // Check for Han characters and spaces
        if (text.contains(" ")) {
            // The Chinese test wins even when tone marks are present: "你 hǎo" is CN_COSPACE.
            if (containsChinese(text)) {
                return "CN_COSPACE";
            }
            else if (hasVietnameseTone(text)) {
                return "VI_CODAU";
            }
            else if (hasPinyinTone(text)) {
                return "PINYIN_CODAU_COSPACE";
            }
            else if (hasAcuteTone(text)) {
                return "VI_PINYIN_CODAU_COSPACE";
            }
            else {
                return "VI_PINYIN_KODAU_COSPACE";
            }
        }
        else{
            // Examples without a space: "你好" gives CN_KOSPACE, "nǐhǎo" gives PINYIN_CODAU_KOSPACE,
            // "má" gives VI_PINYIN_CODAU_KOSPACE and "nihao" gives VI_PINYIN_KODAU_KOSPACE. An
            // empty string falls through to VI_PINYIN_KODAU_KOSPACE.
            if (containsChinese(text)) {
                return "CN_KOSPACE";
            }
            else if (hasVietnameseTone(text)) {
                return "VI_CODAU";
            }
            else if (hasPinyinTone(text)) {
                return "PINYIN_CODAU_KOSPACE";
            }
            else if (hasAcuteTone(text)) {
                return "VI_PINYIN_CODAU_KOSPACE";
            }
            else {
                return "VI_PINYIN_KODAU_KOSPACE";
            }
        }
    }
    /**
     * Keeps each distinct segment that contains at least one CJK ideograph, in first-seen order,
     * so Latin words, spaces and punctuation are dropped. Each value is a new empty list.
     */
    public LinkedHashMap<String, ArrayList<ObjectWordGeneral>> segmentWithJieba(String input) {
        Log.d("app","test2");
        LinkedHashMap<String, ArrayList<ObjectWordGeneral>> words = new LinkedHashMap<>();
        // Fetches the process-wide segmenter set up by JiebaSegmenter.init in the constructor.
        JiebaSegmenter segmenter = JiebaSegmenter.getJiebaSegmenterSingleton();
        for (String word : segmenter.getDividedString(input)) {
            if (!words.containsKey(word) && !word.equals(" ") && containsChinese(word))
                words.put(word, new ArrayList<>());
        }
        return words;
    }

    /**
     * Finds word boundaries with the device's default locale and lower-cases with it too, so
     * "Hello hello" yields one key. Segments containing a CJK ideograph are skipped, which is the
     * complement of what segmentWithJieba keeps. Only a segment that is exactly one space is
     * dropped, so punctuation and longer whitespace runs remain as keys.
     */
    public LinkedHashMap<String, ArrayList<ObjectWordGeneral>> splitWordsDefault(String input) {
        LinkedHashMap<String, ArrayList<ObjectWordGeneral>> words = new LinkedHashMap<>();

        // Khởi tạo BreakIterator với ngữ cảnh hiện tại
        BreakIterator breakIterator = BreakIterator.getWordInstance();

        // Thiết lập văn bản cho BreakIterator
        breakIterator.setText(input);

        // Tách từ trong văn bản
        int start = breakIterator.first();
        // Each pair of consecutive boundaries bounds one segment. For "Xin chào" the boundaries 0,
        // 3, 4 and 8 give "xin", " " and "chào". An empty input gives no segment, because next()
        // returns DONE at once.
        for (int end = breakIterator.next(); end != BreakIterator.DONE; start = end, end = breakIterator.next()) {
            String word = input.substring(start, end).toLowerCase();
            // The duplicate check runs after lower-casing, so differently cased copies of a word
            // collapse into its first occurrence.
            if (!words.containsKey(word) && !word.equals(" ") && !containsChinese(word))
                words.put(word, new ArrayList<>());
        }

        return words;
    }
    /**
     * Works like splitWordsDefault except that boundaries come from a vi-VN BreakIterator.
     * toLowerCase still uses the default locale.
     */
    public LinkedHashMap<String, ArrayList<ObjectWordGeneral>> splitWordsVietnamese(String input) {
        LinkedHashMap<String, ArrayList<ObjectWordGeneral>> words = new LinkedHashMap<>();

        // Khởi tạo BreakIterator với ngữ cảnh Tiếng Việt
        BreakIterator breakIterator = BreakIterator.getWordInstance(new Locale("vi", "VN"));

        // Thiết lập văn bản cho BreakIterator
        breakIterator.setText(input);

        // Tách từ trong văn bản
        int start = breakIterator.first();
        for (int end = breakIterator.next(); end != BreakIterator.DONE; start = end, end = breakIterator.next()) {
            String word = input.substring(start, end).toLowerCase();
            if (!words.containsKey(word) && !word.equals(" ") && !containsChinese(word))
                words.put(word, new ArrayList<>());
        }

        return words;
    }
    /**
     * Tests each UTF-16 char on its own and returns at the first ideograph. Ideographs outside the
     * Basic Multilingual Plane arrive as surrogate pairs and never match. CJK punctuation such as
     * "。" lies outside the three blocks, so "。" alone returns false, as does an empty string.
     */
    public boolean containsChinese(String text) {
        int strLength = text.length();
        char charChinese;
        Character.UnicodeBlock unicodeBlock;
        for (int i = 0; i < strLength; i++) {
            charChinese = text.charAt(i);
            unicodeBlock = Character.UnicodeBlock.of(charChinese);
            if (Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS.equals(unicodeBlock)
                    || Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS.equals(unicodeBlock)
                    || Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A.equals(unicodeBlock)) {
                return true;
            }
        }
        return false;
    }
    public  boolean hasPinyinTone(String input) {
        // Lists only first- and third-tone vowels, the four marked forms of ü and bare ü. Vowels
        // with acute or grave marks are left to hasAcuteTone and hasVietnameseTone. Because bare ü
        // counts, "nü" is classified as toned pinyin.
        String vietnameseTones = "āēīōūǖǘǎěǐǒǔǚǜ"+'ü';
        char[] vietnameseChars = input.toCharArray();
        boolean hasVietnameseTone = false;
        for (char vietnameseChar : vietnameseChars) {
            if (vietnameseTones.contains(Character.valueOf(vietnameseChar).toString())) {
                hasVietnameseTone = true;
                break;
            }
        }
        return hasVietnameseTone;
    }
    /**
     * Reached only after the two checks above fail.
     */
    public boolean hasAcuteTone(String input) {
        // These five acute vowels are absent from the hasVietnameseTone list. Text such as "má",
        // whose only marks are acute, reaches this check and gets a VI_PINYIN type, whose queries
        // cover both the pinyin columns and the Vietnamese tables.
        String vietnameseTones = "áéíóú";
        char[] vietnameseChars = input.toCharArray();
        boolean hasVietnameseTone = false;
        for (char vietnameseChar : vietnameseChars) {
            if (vietnameseTones.contains(Character.valueOf(vietnameseChar).toString())) {
                hasVietnameseTone = true;
                break;
            }
        }
        return hasVietnameseTone;
    }
    public boolean hasVietnameseTone(String input) {
        // Vietnamese tone characters
        String vietnameseTones = "àắằẳẵặăấầẩẫậâãảạđèếềểễệêẻẽẹììỉĩịốồổỗộôớờởỡợơòõỏọứừửữựưùủũụýỳỷỹỵ";
        // Check if the input string contains Vietnamese characters with tone marks
        char[] vietnameseChars = input.toCharArray();
        boolean hasVietnameseTone = false;
        for (char vietnameseChar : vietnameseChars) {
            if (vietnameseTones.contains(Character.valueOf(vietnameseChar).toString())) {
                hasVietnameseTone = true;
                break;
            }
        }
        return hasVietnameseTone;
    }

}
