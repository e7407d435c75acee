/*
 * Supplies ViewPager2 with one Fg_P2_Webview page per value of a position-keyed map of
 * ObjectWordHanTu, passing each value to its page as the parcelable argument "param1".
 */
package app.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P2_Webview;
import com.jalrovik.bibidict.Object.ObjectWordHanTu;

import java.util.Map;

public class DetailPagerAdapter extends FragmentStateAdapter {
    public Map<Integer, ObjectWordHanTu> hanTus;

    public DetailPagerAdapter(Fragment fragment, Map<Integer, ObjectWordHanTu> hanTus) {
        super(fragment);
        this.hanTus = hanTus;
    }

    @Override
    public int getItemCount() {
        return hanTus.size();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The position is used directly as the map key, so the map needs keys 0 to size-1; a
        // missing key passes null as the argument.
        ObjectWordHanTu word = hanTus.get(position);
        Fragment fragment = new Fg_P2_Webview();
        Bundle args = new Bundle();
        args.putParcelable("param1", word);
        fragment.setArguments(args);
        return fragment;
    }
}
