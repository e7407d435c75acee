/*
 * Shows a web translation of the word in an AdvancedWebView. The word comes from the "param1"
 * argument and is loaded once the view is built, and the parent screen calls loadTranslation again
 * for each new query. The translation direction follows how MainActivity.queryBuilder classifies
 * the input.
 */
package com.jalrovik.bibidict.Fragment.Fg_Tu_Dien_Clipboard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import androidx.fragment.app.Fragment;

import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.R;

import im.delight.android.webview.AdvancedWebView;

public class Fg_S2_Clipboard extends Fragment {
    public String word;
    public AdvancedWebView webView;

    /**
     * Does nothing without an active network, so the previous page stays shown. It needs webView,
     * so it must run after onCreateView.
     */
    public void loadTranslation(String word) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (isConnected) {
            // Stop any page still loading so the new query replaces it.
            webView.stopLoading();
            String language = MainActivity.queryBuilder.classifyInput(word);
            // The default direction is Chinese to Vietnamese; the three classifier codes tested
            // below flip it, e.g. a word classified VI_CODAU is sent with sl=vi and tl=zh-CN.
            String url = "https://translate.google.com/?um=1&ie=UTF-8&sl=zh-CN&tl=vi&op=translate&text=";
            if (language.equals("VI_CODAU") || language.equals("VI_PINYIN_CODAU_COSPACE") || language.equals("VI_PINYIN_CODAU_KOSPACE")) {
                url = "https://translate.google.com/?um=1&ie=UTF-8&sl=vi&tl=zh-CN&op=translate&text=";
            }
            // Encoded, so spaces, "&", "#" or "?" in the word stay part of the text parameter.
            word = Uri.encode(word);
            url += word;
            this.webView.loadUrl(url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            word = getArguments().getString("param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_s3, container, false);
        webView = (AdvancedWebView) view.findViewById(R.id.wv_translate_google);
        // Scripts are enabled and a default chrome client is set before the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        loadTranslation(word);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
