/*
 * Serves a fixed two-page pager from two fragments that the caller builds and passes in; the
 * adapter never creates pages itself, so both must be set before the pager asks for them.
 */
package app.clipboard.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalrovik.bibidict.Fragment.Fg_Tu_Dien_Clipboard.Fg_S1_Clipboard;
import com.jalrovik.bibidict.Fragment.Fg_Tu_Dien_Clipboard.Fg_S2_Clipboard;

public class ClipboardPagerAdapter extends FragmentPagerAdapter {

    public Fg_S1_Clipboard firstFragment;
    public Fg_S2_Clipboard secondFragment;

    public ClipboardPagerAdapter(Context context, FragmentManager fm, Fg_S1_Clipboard first_screen, Fg_S2_Clipboard second_screen) {
        super(fm);
        firstFragment = first_screen;
        secondFragment = second_screen;
    }

    // Page count
    @Override
    public int getCount() {
        return 2;
    }

    // Page for the given position
    @Override
    public Fragment getItem(int position) {

        // Any position other than 0 falls to the second page, so position 1, or an index out of
        // range, returns secondFragment.
        if (position == 0)
            return firstFragment;
        else
            return secondFragment;

    }

    // Page title
    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
