/*
 * Lists notebook titles in a list view and handles each row's menu and click. getView fills the
 * 1-based number and title through a holder in the row's tag, shows a lock icon for titles of type
 * 1, and attaches new listeners. The popup menu either deletes a notebook, removing its id from
 * each detail row's id_sotay, or renames it by writing name_vi. Both then call the
 * DataChangeListener so the owner reloads. A row click launches a view intent for a link string
 * when the title is type 1, and otherwise adds a notebook detail fragment, so the context must be
 * a MainActivity.
 */
package app.adapter;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.network.DataChangeListener;
import app.dict.query.model.NoteTitle;
import com.jalrovik.bibidict.Fragment.Fg_Sotay.Fg_Sotay_Detail;
import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public class SotayTitleAdapter extends ArrayAdapter<NoteTitle> {

    public Context context;
    public LayoutInflater inflater;
    public ArrayList<NoteTitle> items;
    /**
     * Told after a delete or a rename so the owner reloads the list; this adapter never edits
     * items itself.
     */
    public DataChangeListener dictionary;
    public FragmentTransaction transaction;
    /**
     * Taken from MainActivity in the constructor; any other context type makes the cast throw
     * ClassCastException.
     */
    public FragmentManager fragmentManager;

    // Lớp ViewHolder để giúp cho việc tải các phần tử trong Listview
    public class SotayTitleViewHolder {
        public TextView numberText;
        public TextView nameText;
        public ImageView menuImage;
        public ImageView lockImage;
    }

    // Constructor Class
    public SotayTitleAdapter(Context context, int textViewResourceId, ArrayList<NoteTitle> sotay_title,
                             DataChangeListener dictionary) {
        super(context, textViewResourceId, sotay_title);
        this.context = context;
        this.items = sotay_title;
        this.dictionary = dictionary;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fragmentManager = ((MainActivity) this.context).getSupportFragmentManager();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Nạp Custom View từ Layout vào các Listview
        final SotayTitleViewHolder holder;
        final NoteTitle entry = items.get(position);

        // Inflation and view lookup happen only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_sotay_title, parent, false);
            // Gán view lên ViewHolder
            holder = new SotayTitleViewHolder();

            holder.numberText = convertView.findViewById(R.id.tv_sotay_title_stt);
            holder.nameText = convertView.findViewById(R.id.tv_sotay_title_name);
            holder.menuImage = convertView.findViewById(R.id.img_sotay_title_menu);
            holder.lockImage = convertView.findViewById(R.id.img_sotay_title_lock);

            convertView.setTag(holder);
        }
        // Lấy Viewholder tới các đối tượng Card View Từ Listview với nó.
        else {
            holder = (SotayTitleViewHolder) convertView.getTag();
        }

        // Shows position + 1 followed by a dot and a space, so position 0 reads "1. ".
        holder.numberText.setText(String.valueOf(position + 1) + ". ");
        holder.nameText.setText(entry.title);
        // Visibility is set both ways because a recycled row may still show the lock from a type 1
        // title. GONE also drops the icon's space from the layout.
        if (entry.type == 1) {
            holder.lockImage.setVisibility(View.VISIBLE);
        }
        else { holder.lockImage.setVisibility(View.GONE); }
        // A new listener on each call binds the menu to the entry this row now shows.
        holder.menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(context, view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_item_sotay_title, popupMenu.getMenu());
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        AlertDialog.Builder dia;

                        // Each known item builds and shows its own dialog. Any other item does
                        // nothing but still returns true, marking the click as handled.
                        switch (menuItem.getItemId()) {
                            case R.id.item_sotay_title_delete:

                                // Tạo hộp thoại thông báo
                                dia = new AlertDialog.Builder(context);
                                dia.setTitle(context.getString(R.string.warning));
                                // The confirmation names the notebook and ends with " ?".
                                dia.setMessage(context.getString(R.string.delete_sotay) + entry.title + " ?");
                                dia.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The title row is deleted first. Then the text "<id> "
                                        // (the id followed by a space) is removed from id_sotay in
                                        // every detail row, and the list is reloaded. Only a whole
                                        // entry goes: deleting 1 leaves "11 " alone.
                                        int id = entry.id;
                                        MainActivity.database.database.delete("list_title_sotay", "id=" + id, null);
                                        // With id_sotay "3 1 " and id 1, the added space gives " 3
                                        // 1 ", replacing " 1 " with a space gives " 3 ", and
                                        // SUBSTR from 2 leaves "3 ". If 1 was the only notebook,
                                        // "1 " becomes "", which the next delete matches.
                                        MainActivity.database.database.execSQL("UPDATE list_detail_sotay SET id_sotay = SUBSTR(REPLACE(' ' || id_sotay, ?, ' '), 2)",
                                                new Object[]{" " + id + " "});
                                        // A word no notebook holds any more loses its row, as in updateNoteAssignment.
                                        MainActivity.database.database.delete("list_detail_sotay", "id_sotay = ?", new String[]{""});

                                        // Runs after all three writes, so the reload sees the
                                        // finished state.
                                        dictionary.onDataChanged();
                                        Toast.makeText(context, context.getString(R.string.toastDeleteSucess), Toast.LENGTH_LONG).show();
                                    }
                                });
                                dia.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                dia.show();
                                break;
                            case R.id.item_sotay_title_edit_name:
                                // Xây dựng Dialog
                                dia = new AlertDialog.Builder(context);
                                LayoutInflater inflater = SotayTitleAdapter.this.inflater;
                                View dialogView = inflater.inflate(R.layout.dialog_edit, null);
                                TextInputLayout ti = dialogView.findViewById(R.id.tvLayoutEdit);
                                final TextInputEditText text = dialogView.findViewById(R.id.edEdit);

                                // The hint names the current title, and the field starts with it,
                                // so saving untouched text writes the same name back.
                                ti.setHint(context.getString(R.string.hintEditTitleSotay) + entry.title);
                                text.setText(entry.title);
                                dia.setView(dialogView)
                                        .setPositiveButton(context.getString(R.string.save), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Any text is saved as entered, including an empty
                                                // string.
                                                String newName = text.getText().toString();
                                                ContentValues values = new ContentValues();
                                                // Only the name_vi column changes, matched by the
                                                // notebook id as a bound argument; the row shows the
                                                // new name only after the reload.
                                                values.put("name_vi", newName);
                                                MainActivity.database.database.update("list_title_sotay", values, "id = ?",
                                                        new String[]{String.valueOf(entry.id)});

                                                // Cập nhật lại Listview
                                                dictionary.onDataChanged();
                                                Toast.makeText(context, context.getString(R.string.toastEditSucess), Toast.LENGTH_LONG).show();
                                            }
                                        })
                                        .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                dia.show();
                                break;

                            default:
                                break;
                        }
                        return true;
                    }
                });
            }
        });

        // Xử lý sự kiện cho từng hàng trong Listview
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 titles, the ones with the lock, never open their detail; they launch a
                // view intent for a link instead.
                if (entry.type == 1) {
                    try {
                        Uri uri = Uri.parse(context.getString(R.string.link_bibi_premium_market_google_play));
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // NO_HISTORY keeps the opened screen out of the history once the user
                        // leaves it, and NEW_DOCUMENT with MULTIPLE_TASK starts it in a task of
                        // its own each time.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        context.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        // If no app handles the first link, a plain view intent is sent for the
                        // second link string. An ActivityNotFoundException from that call is not
                        // caught here.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(context.getResources().getString(R.string.link_bibi_premium_google_play)));
                        context.startActivity(intent);
                    }
                } else {
                    transaction = fragmentManager.beginTransaction();
                    Fragment fragment = new Fg_Sotay_Detail();
                    Bundle bundle = new Bundle();
                    // The detail fragment gets the notebook id as param1 and its title as param2.
                    bundle.putInt("param1", entry.id);
                    bundle.putString("param2", entry.title);
                    fragment.setArguments(bundle);
                    // add keeps the title list under the detail in frame_layout, and the back
                    // stack entry lets back remove the detail.
                    transaction.add(R.id.frame_layout, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });

        return convertView;
    }
}
