/*
 * Shows the words saved in a notebook as list view rows and handles what a user does with each
 * one. getView fills a row through a holder kept in the row's tag. It attaches listeners that
 * speak the word, write the remember flag to MainActivity.database and the list item, open the
 * word's detail as an ObjectWordGeneral, or show a popup menu. The menu listener classes nest so
 * each one reaches the adapter, entry, position and holder captured for that row. Delete asks for
 * confirmation, removes the row and calls the DataChangeListener to reload, while a note edit
 * updates the database, the list item and the visible row directly.
 */
package app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import app.network.DataChangeListener;
import app.dict.query.model.NoteEntry;
import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.Object.ObjectWordGeneral;
import com.jalrovik.bibidict.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public class SotayDetailAdapter extends ArrayAdapter<NoteEntry> {

    public Context context;
    public LayoutInflater inflater;
    public ArrayList<NoteEntry> items;
    /**
     * Called after a delete so the owner reloads the list; note edits do not call it and change
     * the row in place instead.
     */
    public DataChangeListener dictionary;

    // Lớp ViewHolder để giúp cho việc tải các phần tử trong Listview
    public class SotayDetailViewHolder {
        public TextView numberText;
        public Button speechButton;
        public TextView nameText;
        public TextView pinyinText;
        public TextView meaningText;
        public TextView noteText;
        public ImageView menuImage;
        public ToggleButton favoriteToggle;
    }

    // Constructor Class
    public SotayDetailAdapter(Context context, int textViewResourceId, ArrayList<NoteEntry> sotay_details,
                              DataChangeListener dictionary) {
        super(context, textViewResourceId, sotay_details);
        this.context = context;
        this.items = sotay_details;
        this.dictionary = dictionary;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Nạp Custom View từ Layout vào các Listview
        final SotayDetailViewHolder holder;
        final NoteEntry entry = items.get(position);
        // With no recycled row the layout is inflated and its eight views are looked up once;
        // otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_sotay_detail, parent, false);
            // Gán view lên ViewHolder
            holder = new SotayDetailViewHolder();

            holder.numberText = convertView.findViewById(R.id.tv_detail_sotay_stt);
            holder.speechButton = convertView.findViewById(R.id.img_detail_sotay_speech);
            holder.nameText = convertView.findViewById(R.id.tv_detail_sotay_name);
            holder.pinyinText = convertView.findViewById(R.id.tv_detail_sotay_pinyin);
            holder.meaningText = convertView.findViewById(R.id.tv_detail_sotay_meaning);
            holder.noteText = convertView.findViewById(R.id.tv_detail_sotay_ghichu);
            holder.menuImage = convertView.findViewById(R.id.img_detail_sotay_menu);
            holder.favoriteToggle = convertView.findViewById(R.id.tg_detail_sotay_yeuthich);

            convertView.setTag(holder);
        }
        // Lấy Viewholder tới các đối tượng Card View Từ Listview với nó.
        else {
            holder = (SotayDetailViewHolder) convertView.getTag();
        }

        // The number is position + 1, so the first row shows 1.
        holder.numberText.setText(String.valueOf(position + 1));
        holder.nameText.setText(entry.word);
        // The reading is wrapped in square brackets, so a reading of abc shows as [abc], and a
        // null reading shows as [null].
        holder.pinyinText.setText(String.format("[%s]", entry.reading));
        holder.meaningText.setText(entry.meaning);
        holder.noteText.setText(entry.note);
        // Set trạng thái cho view
        if (entry.remember == 1) {
            // Set on every call because a recycled row keeps the toggle state of the item it
            // showed before.
            holder.favoriteToggle.setChecked(true);
        } else {
            holder.favoriteToggle.setChecked(false);
        }

        // Xử lý sự kiện
        holder.speechButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id gồm số audio và 4 ký tự mã ở cuối
                String audioPath = entry.id.substring(0, entry.id.length() - 4);
                // Speaks the word itself.
                MainActivity.speaker.speak(entry.word);
            }
        });

        // Sự kiện thêm vào yêu thích
        holder.favoriteToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked already holds the new state here. The flag is written to both the
                // database and the list item so the row keeps it when it is rebound on scroll.
                if (holder.favoriteToggle.isChecked()) {
                    MainActivity.database.updateRemember(entry.id, 1);
                    items.get(position).remember = 1;
                } else {
                    MainActivity.database.updateRemember(entry.id, 0);
                    items.get(position).remember = 0;
                }
            }
        });

        // Sự kiện menu
        holder.menuImage.setOnClickListener(new DetailMenuClickListener(this, entry, position, holder));

        // Sự kiện onClick từng hàng trong listview
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the word object that openWordDetail takes from the notebook entry,
                // carrying over word, reading, meaning and note.
                ObjectWordGeneral word = new ObjectWordGeneral();
                String old_id = entry.id;
                // An id of 42 followed by a four-character code gives word.id 42 and that code as
                // word.table. An id shorter than four characters makes substring throw, and a
                // non-numeric prefix makes parseInt throw NumberFormatException.
                String old_audio = old_id.substring(0, old_id.length() - 4);
                String code = old_id.substring(old_id.length() - 4);
                word.id = Integer.parseInt(old_audio);
                word.table = code;
                word.w = entry.word;          // ten bai
                word.p = entry.reading;       // phien am
                word.m = entry.meaning;       // noi dung
                word.ghichu = entry.note;     // ghi chu
                ((MainActivity) context).openWordDetail(word);
            }
        });

        return convertView;
    }

    // ----------------------------------
    // Sự kiện khi ấn menu;
    private class DetailMenuClickListener implements View.OnClickListener {
        /**
         * Snapshot of one row taken when getView ran; the nested listeners reach the adapter's
         * context, inflater, items and dictionary through adapter.
         */
        private final SotayDetailAdapter adapter;
        private final NoteEntry entry;
        private final int position;
        private final SotayDetailViewHolder holder;

        DetailMenuClickListener(SotayDetailAdapter adapter, NoteEntry entry, int position, SotayDetailViewHolder holder) {
            this.adapter = adapter;
            this.entry = entry;
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The popup is anchored to the tapped menu icon. The item listener is attached after
            // show, but a selection only comes from a later tap, so it is in place by then.
            PopupMenu popupMenu = new PopupMenu(adapter.context, v);
            popupMenu.getMenuInflater().inflate(R.menu.menu_item_sotay_detail, popupMenu.getMenu());
            popupMenu.show();
            popupMenu.setOnMenuItemClickListener(new DetailMenuItemListener(this));
        }

        // Lớp sự kiện các menu trong từng hàng listview
        class DetailMenuItemListener implements PopupMenu.OnMenuItemClickListener {
            private final DetailMenuClickListener clickListener;

            DetailMenuItemListener(DetailMenuClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AlertDialog.Builder dia;

                // Each known item builds its dialog in dia and breaks to the single show call
                // below. Any other item returns true at once without showing a dialog.
                switch (item.getItemId()) {
                    case R.id.item_sotay_detail_delete:
                        // Tạo hộp thoại thông báo
                        dia = new AlertDialog.Builder(clickListener.adapter.context);
                        dia.setTitle(clickListener.adapter.context.getString(R.string.warning));
                        // The word sits between the remove1 and remove2 strings in the message.
                        dia.setMessage(clickListener.adapter.context.getString(R.string.remove1) + clickListener.entry.word + clickListener.adapter.context.getString(R.string.remove2));
                        // Only the positive button deletes; the negative one just cancels the
                        // dialog.
                        dia.setPositiveButton(clickListener.adapter.context.getString(R.string.ok), new DeleteDetailDialogListener(this));
                        dia.setNegativeButton(clickListener.adapter.context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        break;

                    case R.id.item_sotay_detail_edit_ghichu:
                        // Xây dựng Dialog
                        dia = new AlertDialog.Builder(clickListener.adapter.context);
                        LayoutInflater inflater = clickListener.adapter.inflater;
                        // Inflated with a null parent because setView attaches the view to the
                        // dialog's own container.
                        View dialogView = inflater.inflate(R.layout.dialog_edit, null);
                        TextInputLayout ti = dialogView.findViewById(R.id.tvLayoutEdit);
                        final TextInputEditText noteInput = dialogView.findViewById(R.id.edEdit);

                        ti.setHint(clickListener.adapter.context.getString(R.string.hintEditNote) + clickListener.entry.word);
                        // The field starts with the current note, so saving untouched text writes
                        // the same note back.
                        noteInput.setText(clickListener.entry.note);
                        dia.setView(dialogView)
                                .setPositiveButton(clickListener.adapter.context.getString(R.string.save), new EditNoteDialogListener(this, noteInput))
                                .setNegativeButton(clickListener.adapter.context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        break;
                    default:
                        return true;
                }
                dia.show();
                return true;
            }

            /**
             * Runs on Save: it writes the entered text to the database by audio number and code,
             * then updates the list item and the row's note view without reloading the list.
             */
            class EditNoteDialogListener implements DialogInterface.OnClickListener {
                private final DetailMenuItemListener itemListener;
                private final TextInputEditText noteInput;

                EditNoteDialogListener(DetailMenuItemListener itemListener, TextInputEditText noteInput) {
                    this.itemListener = itemListener;
                    this.noteInput = noteInput;
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String new_note = noteInput.getText().toString();
                    String old_id = itemListener.clickListener.entry.id;
                    // Same split as the row click: the last code_length characters are the code,
                    // and the rest is parsed as the number passed to updateNoteComment.
                    int code_length = 4;
                    String old_audio = old_id.substring(0, old_id.length() - code_length);
                    String old_code = old_id.substring(old_id.length() - code_length);
                    MainActivity.database.updateNoteComment(Integer.parseInt(old_audio), old_code, new_note);
                    // Updating the list item keeps the new note when the row is rebound; setting
                    // the holder's text shows it right away.
                    itemListener.clickListener.adapter.items.get(itemListener.clickListener.position).note = new_note;
                    itemListener.clickListener.holder.noteText.setText(new_note);
                    Toast.makeText(itemListener.clickListener.adapter.context, itemListener.clickListener.adapter.context.getString(R.string.toastEditSucess),
                            Toast.LENGTH_LONG).show();
                }
            }

            /**
             * Runs on OK: it deletes by the full id string and calls onDataChanged so the owner
             * reloads. The items list itself is not changed here.
             */
            class DeleteDetailDialogListener implements DialogInterface.OnClickListener {
                private final DetailMenuItemListener itemListener;

                DeleteDetailDialogListener(DetailMenuItemListener itemListener) {
                    this.itemListener = itemListener;
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String old_id = itemListener.clickListener.entry.id;
                    // The id is passed as a bound argument, not joined into the SQL text.
                    MainActivity.database.database.execSQL("DELETE FROM list_detail_sotay WHERE id MATCH ?",
                            new Object[]{old_id});
                    itemListener.clickListener.adapter.dictionary.onDataChanged();
                    Toast.makeText(itemListener.clickListener.adapter.context, itemListener.clickListener.adapter.context.getString(R.string.remove_sucess),
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
