/*
 * Sets up the shared objects and the drawer on create, then sends every screen change through
 * showFragment and openWordDetail. The static fields let other screens reach the database, query
 * builder and speaker. database stays null until data.db exists; until then a download screen is
 * shown, and it calls onDatabaseDownloaded once the file is in place. Top-level screens clear the
 * back stack, while word pages, the camera and the clipboard dictionary stack on top of the
 * current screen. Clipboard text found when the window regains focus opens one lookup per distinct
 * text.
 */
package com.jalrovik.bibidict;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.jalrovik.bibidict.Fragment.Fg_Download;
import com.jalrovik.bibidict.Fragment.Fg_Grammar.Fg_Grammar_Title;
import com.jalrovik.bibidict.Fragment.Fg_Sotay.Fg_Sotay_Title;
import com.jalrovik.bibidict.Fragment.Fg_Tu_Dien.Fg_TuDien;
import com.jalrovik.bibidict.Fragment.Fg_Tu_Dien_Clipboard.Fg_TuDien_Clipboard;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_WordDetail_EXCV;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_WordDetail_EXVC;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_WordDetail_VICN;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_WordDetail_CNVI;
import com.jalrovik.bibidict.Fragment.Fg_OCR.Fg_Camera;
import com.jalrovik.bibidict.Object.ObjectWordGeneral;

import java.util.ArrayList;

import app.dict.query.DictionaryDatabase;
import app.dict.query.NetworkReceiver;
import app.dict.query.SearchIndex;
import app.dict.query.WordLookup;
import app.network.NetworkStateListener;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The start of the app: a drawer around the fragment container R.id.frame_layout, and the objects
 * every screen shares (the dictionary database, its query builder, text-to-speech).
 */
public class MainActivity extends AppCompatActivity implements NetworkStateListener {
    /**
     * Null until data.db is on disk, and set again by onDatabaseDownloaded; code that can run
     * before then must allow for null.
     */
    public static DictionaryDatabase database;
    /**
     * Built on every create, whether or not data.db exists.
     */
    public static SearchIndex queryBuilder;
    /**
     * Replaced by a new Speaker each time the activity is created.
     */
    public static Speaker speaker;
    /** The clipboard text last looked up in the clipboard dictionary. */
    public static String clipboardText;

    public DrawerLayout drawerLayout;
    /**
     * Built with this activity, which implements NetworkStateListener; it is registered in
     * onCreate and unregistered in onDestroy.
     */
    public NetworkReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Any item other than grammar and notebook, including the dictionary item, falls
                // through to the dictionary screen.
                switch (item.getItemId()) {
                    case R.id.nav_nguphap:
                        showFragment("Fg_Grammar_Title");
                        break;
                    case R.id.nav_sotay:
                        showFragment("Fg_Sotay_Title");
                        break;
                    default:
                        showFragment("Fg_TuDien");
                }
                // The drawer closes after every choice; returning true marks the item as selected.
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            }
        });
        speaker = new Speaker(this);
        queryBuilder = new SearchIndex(this);
        networkReceiver = new NetworkReceiver(this);
        // Must be paired with unregisterReceiver in onDestroy, or the registered receiver outlives
        // the activity.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // DictionaryDatabase would create an empty data.db, so it is opened only when the file is there.
        database = getDatabasePath("data.db").exists() ? new DictionaryDatabase(this) : null;
        // On re-creation the fragment manager restores the last screen, so nothing is shown anew
        // here.
        if (savedInstanceState == null) {
            if (database != null) {
                showFragment("Fg_TuDien");
            } else {
                Bundle bundle = new Bundle();
                // Fg_Download receives the file name under the key "param1".
                bundle.putString("param1", "data.db");
                Fragment download = new Fg_Download();
                download.setArguments(bundle);
                // Replaced without a back-stack entry, so later replaces in showFragment remove it
                // for good.
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, download).commit();
            }
        }
    }

    /** New text on the clipboard opens the clipboard dictionary over the current screen. */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ClipData clip = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip();
        // Runs only on gaining focus and only once the database is open, since the lookup needs
        // it.
        if (!hasFocus || database == null || clip == null || clip.getItemCount() == 0) {
            return;
        }
        // coerceToText turns a non-text clip into text; trimming makes " 学 " and "学" count as the
        // same text.
        String text = clip.getItemAt(0).coerceToText(this).toString().trim();
        // Comparing with clipboardText keeps the same copied text from reopening the lookup at
        // every focus change, such as after a dialog closes.
        if (text.isEmpty() || text.equals(clipboardText)) {
            return;
        }
        // Static, so it survives re-creation of the activity and the same text is not looked up
        // again after a rotation.
        clipboardText = text;
        Bundle bundle = new Bundle();
        bundle.putString("param1", text);
        Fragment clipboard = new Fg_TuDien_Clipboard();
        clipboard.setArguments(bundle);
        // Added like a word's page, so back shows the screen below as it was, without making its view again.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, clipboard).addToBackStack(null).commit();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        // Only a lost connection is reported; regaining it is silent.
        if (!connected) {
            Toast.makeText(this, getString(R.string.toastRequestInternet), Toast.LENGTH_LONG).show();
        }
    }

    /** Opens the detail page of the word's table, on the back stack. */
    public void openWordDetail(ObjectWordGeneral word) {
        Fragment fragment = null;
        // Only the four table names open a page; any other name leaves fragment null and nothing
        // happens.
        switch (word.table) {
            case "vicn":
                fragment = new Fg_WordDetail_VICN();
                break;
            case "excv":
                fragment = new Fg_WordDetail_EXCV();
                break;
            case "exvc":
                fragment = new Fg_WordDetail_EXVC();
                break;
            case "cnvi":
                fragment = new Fg_WordDetail_CNVI();
                break;
        }
        if (fragment == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The detail page reads the word back from its arguments under the key "obj".
        bundle.putParcelable("obj", word);
        fragment.setArguments(bundle);
        // Added over the current page, so back shows that page as it was, without making its view again.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_layout, fragment)
                .addToBackStack(null)
                .commit();
    }

    /** Looks the text up exactly and opens the first word found. */
    public void searchWord(String text) {
        // WordLookup runs on an io thread, and the result is handled on the main thread, where
        // fragment transactions and toasts must run.
        Single.create(new WordLookup(database, text))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<ObjectWordGeneral>>() {
                    @Override
                    public void accept(ArrayList<ObjectWordGeneral> words) {
                        // Only the first match is opened; with no match, a short toast is shown
                        // instead.
                        if (words.size() > 0) {
                            openWordDetail(words.get(0));
                        } else {
                            Toast.makeText(MainActivity.this, getString(R.string.zero_search), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Shows a screen by its class name: the top-level screens replace everything, the camera goes
     * on the back stack.
     */
    public void showFragment(String name) {
        Fragment fragment = null;
        boolean onBackStack = false;
        // An unknown name leaves fragment null, and the method returns without changing anything.
        switch (name) {
            case "Fg_TuDien":
                fragment = new Fg_TuDien();
                break;
            case "Fg_Grammar_Title":
                fragment = new Fg_Grammar_Title();
                break;
            case "Fg_Sotay_Title":
                fragment = new Fg_Sotay_Title();
                break;
            case "Fg_Camera":
                fragment = new Fg_Camera();
                onBackStack = true;
                break;
        }
        if (fragment == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!onBackStack) {
            // Popping with a null name and INCLUSIVE clears the whole back stack, so back from a
            // top-level screen leaves the app instead of going back through earlier word pages.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(R.id.frame_layout, fragment);
        if (onBackStack) {
            // The camera is pushed under its own name, so back returns to the screen below it.
            transaction.addToBackStack(name);
        }
        transaction.commit();
    }

    /** Called by Fg_Download once data.db is in place: opens it and shows the dictionary. */
    public void onDatabaseDownloaded() {
        // Opened only here or in onCreate, after data.db exists; showFragment then replaces the
        // download screen, which was never on the back stack.
        database = new DictionaryDatabase(this);
        showFragment("Fg_TuDien");
    }
}
