/*
 * Binds a list of grammar items to list view rows, reusing each row's views through a holder kept
 * in the row's tag. For every row, getView fills the 1-based number, level, title and use text,
 * sets the favorite toggle from the item, and attaches new listeners. The toggle writes the new
 * favorite flag to MainActivity.database and to the item in the list, and a row click opens a
 * grammar detail fragment for the item's id. The context must be a MainActivity, since the
 * constructor takes its fragment manager and every row click depends on it.
 */
package app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dict.query.model.GrammarItem;
import com.jalrovik.bibidict.Fragment.Fg_Grammar.Fg_Grammar_Detail;
import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.R;

import java.util.ArrayList;

// Tạo Lớp ArrayAdapter tùy chỉnh
public class GrammarListAdapter extends ArrayAdapter<GrammarItem> {

    public Context context;
    public LayoutInflater inflater;
    public ArrayList<GrammarItem> items;
    /**
     * Reassigned on each row click, so it only holds the most recently begun transaction.
     */
    public FragmentTransaction transaction;
    /**
     * Taken from MainActivity in the constructor; the cast throws ClassCastException if the
     * context is any other kind.
     */
    public FragmentManager fragmentManager;

    // Lớp ViewHolder để giúp cho việc tải các phần tử trong Listview
    public class GrammarViewHolder {
        public TextView numberText;
        public TextView levelText;
        public TextView titleText;
        public TextView useForText;
        public ToggleButton favoriteToggle;
    }

    // Constructor Class
    public GrammarListAdapter(Context context, int textViewResourceId, ArrayList<GrammarItem> grammarEntries) {
        super(context, textViewResourceId, grammarEntries);
        this.context = context;
        this.items = grammarEntries;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fragmentManager = ((MainActivity) this.context).getSupportFragmentManager();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Nạp Custom View từ Layout vào các Listview
        final GrammarViewHolder holder;
        final GrammarItem entry = items.get(position);

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once; a recycled row gets its holder back from the tag instead.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_grammar_title, parent, false);
            // Gán view lên ViewHolder
            holder = new GrammarViewHolder();

            holder.numberText = convertView.findViewById(R.id.tv_grammar_stt);
            holder.levelText = convertView.findViewById(R.id.tv_grammar_level);
            holder.titleText = convertView.findViewById(R.id.tv_grammar_title);
            holder.useForText = convertView.findViewById(R.id.tv_grammar_use_for);
            holder.favoriteToggle = convertView.findViewById(R.id.tg_grammar_yeuthich);

            convertView.setTag(holder);
        }
        // Lấy Viewholder tới các đối tượng Card View Từ Listview với nó.
        else {
            holder = (GrammarViewHolder) convertView.getTag();
        }

        // Numbering is 1-based: the row at position 0 shows 1.
        holder.numberText.setText(String.valueOf(position + 1));
        holder.levelText.setText(entry.level);
        holder.titleText.setText(entry.title);
        holder.useForText.setText(entry.useFor);

        // Set trạng thái cho view
        if (entry.favorite == 1) {
            // Only a flag of exactly 1 checks the toggle. The state is set on every call because a
            // recycled row still shows the previous item's state.
            holder.favoriteToggle.setChecked(true);
        } else {
            holder.favoriteToggle.setChecked(false);
        }

        // Xử lý sự kiện cho Favorite
        holder.favoriteToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle has already changed state when the click arrives, so isChecked gives
                // the new value. The list item is updated too, so the next getView for this
                // position shows the same state.
                if (holder.favoriteToggle.isChecked()) {
                    MainActivity.database.updateFavorite(entry.id, 1);
                    items.get(position).favorite = 1;
                } else {
                    MainActivity.database.updateFavorite(entry.id, 0);
                    items.get(position).favorite = 0;
                }
            }
        });
        // A new listener is attached on each call, so a recycled row opens the item it now shows
        // rather than the one it was built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transaction = fragmentManager.beginTransaction();
                Fragment fragment = new Fg_Grammar_Detail();
                Bundle bundle = new Bundle();
                bundle.putInt("param1", entry.id);
                fragment.setArguments(bundle);
                // add keeps the list fragment underneath in frame_layout, and addToBackStack lets
                // the back button remove the detail fragment again.
                transaction.add(R.id.frame_layout, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        return convertView;
    }
}
