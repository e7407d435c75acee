package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.Object.ObjectWordGeneral;
import com.jalrovik.bibidict.R;

import java.util.ArrayList;

// Tạo Lớp ArrayAdapter tùy chỉnh
public class GeneralWordAdapter extends ArrayAdapter<ObjectWordGeneral> {

    /**
     * Adapter for general word rows: word, pinyin, content and an optional note.
     */
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<ObjectWordGeneral> items;

    // Lớp ViewHolder để giúp cho việc tải các phần tử trong Listview
    public class GeneralViewHolder {
        public TextView wordText;
        public TextView pinyinText;
        public TextView contentText;
        public TextView noteText;
    }

    // Constructor Class
    public GeneralWordAdapter(Context context, int textViewResourceId, ArrayList<ObjectWordGeneral> generalWords) {
        super(context, textViewResourceId, generalWords);
        this.context = context;
        this.items = generalWords;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Nạp Custom View từ Layout vào các Listview
        final GeneralViewHolder holder;
        // Views and listeners are rebound on every call, so a recycled row never keeps the
        // previous word's text or click target.
        final ObjectWordGeneral word = items.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_general, parent, false);
            // Gán view lên ViewHolder
            holder = new GeneralViewHolder();

            holder.wordText = convertView.findViewById(R.id.word_general);
            holder.pinyinText = convertView.findViewById(R.id.pinyin_general);
            holder.contentText = convertView.findViewById(R.id.content_general);
            holder.noteText = convertView.findViewById(R.id.ghichu_general);

            convertView.setTag(holder);
        }
        // Lấy Viewholder tới các đối tượng Card View Từ Listview với nó.
        else {
            holder = (GeneralViewHolder) convertView.getTag();
        }

        holder.wordText.setText(word.w);
        holder.pinyinText.setText(word.p);
        holder.contentText.setText(word.m);
        // Khi note rỗng
        if (word.ghichu != null && !word.ghichu.equals("")) {
            // The label string is prefixed only when the note is neither null nor empty.
            holder.noteText.setText(context.getString(R.string.title_ghichu) + word.ghichu);
        } else {
            // Cleared here so a recycled row does not keep the previous word's note.
            holder.noteText.setText("");
        }
        // Xử lý sự kiện cho từng hàng trong Listview
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows whose word id is 0 ignore clicks. Only a nonzero id opens the detail view.
                if (word.id != 0) {
                    ((MainActivity) context).openWordDetail(word);
                }
            }
        });
        return convertView;
    }
}
