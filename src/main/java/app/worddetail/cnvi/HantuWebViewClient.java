/*
 * Waits for onPageFinished before calling load_JSONData, so the page's script has loaded when the
 * call runs.
 */
package app.worddetail.cnvi;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P2_Webview_Hantu;

public class HantuWebViewClient extends WebViewClient {

    public final Fg_P2_Webview_Hantu holder;

    public HantuWebViewClient(Fg_P2_Webview_Hantu holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The second argument is wordData.writingData, placed between single quotes as is.
        holder.runJavaScript(String.format("load_JSONData('%s', '%s')", "", holder.wordData.writingData));
    }
}
