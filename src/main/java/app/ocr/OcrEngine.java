/*
 * Creates one Tesseract API object per engine and holds a shared directory path under external
 * storage, computed once when the class loads.
 */
package app.ocr;

import android.content.Context;
import android.os.Environment;

import com.googlecode.tesseract.android.TessBaseAPI;

public class OcrEngine {
    public final TessBaseAPI tessApi;
    public static final String dataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BiBiDict/";

    public OcrEngine(Context context) {
        context.getApplicationContext();
        this.tessApi = new TessBaseAPI();
    }
}
