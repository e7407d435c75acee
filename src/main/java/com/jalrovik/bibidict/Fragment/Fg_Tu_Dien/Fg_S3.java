/*
 * Builds a WebView tab with JavaScript on and a default chrome client. Loading a page is left to
 * the owning dictionary screen, through the public webView field.
 */
package com.jalrovik.bibidict.Fragment.Fg_Tu_Dien;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.jalrovik.bibidict.R;

/**
 * Web translation tab: Fg_TuDien loads the translation page of the query into webView.
 */
public class Fg_S3 extends Fragment {
    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_s3, container, false);
        webView = view.findViewById(R.id.wv_translate_google);
        // Without this, scripts on the pages loaded later would not run.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebChromeClient lets the view show script dialogs and progress that it otherwise
        // ignores.
        webView.setWebChromeClient(new WebChromeClient());
        return view;
    }
}
