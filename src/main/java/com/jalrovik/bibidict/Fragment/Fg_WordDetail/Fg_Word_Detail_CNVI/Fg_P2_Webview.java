/*
 * Shows the details of one Han character passed in as a parcelable: onCreate reads it, and
 * onCreateView fills the labelled rows (Han-Viet reading, stroke count, lucThu, netBut) and three
 * link lists built from componentsJson. It then loads a local HTML page into a WebView and, once
 * that page has finished loading, hands it the writing data through JavaScript. The guide and
 * practice buttons and the shade check box also drive the page through runJavaScript. onLinkClick
 * passes the tapped text to MainActivity.searchWord, and onHanTuClick stacks a Fg_P2_Webview_Hantu
 * for it on the back stack. The icon opens a dialog listing detailsJson.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.adapter.hantu.HanTuEntryAdapter;
import app.dict.core.ui.detail.listener.HanTuClickListener;
import app.dict.core.ui.detail.listener.LinkClickListener;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Linkify.LinkCommaTextViewHanTu;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Linkify.LinkCommaTextViewWord;
import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.Object.ObjectWordHanTu;
import com.jalrovik.bibidict.R;

import im.delight.android.webview.AdvancedWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fg_P2_Webview extends Fragment implements LinkClickListener, HanTuClickListener, View.OnClickListener {
    /**
     * Set from getActivity() in onCreate; both link handlers cast it to MainActivity, so the
     * fragment must be hosted by that activity.
     */
    public Context context;
    public Button guideButton;
    public Button practiceButton;
    public AdvancedWebView webView;
    public CheckBox shadeCheckBox;

    public LinearLayout sonetLayout;
    public LinearLayout lucThuLayout;
    public LinearLayout netbutLayout;
    public LinearLayout boTpLayout;
    public LinearLayout tpofLayout;
    public LinearLayout bientheLayout;

    public TextView hanVietText;
    public TextView sonetText;
    public TextView lucThuText;
    public TextView netbutText;
    public LinkCommaTextViewWord tpofText;
    public LinkCommaTextViewWord bientheText;
    public LinkCommaTextViewHanTu boTpText;
    public ImageView hanTuDialogImage;

    /**
     * Read from the "param1" parcelable argument in onCreate; onCreateView uses it with no null
     * check, so the fragment must be created with that argument.
     */
    public ObjectWordHanTu wordData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fg_p2_webview, container, false);

        // This method only ever switches a row layout to VISIBLE, so a row whose data is missing
        // keeps the visibility the layout file gives it.
        sonetLayout = view.findViewById(R.id.lnWritingSonet);
        lucThuLayout = view.findViewById(R.id.lnWritingLucThu);
        netbutLayout = view.findViewById(R.id.lnWritingNetbut);
        boTpLayout = view.findViewById(R.id.lnWritingBoTP);
        tpofLayout = view.findViewById(R.id.lnWritingTPof);
        bientheLayout = view.findViewById(R.id.lnWritingBienthe);


        hanVietText = view.findViewById(R.id.tvWritingHanViet);
        hanTuDialogImage = view.findViewById(R.id.imgWrittingDialogHanTu);
        sonetText = view.findViewById(R.id.tvWritingSonet);
        lucThuText = view.findViewById(R.id.tvWritingLucThu);
        netbutText = view.findViewById(R.id.tvWritingNetbut);
        boTpText = view.findViewById(R.id.tvWritingBoTP);
        tpofText = view.findViewById(R.id.tvWritingTPof);
        bientheText = view.findViewById(R.id.tvWritingBienthe);

        guideButton = view.findViewById(R.id.btn_writing_guide);
        practiceButton = view.findViewById(R.id.btn_writing_practice);
        webView = view.findViewById(R.id.wb_word_writing);
        shadeCheckBox = view.findViewById(R.id.cb_writing_bongmo);

        // The fragment itself gets link taps from all three lists and clicks from the icon and
        // both buttons; onClick tells the clicks apart by view id.
        boTpText.setOnTextLinkClickListener(this);
        tpofText.setOnTextLinkClickListener(this);
        bientheText.setOnTextLinkClickListener(this);
        hanTuDialogImage.setOnClickListener(this);
        guideButton.setOnClickListener(this);
        practiceButton.setOnClickListener(this);


        hanVietText.setText(wordData.hanViet);

        // A stroke count of zero or below leaves the row as the layout sets it; otherwise the
        // number is shown as text, so 7 becomes "7".
        if(wordData.strokeCount > 0) {
            sonetLayout.setVisibility(View.VISIBLE);
            sonetText.setText(String.valueOf(wordData.strokeCount));
        }

        // Only null is tested, so an empty string still makes the row visible with blank text.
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
            // componentsJson must be an object holding the arrays "comp", "scomp" and "var".
            // getJSONArray throws if any of them is missing or not an array, and the jump to the
            // catch block then skips all three lists, including the ones that were present.
            JSONObject JSONData = new JSONObject(wordData.componentsJson);
            JSONArray boTPData = JSONData.getJSONArray("comp");
            JSONArray tpofData = JSONData.getJSONArray("scomp");
            JSONArray bientheData = JSONData.getJSONArray("var");

            boTPString = "";
            tpofString = "";
            bientheString = "";

            // An empty array leaves its row as the layout sets it.
            if(boTPData!=null && boTPData.length() > 0) {
                boTpLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < boTPData.length(); i++ ) {
                    // A semicolon follows each element, so ["A", "B"] becomes "A;B;" with a
                    // trailing separator; this list goes through setHanTuLinks, while the two
                    // below use setLinkText.
                    boTPString += boTPData.getString(i) + ";";
                }
                boTpText.setHanTuLinks(boTPString);
                // A TextView passes taps to clickable spans only when its movement method is a
                // LinkMovementMethod, so one is installed unless the view already has one or has
                // its links set unclickable.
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

        // JavaScript must be on for the page functions that runJavaScript and the page-load
        // callback call.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient( new WebChromeClient());


        // The writing data is sent from onPageFinished because load_JSONData lives in the loaded
        // page and cannot be called before it is there; the first argument is always an empty
        // string.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                runJavaScript(String.format("load_JSONData('%s', '%s')", "", wordData.writingData));
            }
        });
        // The page is requested after the client is set, so the onPageFinished above sees this
        // load.
        webView.loadUrl("file:///android_asset/index_ob.html");

        // Each toggle shows a short toast and passes 'showOutline' or 'hideOutline' to the page's
        // shouldShowOutline function.
        shadeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    Toast.makeText(context, getString(R.string.show_shade), Toast.LENGTH_SHORT).show();
                    runJavaScript("shouldShowOutline('showOutline')");
                } else {
                    Toast.makeText(context, getString(R.string.hide_shade), Toast.LENGTH_SHORT).show();
                    runJavaScript("shouldShowOutline('hideOutline')");
                }
            }
        });

        return view;
    }

    //region MISC
    @Override
    public void onLinkClick(View clickedTextView, String linkedText) {
        ((MainActivity)context).searchWord(linkedText);
    }

    /**
     * Adds, rather than replaces, a Fg_P2_Webview_Hantu in frame_layout, so this fragment stays
     * underneath it, and addToBackStack lets Back remove it. The tapped text goes in as a String
     * under "param1", which that class reads with getString.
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
     * Runs the script by loading a javascript: URL into the WebView, so it acts on whatever page
     * is loaded at the time of the call.
     */
    public void runJavaScript(String javaSript) {
        webView.loadUrl(String.format("javascript:%s", javaSript));
    }

    /**
     * The fragment lifecycle calls this before onCreateView, so wordData and context are set
     * before the views are filled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            wordData = getArguments().getParcelable("param1");
        }
        context = getActivity();
    }

    @Override
    public void onClick(View v) {
        String javaScript;
        // Dispatches on the clicked view's id; any other id does nothing.
        switch (v.getId()) {
            case R.id.btn_writing_guide:
                javaScript = "veMau()";
                runJavaScript(javaScript);
                break;
            case R.id.btn_writing_practice:
                javaScript = "quiz()";
                ((Fg_P2) getParentFragment()).swipeToggle.setChecked(false);
                runJavaScript(javaScript);
                break;
            case R.id.imgWrittingDialogHanTu:
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View dialogInflater = getActivity().getLayoutInflater().inflate(R.layout.dialog_hantu, null);
                RecyclerView rcView = dialogInflater.findViewById(R.id.rc_dialog_hantu);
                rcView.setLayoutManager(new LinearLayoutManager(context));
                rcView.setHasFixedSize(true);
                try {
                    // detailsJson must parse as a JSON array; if it does not, the exception is
                    // printed and no dialog appears.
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

    //endregion
}
