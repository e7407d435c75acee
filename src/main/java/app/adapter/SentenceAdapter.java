/*
 * Renders ObjectWordGeneral example sentences as list rows with a speak button. getView inflates a
 * row once, keeps its views in a SentenceViewHolder set as the row's tag, and on later calls takes
 * them back from the tag. It then fills in the word as HTML, the reading, the meaning and an
 * optional note. The speak button hands the displayed word to MainActivity.speaker.
 */
package app.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.Object.ObjectWordGeneral;
import com.jalrovik.bibidict.R;

import java.util.ArrayList;

public class SentenceAdapter extends ArrayAdapter<ObjectWordGeneral> {
    public Context context;
    public ArrayList<ObjectWordGeneral> items;
    public LayoutInflater inflater;

    public class SentenceViewHolder {
        public TextView word, pinyin, content, note;
        public Button speechButton;
    }

    public SentenceAdapter(Context context, int resource, ArrayList<ObjectWordGeneral> items) {
        super(context, resource, items);

        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ObjectWordGeneral row = items.get(position);
        final SentenceViewHolder finalHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_word_maucau, parent, false);

            finalHolder = new SentenceViewHolder();
            finalHolder.speechButton = convertView.findViewById(R.id.btn_maucau_speech);
            finalHolder.word = convertView.findViewById(R.id.tv_maucau_word);
            finalHolder.pinyin = convertView.findViewById(R.id.tv_maucau_pinyin);
            finalHolder.content = convertView.findViewById(R.id.tv_maucau_content);
            finalHolder.note = convertView.findViewById(R.id.tv_maucau_ghichu);

            convertView.setTag(finalHolder);
        } else {
            finalHolder = (SentenceViewHolder) convertView.getTag();
        }

        // The fromHtml overload with a mode flag exists from API 24; older devices fall back to
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            finalHolder.word.setText(Html.fromHtml(row.w, Html.FROM_HTML_MODE_COMPACT));
        } else {
            finalHolder.word.setText(Html.fromHtml(row.w));
        }

        finalHolder.pinyin.setText((row.p));
        finalHolder.content.setText((row.m));
        String note = row.ghichu;
        // A null or empty note clears the view, so a recycled row does not keep the note of an
        // earlier sentence; otherwise the title_ghichu string is put in front of the note.
        if (note != null && !note.equals("")) {
            finalHolder.note.setText(context.getString(R.string.title_ghichu) + row.ghichu);
        } else finalHolder.note.setText("");

        finalHolder.speechButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the word view at click time, so it speaks whatever sentence the row shows
                // then, as plain text without HTML tags.
                MainActivity.speaker.speak(finalHolder.word.getText().toString());
            }
        });

        return convertView;
    }
}
