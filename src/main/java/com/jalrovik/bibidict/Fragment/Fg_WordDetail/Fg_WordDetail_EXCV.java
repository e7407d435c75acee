/*
 * Shows one entry tagged "excv" and lets the user edit its note and sotay assignment. onCreate
 * takes the entry from the "obj" argument. onCreateView fills the views from it, saves it to
 * history and starts a background WordByIdQuery, whose note titles reach setSotayText on the main
 * thread. onClick handles all four buttons: back, a multi-choice sotay dialog saved through
 * updateNoteAssignment, speech, and note saving through updateNoteComment. The subscription's
 * Disposable is kept in a field and disposed in onStop.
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
 * All four buttons share this one listener, so onClick tells them apart by view id.
 */
public class Fg_WordDetail_EXCV extends Fragment implements View.OnClickListener {
    public Context context;
    public ImageButton backButton, addSotayButton;
    public TextView wordView, pinyinView, contentView, sotayView, noteView, previewView, updateNoteButton;
    /**
     * Set only in onCreate from the "obj" argument. onCreateView reads it without a null check, so
     * the fragment must be created with that argument.
     */
    public ObjectWordGeneral wordGeneral;
    public Button speechButton;
    public EditText noteInput;
    public LinearLayout sotayLayout, noteLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_word_detail_excv, container, false);
        backButton = view.findViewById(R.id.imgBackWordDetail_excv);
        addSotayButton = view.findViewById(R.id.imgAddSotay_excv);
        previewView = view.findViewById(R.id.tvPreView_excv);
        sotayView = view.findViewById(R.id.tv_sotay_excv);
        wordView = view.findViewById(R.id.tv_word_excv);
        pinyinView = view.findViewById(R.id.tv_pinyin_excv);
        contentView = view.findViewById(R.id.tv_content_excv);
        noteView = view.findViewById(R.id.tv_ghichu_excv);
        speechButton = view.findViewById(R.id.btn_speech_excv);
        updateNoteButton = view.findViewById(R.id.btnUpdateGhichu_excv);
        noteInput = view.findViewById(R.id.ed_ghichu_excv);
        sotayLayout = view.findViewById(R.id.ln_sotay_excv);
        noteLayout = view.findViewById(R.id.ln_ghichu_excv);

        backButton.setOnClickListener(this);
        addSotayButton.setOnClickListener(this);
        speechButton.setOnClickListener(this);
        updateNoteButton.setOnClickListener(this);

        // Field w fills both the preview and the word view.
        previewView.setText(wordGeneral.w);
        wordView.setText(wordGeneral.w);
        pinyinView.setText(wordGeneral.p);
        contentView.setText(wordGeneral.m);
        // This block can only show the note area; a null or empty ghichu leaves it as the layout
        // set it.
        if (wordGeneral.ghichu != null && !wordGeneral.ghichu.equals("")) {
            noteLayout.setVisibility(View.VISIBLE);
            noteView.setText(wordGeneral.ghichu);
        }

        // Called on the main thread, and again each time the view is recreated.
        MainActivity.database.saveHistory(wordGeneral);

        // The lookup runs on the io scheduler and its result is moved to the main thread, because
        // setSotayText changes views.
        Single.create(new WordByIdQuery(MainActivity.database, wordGeneral.id, "excv"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<WordItem>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so onStop can cancel a pending lookup; once it is disposed,
                        // onSuccess no longer runs.
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(WordItem wordItem) {
                        // noteTitles arrives as a ready-made display string, and an empty one
                        // hides the sotay area.
                        setSotayText(wordItem.noteTitles);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup is only printed, and the sotay area keeps its current
                        // state.
                        e.printStackTrace();
                    }
                });
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBackWordDetail_excv:
                getActivity().onBackPressed();
                break;
            case R.id.imgAddSotay_excv:
                // The list is read again on every click, so toggles made in a cancelled dialog are
                // dropped.
                final ArrayList<NoteTitle> checks = MainActivity.database.getNoteChecks(wordGeneral.id, "excv");
                String[] titles = new String[checks.size()];
                // titles and checkArr run parallel to checks, so the dialog's position which maps
                // straight to checks.get(which).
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
                                // Only the in-memory NoteTitle changes here, and nothing is
                                // written until OK.
                                checks.get(which).checked = isChecked;
                            }
                        })
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // With A (id 3) and C (id 7) checked, st becomes "3 7 " and sql
                                // becomes "A / C / ", which is trimmed to "A / C".
                                String st = "", sql = "";
                                for (NoteTitle t : checks) {
                                    if (t.checked) {
                                        st = st + t.id + " ";
                                        sql = sql + t.title + " / ";
                                    }
                                }
                                // The on-screen text is rebuilt from the same checked entries,
                                // with no second query.
                                MainActivity.database.updateNoteAssignment(wordGeneral, st);
                                // drop the trailing " / " separator
                                if (!sql.equals("")) sql = sql.substring(0, sql.length() - 3);
                                // When nothing is checked, sql stays empty and the sotay area is
                                // hidden.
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

            case R.id.btn_speech_excv:
                // Speaks field w.
                MainActivity.speaker.speak(wordGeneral.w);
                break;

            case R.id.btnUpdateGhichu_excv:
                String note = noteInput.getText().toString();
                // An empty note is written too, and the view then treats it as cleared by hiding
                // the note area.
                MainActivity.database.updateNoteComment(wordGeneral.id, "excv", note);
                // The held word keeps the note too, for the history and a view made again.
                wordGeneral.ghichu = note;
                if (note.equals("")) noteLayout.setVisibility(View.GONE);
                else noteLayout.setVisibility(View.VISIBLE);
                noteView.setText(note);
                // The input is emptied after saving, so the saved text is shown only in noteView.
                noteInput.setText("");
                Toast.makeText(context, getString(R.string.edit_note_sucess), Toast.LENGTH_LONG).show();
                break;

            default:
                break;
        }
    }

    /**
     * sql must not be null, because equals is called on it. An empty string hides the area and
     * clears its text; any other string is shown as given.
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
        // The host activity, used as the Context for the dialog and the Toast.
        context = getActivity();
    }

    /**
     * Holds the latest lookup subscription, and stays null until onCreateView has subscribed.
     */
    public Disposable disposable;

    @Override
    public void onStop() {
        // Cancels a lookup that is still running, so it cannot update the views of a stopped
        // fragment.
        if (disposable != null) disposable.dispose();
        super.onStop();
    }
}
