/*
 * Shows one entry tagged "exvc" with its note and sotay list, and lets the user change both. The
 * entry comes from the "obj" argument in onCreate. onCreateView fills the views, records history
 * and starts a WordByIdQuery on the io scheduler, whose note titles are shown on the main thread
 * through setSotayText. onClick serves the back, sotay-dialog, speech and note buttons and writes
 * changes through updateNoteAssignment and updateNoteComment. onStop disposes the stored
 * subscription.
 */
package com.jalrovik.bibidict.Fragment.Fg_WordDetail;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.dict.query.WordByIdQuery;
import app.dict.query.model.NoteTitle;
import app.dict.query.model.WordItem;

import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.Object.ObjectWordGeneral;
import com.jalrovik.bibidict.R;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * The fragment listens to its own buttons, and onClick separates them by view id.
 */
public class Fg_WordDetail_EXVC extends Fragment implements View.OnClickListener {
    public Context context;
    public ImageButton backButton, addSotayButton;
    public TextView wordView, pinyinView, contentView, sotayView, noteView, previewView, updateNoteButton;
    /**
     * Filled from the "obj" argument in onCreate. onCreateView dereferences it directly, so that
     * argument is required.
     */
    public ObjectWordGeneral wordGeneral;
    public Button speechButton;
    public EditText noteInput;
    public LinearLayout sotayLayout, noteLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_word_detail_exvc, container, false);
        backButton = view.findViewById(R.id.imgBackWordDetail_exvc);
        addSotayButton = view.findViewById(R.id.imgAddSotay_exvc);
        previewView = view.findViewById(R.id.tvPreView_exvc);
        sotayView = view.findViewById(R.id.tv_sotay_exvc);
        wordView = view.findViewById(R.id.tv_word_exvc);
        pinyinView = view.findViewById(R.id.tv_pinyin_exvc);
        contentView = view.findViewById(R.id.tv_content_exvc);
        noteView = view.findViewById(R.id.tv_ghichu_exvc);
        speechButton = view.findViewById(R.id.btn_speech_exvc);
        updateNoteButton = view.findViewById(R.id.btnUpdateGhichu_exvc);
        noteInput = view.findViewById(R.id.ed_ghichu_exvc);
        sotayLayout = view.findViewById(R.id.ln_sotay_exvc);
        noteLayout = view.findViewById(R.id.ln_ghichu_exvc);

        backButton.setOnClickListener(this);
        addSotayButton.setOnClickListener(this);
        speechButton.setOnClickListener(this);
        updateNoteButton.setOnClickListener(this);

        // Field w goes to both the preview and the word view.
        previewView.setText(wordGeneral.w);
        wordView.setText(wordGeneral.w);
        pinyinView.setText(wordGeneral.p);
        contentView.setText(wordGeneral.m);

        // Shows the note area only when ghichu has text; otherwise the area keeps its layout
        // state.
        if (wordGeneral.ghichu != null && !wordGeneral.ghichu.equals("")) {
            noteLayout.setVisibility(View.VISIBLE);
            noteView.setText(wordGeneral.ghichu);
        }

        // Runs on the main thread each time the view is created.
        MainActivity.database.saveHistory(wordGeneral);

        // The query runs off the main thread, and observeOn brings the result back to it, because
        // setSotayText touches views.
        Single.create(new WordByIdQuery(MainActivity.database, wordGeneral.id, "exvc"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<WordItem>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onStop can dispose a lookup that has not finished.
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(WordItem wordItem) {
                        // noteTitles is passed as a display string, and an empty value hides the
                        // sotay area.
                        setSotayText(wordItem.noteTitles);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed, and the sotay area is left as it is.
                        e.printStackTrace();
                    }
                });
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBackWordDetail_exvc:
                getActivity().onBackPressed();
                break;
            case R.id.imgAddSotay_exvc:
                // Reloaded on each click, so edits from a cancelled dialog do not carry over to
                // the next opening.
                final ArrayList<NoteTitle> checks = MainActivity.database.getNoteChecks(wordGeneral.id, "exvc");
                String[] titles = new String[checks.size()];
                // Index i in titles, checkArr and checks refers to the same entry, which lets the
                // dialog's which index straight into checks.
                boolean[] checkArr = new boolean[checks.size()];
                for (int i = 0; i < titles.length; i++) {
                    titles[i] = checks.get(i).title;
                    checkArr[i] = checks.get(i).checked;
                }
                new AlertDialog.Builder(context)
                        .setTitle(getString(R.string.dialog_title_sotay_list))
                        .setMultiChoiceItems(titles, checkArr, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // Toggling changes only the local NoteTitle objects; the database
                                // is written on OK.
                                checks.get(which).checked = isChecked;
                            }
                        })
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // st gets each checked id followed by a space and sql each title
                                // followed by " / ". With B (id 2) and D (id 5) checked, this
                                // gives "2 5 " and "B / D", once the separator is trimmed.
                                String st = "", sql = "";
                                for (NoteTitle t : checks) {
                                    if (t.checked) {
                                        st = st + t.id + " ";
                                        sql = sql + t.title + " / ";
                                    }
                                }
                                // The shown sotay text comes from the same checked list, with no
                                // new query.
                                MainActivity.database.updateNoteAssignment(wordGeneral, st);
                                // drop the trailing " / " separator
                                if (!sql.equals(""))
                                    sql = sql.substring(0, sql.length() - 3);
                                // An empty sql, when nothing is checked, hides the sotay area.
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

            case R.id.btn_speech_exvc:
                // Speaks field m, not field w.
                MainActivity.speaker.speak(wordGeneral.m);
                break;

            case R.id.btnUpdateGhichu_exvc:
                String note = noteInput.getText().toString();
                // The text is saved even when empty, and the next lines then hide the note area.
                MainActivity.database.updateNoteComment(wordGeneral.id, "exvc", note);
                // The held word keeps the note too, for the history and a view made again.
                wordGeneral.ghichu = note;
                if (note.equals("")) noteLayout.setVisibility(View.GONE);
                else noteLayout.setVisibility(View.VISIBLE);
                noteView.setText(note);
                // The input is cleared after saving; the saved note remains visible in noteView.
                noteInput.setText("");
                Toast.makeText(context, getString(R.string.edit_note_sucess), Toast.LENGTH_LONG).show();
                break;

            default:
                break;
        }
    }

    /**
     * Calls equals on sql, so sql must not be null. Empty text hides and clears the area; other
     * text is shown unchanged.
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
        // The host activity, which serves as the Context for the dialog and the Toast.
        context = getActivity();
    }

    /**
     * The current lookup subscription, null before onCreateView subscribes.
     */
    public Disposable disposable;

    @Override
    public void onStop() {
        // Stops a running lookup so it cannot touch the views after the fragment stops.
        if (disposable != null) disposable.dispose();
        super.onStop();
    }
}
