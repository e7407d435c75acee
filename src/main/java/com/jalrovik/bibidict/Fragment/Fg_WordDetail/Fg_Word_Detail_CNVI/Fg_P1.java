/*
 * Fragment that shows one Chinese–Vietnamese dictionary entry. onCreate reads the word id from the
 * "param1" argument and keeps the host activity as context. onCreateView binds the views and runs
 * a CnviDetailQuery on an io thread, then fills the views on the main thread from the JSON-encoded
 * fields of the returned CnviDetail. Each optional section is set VISIBLE only when its data is
 * non-empty; otherwise it keeps the visibility given in the layout. Synonym, antonym and compound
 * words are clickable links routed to onLinkClick. After the views are filled, a HanTuSearchQuery
 * on the parent fragment's word starts, and its result goes to a CnviDataCallback.
 */
package com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DividerItemDecoration;

import app.dict.query.CnviDetailQuery;
import app.dict.query.DictionaryDatabase;
import app.dict.query.HanTuSearchQuery;
import app.dictionary.adapter.SectionAdapter;
import app.worddetail.cnvi.CnviActionClickListener;
import app.worddetail.cnvi.CnviDataCallback;
import app.worddetail.cnvi.CnviEditClickListener;
import app.dict.core.ui.detail.listener.LinkClickListener;
import app.dict.query.model.CnviDetail;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Linkify.LinkCommaTextViewWord;
import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.R;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fg_P1 extends Fragment implements LinkClickListener {
    /**
     * Holds only the detail query's subscription so onStop can dispose it; the later
     * HanTuSearchQuery subscription is handed to CnviDataCallback and is not kept here.
     */
    public Disposable disposable;
    /**
     * Assigned from getActivity() in onCreate, so it is null until then; onLinkClick casts it to
     * MainActivity.
     */
    public Context context;
    public LinearLayout hanTuLayout,noteLayout,wordTypeLayout;
    public LinearLayout measureLayout,antonymLayout,synonymLayout,compoundLayout,remarkLayout;
    public TextView wordView,pinyinView, noteView,wordTypeView,measureView,measurePinyinView,measureExampleView,remarkView,updateRemarkView;
    public LinkCommaTextViewWord compoundView,synonymView,antonymView;
    public RecyclerView meansRecycler,hanVietRecycler;
    public Button speechButton;
    public EditText remarkEdit;

    /**
     * Read from the "param1" argument in onCreate; it stays 0 when the fragment has no arguments.
     */
    public int wordId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fg_p1, container, false); // Inflate the layout for this fragment

        hanTuLayout = v.findViewById(R.id.ln_hantu_cnvi);
        noteLayout = v.findViewById(R.id.ln_sotay_cnvi);
        wordTypeLayout = v.findViewById(R.id.ln_tuloai_cnvi);
        measureLayout = v.findViewById(R.id.ln_luongtu_cnvi);
        antonymLayout = v.findViewById(R.id.ln_trainghia_cnvi);
        synonymLayout = v.findViewById(R.id.ln_dongnghia_cnvi);
        compoundLayout = v.findViewById(R.id.ln_tughep_cnvi);
        remarkLayout = v.findViewById(R.id.ln_ghichu_cnvi);

        wordView = v.findViewById(R.id.tv_word_cnvi);
        pinyinView = v.findViewById(R.id.tv_pinyin_cnvi);
        noteView = v.findViewById(R.id.tv_sotay_cnvi);
        wordTypeView = v.findViewById(R.id.tv_tuloai_cnvi);
        measureView = v.findViewById(R.id.tv_chinese_luongtu_cnvi);
        measurePinyinView = v.findViewById(R.id.tv_pinyin_luongtu_cnvi);
        measureExampleView = v.findViewById(R.id.tv_example_luongtu_cnvi);
        compoundView = v.findViewById(R.id.tv_tughep_cnvi);
        synonymView = v.findViewById(R.id.tv_dongnghia_cnvi);
        antonymView = v.findViewById(R.id.tv_trainghia_cnvi);
        remarkView = v.findViewById(R.id.tv_ghichu_cnvi);
        hanVietRecycler = v.findViewById(R.id.recyclerHanViet);
        meansRecycler = v.findViewById(R.id.recyclerViewMeans);
        speechButton = v.findViewById(R.id.btn_speech_cnvi);
        updateRemarkView = v.findViewById(R.id.btnUpdateGhichu_cnvi);
        remarkEdit = v.findViewById(R.id.ed_ghichu_cnvi);

        // Uses the context captured in onCreate, which the fragment lifecycle runs before
        // onCreateView.
        LinearLayoutManager hanVietLayoutManager = new LinearLayoutManager(context);
        hanVietRecycler.setLayoutManager(hanVietLayoutManager);
        hanVietRecycler.setHasFixedSize(true);

        LinearLayoutManager meansLayoutManager = new LinearLayoutManager(context);
        meansRecycler.setLayoutManager(meansLayoutManager);
        meansRecycler.setHasFixedSize(true);

        // Registers this fragment so a tap on a linked word in any of these three views reaches
        // onLinkClick.
        compoundView.setOnTextLinkClickListener(this);
        synonymView.setOnTextLinkClickListener(this);
        antonymView.setOnTextLinkClickListener(this);

        // The database comes from a static field on MainActivity; requireNonNull throws before any
        // query is built if it has not been set yet.
        DictionaryDatabase database = MainActivity.database;
        int id = wordId;
        Objects.requireNonNull(database);
        CnviDetailQuery detailQuery = new CnviDetailQuery(database, id);
        // The query runs on the io scheduler and its result is delivered on the main thread,
        // because onSuccess writes to views.
        Single.create(detailQuery).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<CnviDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so the query can be cancelled in onStop.
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(CnviDetail data) {
                        try {
                            // content is a JSON array of meaning sections shown with the examples
                            // by SectionAdapter; if it fails to parse, the catch only logs, so the
                            // list stays empty while the rest of the entry is still filled.
                            JSONArray arrayMeans = new JSONArray(data.content);
                            SectionAdapter sectionAdapter = new SectionAdapter(arrayMeans,data.examples);
                            meansRecycler.setAdapter(sectionAdapter);
                            meansRecycler.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        wordView.setText(data.word);
                        // Brackets are added around the pinyin, so "hǎo" is shown as "[hǎo]".
                        pinyinView.setText("[" + data.pinyin + "]");
                        // showNote calls equals on this value, so noteTitles must not be null or a
                        // NullPointerException ends onSuccess here.
                        showNote(data.noteTitles);

                        String jsonArrayWordTypesString = data.kind;
                        // kind holds a JSON array of part-of-speech codes; a null or empty string
                        // leaves the word-type section untouched.
                        if(jsonArrayWordTypesString!= null && !jsonArrayWordTypesString.equals("")){
                            try {
                                JSONArray arrayMeans = new JSONArray(data.kind);
                                wordTypeLayout.setVisibility(View.VISIBLE);
                                String type = "";
                                // Each label is followed by " / " and the last three characters
                                // are cut off afterwards: ["n","v"] gives "Danh từ / Động từ / "
                                // and then "Danh từ / Động từ".
                                for(int i = 0; i< arrayMeans.length();i++)
                                    type += translatePartOfSpeech(arrayMeans.getString(i))+" / ";

                                // An empty array leaves type as "", which skips the substring call
                                // that would otherwise fail on a string shorter than three
                                // characters.
                                if (!type.equals("")){
                                    type = type.substring(0,type.length()-3);
                                }
                                wordTypeView.setText(type);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        String jsonObjectMeasureString = data.measure;
                        if(jsonObjectMeasureString!= null && !jsonObjectMeasureString.equals("")){
                            try {
                                // measure is a JSON object read by the keys "measure", "pinyin"
                                // and "examples"; if a key is missing, getString throws after the
                                // layout is already visible, and only the fields set before it
                                // keep text.
                                JSONObject measureJson = new JSONObject(data.measure);
                                measureLayout.setVisibility(View.VISIBLE);
                                measureView.setText(measureJson.getString("measure"));
                                measurePinyinView.setText(" [" + measureJson.getString("pinyin")+"]");
                                measureExampleView.setText(measureJson.getString("examples"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        String jsonObjectWireLessString = data.snym;
                        if(jsonObjectWireLessString!= null && !jsonObjectWireLessString.equals("")){
                            try {
                                // snym is a JSON object with the arrays "syno" and "anto"; if
                                // either key is missing, getJSONArray throws and neither list is
                                // shown.
                                JSONObject wirelessJson = new JSONObject(data.snym);
                                JSONArray arraySynonym = wirelessJson.getJSONArray("syno");
                                JSONArray arrayAntonym = wirelessJson.getJSONArray("anto");

                                if(arraySynonym != null && arraySynonym.length() > 0) {
                                    synonymLayout.setVisibility(View.VISIBLE);
                                    String synoList = "";
                                    // Every synonym is followed by ";", so ["A","B"] becomes
                                    // "A;B;" before it goes to setLinkText.
                                    for (int i = 0; i< arraySynonym.length(); i++)
                                        synoList += (arraySynonym.getString(i)+";");
                                    synonymView.setLinkText(synoList);

                                    //Kiểm tra lại một lần nữa
                                    MovementMethod m = synonymView.getMovementMethod();
                                    // A LinkMovementMethod is installed only when the view reports
                                    // its links as clickable; without it, taps on the links would
                                    // not reach the listener.
                                    if ((m == null) || !(m instanceof LinkMovementMethod)) {
                                        if (synonymView.getLinksClickable())
                                            synonymView.setMovementMethod(LinkMovementMethod.getInstance());
                                    }

                                }

                                // Antonyms follow the same joining and link rules as synonyms.
                                if(arrayAntonym != null && arrayAntonym.length() > 0) {
                                    antonymLayout.setVisibility(View.VISIBLE);
                                    String antoList = "";
                                    for (int i = 0; i< arrayAntonym.length(); i++)
                                        antoList += (arrayAntonym.getString(i)+";");
                                    antonymView.setLinkText(antoList);

                                    //Kiểm tra lại một lần nữa
                                    MovementMethod m = antonymView.getMovementMethod();
                                    if ((m == null) || !(m instanceof LinkMovementMethod)) {
                                        if (antonymView.getLinksClickable())
                                            antonymView.setMovementMethod(LinkMovementMethod.getInstance());
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        String compoundString = data.compound;
                        // Unlike the other link lists, compound is passed to setLinkText as-is,
                        // without JSON parsing.
                        if(compoundString!= null && !compoundString.equals("")){
                            compoundLayout.setVisibility(View.VISIBLE);
                            compoundView.setLinkText(data.compound);
                            //Kiểm tra lại một lần nữa
                            MovementMethod m = compoundView.getMovementMethod();
                            if ((m == null) || !(m instanceof LinkMovementMethod)) {
                                if (compoundView.getLinksClickable())
                                    compoundView.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                        }

                        String remarkString = data.note;
                        // note is the remark text shown in the remark section, separate from
                        // noteTitles shown by showNote.
                        if(remarkString!= null && !remarkString.equals("")){
                            remarkLayout.setVisibility(View.VISIBLE);
                            remarkView.setText(data.note);
                        }
                        // Both listeners receive the loaded entry, so the speech and remark-update
                        // buttons have no handler until the query succeeds.
                        speechButton.setOnClickListener(new CnviActionClickListener(Fg_P1.this,data));
                        updateRemarkView.setOnClickListener(new CnviEditClickListener(Fg_P1.this,data));



                        // The parent must be a Fg_WordDetail_CNVI: the cast throws otherwise, and
                        // requireNonNull throws when there is no parent; the Han tu search uses
                        // the parent's word text, not wordId.
                        Fg_WordDetail_CNVI parentFragment = Objects.requireNonNull((Fg_WordDetail_CNVI) getParentFragment());
                        DictionaryDatabase database = MainActivity.database;
                        String text = parentFragment.word.w;
                        Objects.requireNonNull(database);
                        HanTuSearchQuery hanTuQuery = new HanTuSearchQuery(database, text);
                        Single.create(hanTuQuery).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new CnviDataCallback(parentFragment));

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The exception's toString is appended to the localized error message.
                        Toast.makeText(context, getString(R.string.detail_error_get_word)+e.toString(), Toast.LENGTH_LONG).show();
                    }
                });


        return v;
    }

    @Override
    public void onLinkClick(View textView, String clickedString) {
        ((MainActivity)context).searchWord(clickedString);
    }
    /**
     * Maps a part-of-speech code to a Vietnamese label; some codes share a label (for example "n"
     * and "n (locativ)"), and an unknown code is returned unchanged, so "xyz" is shown as "xyz".
     */
    public String translatePartOfSpeech(String partOfSpeech){
            switch (partOfSpeech) {
                case "v":
                    return "Động từ";

                case "adv":
                    return "Trạng từ";

                case "class":
                    return "Loại từ";

                case "adj":
                    return "Tính từ";

                case "idioms":
                case "thành ngữ":
                    return "Thành ngữ";

                case "con":
                case "conj":
                    return "Liên từ";

                case "dist":
                    return "Từ phân loại";

                case "intj":
                    return "Thán từ";

                case "locativ":
                    return "Từ mượn";

                case "measure":
                    return "Lượng từ";

                case "mpart":
                    return "Trợ/tiểu từ thuộc trạng/lối,trợ/tiểu từ ngữ khí";

                case "n":
                    return "Danh từ";

                case "n (locativ)":
                    return "Danh từ";

                case "nlocal":
                    return "Danh từ chỉ vị trí";

                case "numb":
                    return "Số từ";

                case "onom":
                    return "Từ tượng thanh";

                case "part":
                    return "Tiểu/Trợ từ";

                case "pref":
                    return "Tiền tố";

                case "prep":
                    return "Giới từ";

                case "pro":
                    return "Đại từ";

                case "punct":
                    return "Dấu câu";

                case "stt":
                    return "Từ trạng thái";

                case "suff":
                    return "Hậu tố";

                case "time":
                    return "Từ chỉ thời gian";

                default:
                    return partOfSpeech;
            }
    }
    /**
     * Shows the note section for non-empty text; for "" it hides the section and clears its text.
     * A null argument throws a NullPointerException.
     */
    public void showNote(String note){
        if(!note.equals("")) {
            noteLayout.setVisibility(View.VISIBLE);
            noteView.setText(note);
        }
        else {
            noteLayout.setVisibility(View.GONE);
            noteView.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when "param1" is absent.
            wordId = getArguments().getInt("param1");
        }
        context = getActivity();
    }

    @Override
    public void onStop() {
        // Disposing before the result arrives means onSuccess never runs, and the query is only
        // started again when onCreateView runs again.
        if(disposable!=null)disposable.dispose();
        super.onStop();
    }
}
