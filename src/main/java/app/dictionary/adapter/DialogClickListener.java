/*
 * Opens a dialog that lists the detail entries of one Han-Viet word when that word's row button is
 * clicked. The listener takes its context and inflater from the HanVietAdapter that created it.
 * The inflater is set when that adapter creates a row, so it is ready by the time a row can be
 * clicked. The word's detailsJson is parsed again on each click and given to a HanTuEntryAdapter
 * in a vertical list.
 */
package app.dictionary.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DividerItemDecoration;

import app.adapter.hantu.HanTuEntryAdapter;

import com.jalrovik.bibidict.Object.ObjectWordHanTu;
import com.jalrovik.bibidict.R;

import org.json.JSONArray;
import org.json.JSONException;

public class DialogClickListener implements View.OnClickListener {

    public final ObjectWordHanTu word;
    public final HanVietAdapter adapter;
    public DialogClickListener(HanVietAdapter hanViet, ObjectWordHanTu word){
        this.word = word;
        this.adapter = hanViet;
    }
    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        View view = adapter.inflater.inflate(R.layout.dialog_hantu, null);
        RecyclerView rcDialogHanTu = (RecyclerView) view.findViewById(R.id.rc_dialog_hantu);
        rcDialogHanTu.setLayoutManager(new LinearLayoutManager(adapter.context));
        rcDialogHanTu.setHasFixedSize(true);

        try {
            // If detailsJson is not a JSON array, the exception skips every step below. No dialog
            // appears and only a stack trace is printed.
            JSONArray hanTu = new JSONArray(word.detailsJson);
            rcDialogHanTu.setAdapter(new HanTuEntryAdapter(hanTu));
            rcDialogHanTu.addItemDecoration(new DividerItemDecoration(adapter.context, DividerItemDecoration.VERTICAL));
            builder.setView(view)
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            builder.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
