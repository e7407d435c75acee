/*
 * Shows one entry tagged "vicn", with its meanings listed in a RecyclerView. onCreate reads the
 * entry from the "obj" argument. onCreateView sets the preview text and the back and sotay
 * buttons, then runs VicnDetailQuery on the io scheduler. On the main thread the returned content
 * is parsed as a JSON array for a SectionAdapter, the note titles and note are shown, and the
 * note-update listener is attached with the loaded detail. The sotay dialog in onClick saves
 * through updateNoteAssignment, and onStop disposes the stored subscription.
 */
package com.jalrovik.bibidict.Fragment.Fg_WordDetail;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dict.query.VicnDetailQuery;
import app.dict.query.model.NoteTitle;
import app.dict.query.model.VicnDetail;
import app.ui.meaning.SectionAdapter;
import app.worddetail.listener.VicnEditClickListener;

import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.Object.ObjectWordGeneral;
import com.jalrovik.bibidict.R;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * onClick receives only the back and sotay clicks; the note button gets its own listener once the
 * lookup succeeds.
 */
public class Fg_WordDetail_VICN extends Fragment implements View.OnClickListener {

    public Context context;
    public ImageButton backButton, addSotayButton;
    public TextView previewView, updateNoteButton, sotayView, noteView;
    /**
     * Comes from the "obj" argument and is read unchecked in onCreateView, so that argument is
     * required.
     */
    public ObjectWordGeneral wordGeneral;
    public EditText noteInput;

    public RecyclerView meansList;

    public LinearLayout sotayLayout, noteLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_word_detail_vicn, container, false);
        sotayLayout = view.findViewById(R.id.ln_sotay_vicn);
        noteLayout = view.findViewById(R.id.ln_ghichu_vicn);
        backButton = view.findViewById(R.id.imgBackWordDetail_vicn);
        addSotayButton = view.findViewById(R.id.imgAddSotay_vicn);
        previewView = view.findViewById(R.id.tvPreView_vicn);
        sotayView = view.findViewById(R.id.tv_sotay_vicn);
        noteView = view.findViewById(R.id.tv_ghichu_vicn);
        meansList = view.findViewById(R.id.recyclerViewMeansVICN);
        updateNoteButton = view.findViewById(R.id.btnUpdateGhichu_vicn);
        noteInput = view.findViewById(R.id.ed_ghichu_vicn);

        // Only field w is shown right away, and everything else waits for the lookup.
        previewView.setText(wordGeneral.w);

        backButton.setOnClickListener(this);
        addSotayButton.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        meansList.setLayoutManager(layoutManager);
        // Declares that adapter changes do not change the RecyclerView's own size.
        meansList.setHasFixedSize(true);
        Single.create(new VicnDetailQuery(MainActivity.database, wordGeneral.id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<VicnDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so onStop can cancel the lookup before it delivers.
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(VicnDetail vicnDetail) {
                        try {
                            // content must parse as a JSON array. On a parse failure the list gets
                            // no adapter, but the titles and note below are still shown, because
                            // the try covers only the list setup.
                            JSONArray jsMeans = new JSONArray(vicnDetail.content);
                            SectionAdapter adapterMean = new SectionAdapter(context, jsMeans, vicnDetail.examples);
                            meansList.setAdapter(adapterMean);
                            // One divider decoration is added per successful lookup, and each
                            // lookup belongs to a newly created view.
                            meansList.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        setSotayText(vicnDetail.noteTitles);
                        // The note comes from the loaded detail, not from wordGeneral.ghichu.
                        if (vicnDetail.note != null && !vicnDetail.note.equals("")) {
                            noteLayout.setVisibility(View.VISIBLE);
                            noteView.setText(vicnDetail.note);
                        }

                        // Until this runs the update button has no listener, so tapping it before
                        // the lookup succeeds, or after it fails, does nothing.
                        updateNoteButton.setOnClickListener(new VicnEditClickListener(Fg_WordDetail_VICN.this, vicnDetail));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup is only printed and leaves the list empty.
                        e.printStackTrace();
                    }
                });
        // Runs on the main thread right after the subscription starts, while the lookup may still
        // be running.
        MainActivity.database.saveHistory(wordGeneral);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBackWordDetail_vicn:
                getActivity().onBackPressed();
                break;
            case R.id.imgAddSotay_vicn:
                // Read again on every click, so a cancelled dialog's toggles are lost.
                final ArrayList<NoteTitle> checks = MainActivity.database.getNoteChecks(wordGeneral.id, "vicn");
                String[] titles = new String[checks.size()];
                boolean[] checkArr = new boolean[checks.size()];
                // titles and checkArr keep the order of checks, so the dialog's which index points
                // straight into checks.
                for (int i = 0; i < titles.length; i++) {
                    titles[i] = checks.get(i).title;
                    checkArr[i] = checks.get(i).checked;
                }
                new AlertDialog.Builder(context)
                        .setTitle(getString(R.string.dialog_title_sotay_list))
                        .setMultiChoiceItems(titles, checkArr, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // Only the local NoteTitle changes; nothing is saved before OK.
                                checks.get(which).checked = isChecked;
                            }
                        })
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // With E (id 4) and F (id 9) checked, st becomes "4 9 " and sql
                                // becomes "E / F / ", which is trimmed to "E / F".
                                String st = "", sql = "";
                                for (NoteTitle t : checks) {
                                    if (t.checked) {
                                        st = st + t.id + " ";
                                        sql = sql + t.title + " / ";
                                    }
                                }
                                MainActivity.database.updateNoteAssignment(wordGeneral, st);
                                // drop the trailing " / " separator
                                if (!sql.equals(""))
                                    sql = sql.substring(0, sql.length() - 3);
                                // The sotay text is rebuilt from the checked list, and an empty
                                // result hides the area.
                                setSotayText(sql);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    /**
     * sql must not be null, because equals is called on it. An empty string hides the area and
     * clears its text.
     */
    public void setSotayText(String sql) {
        if (!sql.equals("")) {
            sotayLayout.setVisibility(View.VISIBLE);
            sotayView.setText(sql);
        } else {
            sotayLayout.setVisibility(View.GONE);
            sotayView.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            wordGeneral = getArguments().getParcelable("obj");
        }

        // The host activity, used as the Context for the layout manager, the adapter, the divider
        // and the dialog.
        context = getActivity();
    }

    public Disposable disposable;

    @Override
    public void onStop() {
        // Null if the view was never created. Otherwise this cancels a lookup that is still
        // pending.
        if (disposable != null) disposable.dispose();
        super.onStop();
    }
}
