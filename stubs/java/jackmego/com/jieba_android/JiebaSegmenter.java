package jackmego.com.jieba_android;

import android.content.Context;

import java.util.ArrayList;

/**
 * Stand-in for the Android Jieba port (jackmego jieba_android, not served): only the members that
 * SearchIndex calls, handing the segmentation on to the served com.huaban:jieba-analysis, which
 * loads its dictionary from its own jar.
 */
public class JiebaSegmenter {
    private static JiebaSegmenter singleton;
    private final com.huaban.analysis.jieba.JiebaSegmenter segmenter = new com.huaban.analysis.jieba.JiebaSegmenter();

    public static synchronized void init(Context context) {
        if (singleton == null) {
            singleton = new JiebaSegmenter();
        }
    }

    public static JiebaSegmenter getJiebaSegmenterSingleton() {
        return singleton;
    }

    /** The words of the text, in order. */
    public ArrayList<String> getDividedString(String text) {
        return new ArrayList<>(segmenter.sentenceProcess(text));
    }
}
