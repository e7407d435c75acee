/*
 * Robolectric tests of the handwriting panel on the dictionary screen. setUp starts a local HTTP
 * host, points the handwriting_base_url setting at its port, makes a connected Wi-Fi network
 * current, grants storage permissions, opens the screen, deletes any downloaded on-device model,
 * and opens the panel, waiting for the drawing view to be laid out. The tests then draw 十 with
 * touch events and wait for the candidate slots. One test stops the host to force the on-device
 * path and its model download, and another feeds raw replies to SuggestionParser.
 */
package app.dictionary.ink;

import static com.jalrovik.bibidict.SampleData.idle;
import static com.jalrovik.bibidict.SampleData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.mlkit.common.model.RemoteModelManager;
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModel;
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModelIdentifier;
import com.jalrovik.bibidict.Fragment.Fg_Tu_Dien.Fg_TuDien;
import com.jalrovik.bibidict.Object.ObjectWordGeneral;
import com.jalrovik.bibidict.SampleData;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.HandwritingHost;

/** Handwriting on the dictionary screen: online recognizer stand-in, on-device fallback, model download. */
@RunWith(RobolectricTestRunner.class)
public class HandwritingTest {
    private HttpServer host;
    private Fg_TuDien screen;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back just below.
        host = HandwritingHost.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // commit rather than apply, so the setting is on disk before the screen reads it.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("handwriting_base_url", "http://127.0.0.1:" + host.getAddress().getPort()).commit();
        // A connected network is made current so the screen sees itself as online.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen = (Fg_TuDien) SampleData.shown(SampleData.start());
        // ML Kit keeps its state across tests: start without the on-device model.
        RemoteModelManager.getInstance().deleteDownloadedModel(DigitalInkRecognitionModel.builder(
                DigitalInkRecognitionModelIdentifier.fromLanguageTag("zh-Hani-CN")).build());
        screen.imgWriteSearch.performClick();
        // Touch events are sent only after layout; before it, the drawing view has zero width.
        waitFor(() -> screen.drawingView.getWidth() > 0);
    }

    @After
    public void tearDown() {
        host.stop(0);
    }

    @Test
    public void drawnCharacterIsOfferedAndTappingItSearches() {
        assertEquals(View.VISIBLE, screen.layoutHandwrite.getVisibility());
        drawShi();
        TextView hit = candidate("十");
        hit.performClick();
        assertEquals("十", screen.searchView.getQuery().toString());
        ListView results = screen.tabS2.resultList;
        // Results load asynchronously, so the test waits until the first row is 十 rather than
        // checking at once.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0
                && "十".equals(((ObjectWordGeneral) results.getAdapter().getItem(0)).w));

        // Clearing empties the slots but keeps the panel open.
        screen.tvClearHandwrite.performClick();
        assertEquals("", screen.tvHandwrite1.getText().toString());
        assertEquals(View.VISIBLE, screen.layoutHandwrite.getVisibility());
    }

    @Test
    public void withTheHostDownTheDownloadedModelAnswers() {
        // With the host stopped, the online request fails and the screen must fall back to the
        // on-device model, which was deleted in setUp.
        host.stop(0);
        drawShi();
        waitFor(() -> "You have not download data recognizer offline".equals(screen.tvHandwriteAlert.getText().toString()));
        assertEquals(View.VISIBLE, screen.imgDownloadHandwrite.getVisibility());

        screen.imgDownloadHandwrite.performClick();
        // idle lets the dialog appear before its button is pressed.
        idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download icon is hidden once the model is in place.
        waitFor(() -> screen.imgDownloadHandwrite.getVisibility() == View.GONE);

        screen.tvClearHandwrite.performClick();
        drawShi();
        // candidate waits until 十 shows, which proves the on-device model answered.
        candidate("十");
    }

    @Test
    public void onlyChineseCandidatesOfAWellFormedReplyAreKept() throws Exception {
        SuggestionParser parser = new SuggestionParser(screen.handwriteCore);
        MediaType json = MediaType.parse("application/json");
        assertEquals(Arrays.asList("十", "中国"),
                parser.apply(ResponseBody.create(json, "[\"SUCCESS\",[[\"\",[\"十\",\"+\",\"中国\"]]]]")));
        // A truncated reply yields an empty list rather than an exception.
        assertEquals(new ArrayList<String>(), parser.apply(ResponseBody.create(json, "[\"SUCCESS\"")));
    }

    /** 十: a horizontal stroke, then a vertical one; each stroke waits for its answer. */
    private void drawShi() {
        stroke(60, 120, 340, 120);
        stroke(200, 20, 200, 220);
    }

    private void stroke(float x0, float y0, float x1, float y1) {
        // One down time is shared by the whole stroke; the events follow it at 10 ms steps, ending
        // with the up event at 100 ms.
        long t = SystemClock.uptimeMillis();
        screen.drawingView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i < 10; i++) {
            // Nine evenly spaced moves; on the first stroke, i=5 gives (60 + 280*5/10, 120) =
            // (200, 120), the midpoint.
            screen.drawingView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        screen.drawingView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        // Waits until the progress bar leaves indeterminate mode, which the test takes as the
        // answer for that stroke having arrived.
        waitFor(() -> !screen.progressDownloadHandwrite.getIndeterminateMode());
    }

    /** Waits for the candidate slot that shows text. */
    private TextView candidate(String text) {
        TextView[] slots = {screen.tvHandwrite1, screen.tvHandwrite2, screen.tvHandwrite3, screen.tvHandwrite4, screen.tvHandwrite5};
        // A one-element array, so the lambda can hand its result out.
        TextView[] hit = new TextView[1];
        waitFor(() -> {
            for (TextView slot : slots) {
                // If several slots match, the last one is kept.
                if (text.equals(slot.getText().toString())) hit[0] = slot;
            }
            return hit[0] != null;
        });
        return hit[0];
    }
}
