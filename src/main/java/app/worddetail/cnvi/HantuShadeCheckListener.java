/*
 * Turns the outline in the Han character web page on or off when the checkbox changes, showing a
 * short toast and then calling the page's shouldShowOutline function.
 */
package app.worddetail.cnvi;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P2_Webview_Hantu;
import com.jalrovik.bibidict.R;

public class HantuShadeCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final Fg_P2_Webview_Hantu holder;

    public HantuShadeCheckListener(Fg_P2_Webview_Hantu holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String command;
        if (isChecked) {
            Toast.makeText(holder.context, holder.getString(R.string.show_shade), Toast.LENGTH_SHORT).show();
            command = "showOutline";
        } else {
            Toast.makeText(holder.context, holder.getString(R.string.hide_shade), Toast.LENGTH_SHORT).show();
            command = "hideOutline";
        }
        // Builds shouldShowOutline('showOutline') when checked and
        // shouldShowOutline('hideOutline') when unchecked.
        holder.runJavaScript("shouldShowOutline('" + command + "')");
    }
}
