/*
 * Shows the details of one Han character that arrives only as text. onCreate reads the text, and
 * onCreateView shows it as a preview at once, then looks the character up in the database on a
 * background thread with RxJava. When a result comes back on the main thread, the rows, link
 * lists, WebView and shade check box are all set up from it; nothing beyond the preview appears
 * until then. A component tap stacks another instance of this same fragment, so a user can follow
 * characters several levels deep, and Back returns through each one. The query subscription is
 * kept so that onStop can dispose it.
 */
package com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.dict.query.HanTuSearchQuery;
import app.adapter.hantu.HanTuEntryAdapter;
import app.dict.core.ui.detail.listener.HanTuClickListener;
import app.dict.core.ui.detail.listener.LinkClickListener;
import app.worddetail.cnvi.HantuShadeCheckListener;
import app.worddetail.cnvi.HantuWebViewClient;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Linkify.LinkCommaTextViewHanTu;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Linkify.LinkCommaTextViewWord;
import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.Object.ObjectWordHanTu;
import com.jalrovik.bibidict.R;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import im.delight.android.webview.AdvancedWebView;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fg_P2_Webview_Hantu extends Fragment implements LinkClickListener, HanTuClickListener, View.OnClickListener {
    /**
     * The character text from the "param1" string argument; it serves as the preview and as the
     * database search key.
     */
    public String word;
    public Context context;
    
    public AdvancedWebView webView;
    public ImageButton backButton;
    public Button guideButtonP2;
    public Button practiceButtonP2;
    public CheckBox shadeCheckBox;

    public TextView previewText;
    public TextView hanVietText;
    public TextView sonetText;
    public TextView lucThuText;
    public TextView netbutText;
    public LinkCommaTextViewWord tpofText;
    public LinkCommaTextViewWord bientheText;
    public LinkCommaTextViewHanTu boTpText;
    public ImageView hanTuDialogImage;

    public LinearLayout hanVietLayout;
    public LinearLayout sonetLayout;
    public LinearLayout lucThuLayout;
    public LinearLayout netbutLayout;
    public LinearLayout boTpLayout;
    public LinearLayout tpofLayout;
    public LinearLayout bientheLayout;

    /**
     * Null until the query returns an entry under key 0; the dialog click checks for this.
     */
    public ObjectWordHanTu wordData;
    /**
     * Set in onSubscribe so that onStop can cancel a query that has not answered yet.
     */
    public Disposable disposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fg_p2_webview_hantu, container, false);

        // Every row here, the Han-Viet one included, is only ever made VISIBLE, and only after the
        // query has answered.
        hanVietLayout = view.findViewById(R.id.lnWritingHanVietP2);
        sonetLayout = view.findViewById(R.id.lnWritingSonetP2);
        lucThuLayout = view.findViewById(R.id.lnWritingLucThuP2);
        netbutLayout = view.findViewById(R.id.lnWritingNetbutP2);
        boTpLayout = view.findViewById(R.id.lnWritingBoTPP2);
        tpofLayout = view.findViewById(R.id.lnWritingTPofP2);
        bientheLayout = view.findViewById(R.id.lnWritingBientheP2);

        backButton = view.findViewById(R.id.imgBackP2WebviewHantu);
        hanTuDialogImage = view.findViewById(R.id.imgWrittingDialogHanTuP2);
        previewText = view.findViewById(R.id.tvPreViewP2WebviewHantu);

        hanVietText = view.findViewById(R.id.tvWritingHanVietP2);
        sonetText = view.findViewById(R.id.tvWritingSonetP2);
        lucThuText = view.findViewById(R.id.tvWritingLucThuP2);
        netbutText = view.findViewById(R.id.tvWritingNetbutP2);
        boTpText = view.findViewById(R.id.tvWritingBoTPP2);
        tpofText = view.findViewById(R.id.tvWritingTPofP2);
        bientheText = view.findViewById(R.id.tvWritingBientheP2);

        guideButtonP2 = view.findViewById(R.id.btn_writing_guideP2);
        practiceButtonP2 = view.findViewById(R.id.btn_writing_practiceP2);
        webView = view.findViewById(R.id.wb_word_writingP2);
        shadeCheckBox = view.findViewById(R.id.cb_writing_bongmoP2);

        // The preview is set before the database answers, so it is the only content when the query
        // fails or finds nothing.
        previewText.setText(word);
        boTpText.setOnTextLinkClickListener(this);
        tpofText.setOnTextLinkClickListener(this);
        bientheText.setOnTextLinkClickListener(this);
        backButton.setOnClickListener(this);
        hanTuDialogImage.setOnClickListener(this);
        guideButtonP2.setOnClickListener(this);
        practiceButtonP2.setOnClickListener(this);

        // Single.create runs the query on an io scheduler thread and delivers the result on the
        // Android main thread, where changing the views is allowed.
        HanTuSearchQuery wordFromDB = new HanTuSearchQuery(MainActivity.database, word);
        Single.create(wordFromDB)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Map<Integer, ObjectWordHanTu>>() {
                    // A failed query is ignored, so the screen keeps just the preview and no
                    // WebView page is loaded.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSuccess(Map<Integer, ObjectWordHanTu> result) {
                        // The result is read through a raw Map and only the entry under key 0 is
                        // used; any other entries are ignored.
                        Map data = (Map) result;
                        wordData = (ObjectWordHanTu) data.get(0);
                        // A character with no svg row (most components) keeps just its preview.
                        if (wordData == null) return;
                        // Load JSON
                        if(wordData.hanViet!=null) {
                            // The Han-Viet row appears only when hanViet is not null.
                            hanVietLayout.setVisibility(View.VISIBLE);
                            hanVietText.setText(wordData.hanViet);
                        }

                        // Zero or fewer strokes, or a null lucThu or netBut string, leave the row
                        // as the layout sets it.
                        if(wordData.strokeCount > 0) {
                            sonetLayout.setVisibility(View.VISIBLE);
                            sonetText.setText(String.valueOf(wordData.strokeCount));
                        }

                        if(wordData.lucThu!=null) {
                            lucThuLayout.setVisibility(View.VISIBLE);
                            lucThuText.setText(wordData.lucThu);
                        }

                        if(wordData.netBut!=null) {
                            netbutLayout.setVisibility(View.VISIBLE);
                            netbutText.setText(wordData.netBut);
                        }

                        String boTPString, tpofString, bientheString;
                        try {
                            // A missing "comp", "scomp" or "var" array throws and skips all three
                            // lists, but the WebView setup after the catch block still runs.
                            JSONObject JSONData = new JSONObject(wordData.componentsJson);
                            JSONArray boTPData = JSONData.getJSONArray("comp");
                            JSONArray tpofData = JSONData.getJSONArray("scomp");
                            JSONArray bientheData = JSONData.getJSONArray("var");

                            boTPString = "";
                            tpofString = "";
                            bientheString = "";

                            if(boTPData!=null && boTPData.length() > 0) {
                                boTpLayout.setVisibility(View.VISIBLE);
                                for (int i = 0; i < boTPData.length(); i++ ) {
                                    // A semicolon follows each element, so a single component "A"
                                    // becomes "A;".
                                    boTPString += boTPData.getString(i) + ";";
                                }
                                boTpText.setHanTuLinks(boTPString);
                                // Without a LinkMovementMethod, taps on the link spans would not
                                // reach the fragment's link callbacks; an existing one is kept,
                                // and nothing is installed when links are unclickable.
                                final android.text.method.MovementMethod m = boTpText.getMovementMethod();
                                if ((m == null) || !(m instanceof LinkMovementMethod)) {
                                    if (boTpText.getLinksClickable()) {
                                        boTpText.setMovementMethod(LinkMovementMethod.getInstance());
                                    }
                                }
                            }

                            if(tpofData!=null && tpofData.length() > 0) {
                                tpofLayout.setVisibility(View.VISIBLE);
                                for (int i = 0; i < tpofData.length(); i++ ) {
                                    tpofString += tpofData.getString(i) + ";";
                                }
                                tpofText.setLinkText(tpofString);
                                final android.text.method.MovementMethod m = tpofText.getMovementMethod();
                                if ((m == null) || !(m instanceof LinkMovementMethod)) {
                                    if (tpofText.getLinksClickable()) {
                                        tpofText.setMovementMethod(LinkMovementMethod.getInstance());
                                    }
                                }
                            }

                            if(bientheData!=null && bientheData.length() > 0) {
                                bientheLayout.setVisibility(View.VISIBLE);
                                for (int i = 0; i < bientheData.length(); i++ ) {
                                    bientheString += bientheData.getString(i) + ";";
                                }

                                bientheText.setLinkText(bientheString);
                                final android.text.method.MovementMethod m = bientheText.getMovementMethod();
                                if ((m == null) || !(m instanceof LinkMovementMethod)) {
                                    if (bientheText.getLinksClickable()) {
                                        bientheText.setMovementMethod(LinkMovementMethod.getInstance());
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Load WebView
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.setWebChromeClient( new WebChromeClient());
                        // Inside the anonymous observer, this refers to the observer, not the
                        // fragment. HantuWebViewClient and HantuShadeCheckListener both receive
                        // the fragment itself, named as Fg_P2_Webview_Hantu.this.
                        webView.setWebViewClient(new HantuWebViewClient(Fg_P2_Webview_Hantu.this));
                        // The page is requested only after HantuWebViewClient is set, so the
                        // client is in place for this load; none of this setup runs when the query
                        // fails or has no entry under key 0.
                        webView.loadUrl("file:///android_asset/index_ob.html");

                        // The check box gets its listener only here, so before a result arrives,
                        // or without one, toggling it changes only the box itself.
                        shadeCheckBox.setOnCheckedChangeListener(new HantuShadeCheckListener(Fg_P2_Webview_Hantu.this));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Called when subscribing, before any result, so disposable is already set
                        // by the time onStop can run.
                        disposable = d;
                    }
                });
        // The view is returned while the query is still running; onSuccess fills in the rows
        // later.
        return view;
    }

    //region MISC
    @Override
    public void onLinkClick(View clickedTextView, String linkedText) {
        ((MainActivity)context).searchWord(linkedText);
    }

    /**
     * Stacks another instance of this fragment for the tapped character on top of this one in
     * frame_layout and on the back stack, so each step is undone by one Back.
     */
    @Override
    public void onHanTuClick(View clickedTextView, String linkedText) {
        FragmentManager fragmentManager = ((MainActivity)context).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment fragment = new Fg_P2_Webview_Hantu();
        Bundle bundle = new Bundle();
        bundle.putString("param1", linkedText);

        fragment.setArguments(bundle);
        fragmentTransaction.add(R.id.frame_layout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Loads a javascript: URL, so the script acts on whatever page the WebView holds when this is
     * called, including no page before onSuccess has loaded one.
     */
    public void runJavaScript(String javaSript) {
        webView.loadUrl(String.format("javascript:%s", javaSript));
    }

    /**
     * Runs before onCreateView, so word is set before the preview and the query use it; without
     * arguments, word stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            word = getArguments().getString("param1");
        }
        context = getActivity();
    }

    @Override
    public void onClick(View v) {
        String javaScript;
        switch (v.getId()) {
            case R.id.btn_writing_guideP2:
                javaScript = "veMau()";
                runJavaScript(javaScript);
                break;

            // Starting the quiz here only calls the page and changes nothing in a parent fragment.
            case R.id.btn_writing_practiceP2:
                javaScript = "quiz()";
                runJavaScript(javaScript);
                break;

            // Passes the click to the activity's Back handling; this fragment was added with
            // addToBackStack, so the default handling pops it.
            case R.id.imgBackP2WebviewHantu:
                getActivity().onBackPressed();
                break;

            case R.id.imgWrittingDialogHanTuP2:
                // Before the query has answered, or for a character it found nothing for, there is no
                // dialog to show.
                if (wordData == null) break;
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View dialogInflater = getActivity().getLayoutInflater().inflate(R.layout.dialog_hantu, null);
                RecyclerView rcView = dialogInflater.findViewById(R.id.rc_dialog_hantu);
                rcView.setLayoutManager(new LinearLayoutManager(context));
                rcView.setHasFixedSize(true);
                try {
                    // detailsJson must parse as a JSON array; otherwise the exception is printed
                    // and no dialog opens.
                    JSONArray hanTuidoingData = new JSONArray(wordData.detailsJson);
                    HanTuEntryAdapter hanTuEntryAdapter = new HanTuEntryAdapter(hanTuidoingData);
                    rcView.setAdapter(hanTuEntryAdapter);
                    rcView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
                    // The dialog's only button, labelled with R.string.ok, just cancels it.
                    builder.setView(dialogInflater).setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    builder.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Disposing here drops a query result that has not arrived yet, so onSuccess cannot touch the
     * views after the fragment stops; the null check covers the case where nothing was ever
     * subscribed.
     */
    @Override
    public void onStop() {
        if(disposable!=null) {
            disposable.dispose();
        }
        super.onStop();
    }
    //endregion
}
