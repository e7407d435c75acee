/*
 * Four accessors through which the recognizer reaches the sheet's views and the owning screen. The
 * interface holds no state, so the implementer decides which view instances these calls return.
 */
package app.network;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrovik.bibidict.Fragment.Fg_Tu_Dien.Fg_TuDien;

/**
 * What VoiceRecognizer drives: the voice sheet's status text, result list and mic icon, and the
 * dictionary screen that opened the sheet.
 */
public interface VoiceSearchCallback {

    TextView statusView();

    ListView resultView();

    ImageView micView();

    Fg_TuDien fragment();
}
