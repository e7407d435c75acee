package com.jalrovik.bibidict;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jalrovik.bibidict.Fragment.Fg_OCR.Fg_Camera;
import com.jalrovik.bibidict.Object.ObjectWordGeneral;

import app.dict.query.DictionaryDatabase;
import app.dict.query.SearchIndex;

/**
 * The start of the app: a drawer around the fragment container R.id.frame_layout, and the objects
 * every screen shares (the dictionary database, its query builder, text-to-speech).
 */
public class MainActivity extends AppCompatActivity {
    public static DictionaryDatabase database;
    public static SearchIndex queryBuilder;
    public static Speaker speaker;

    public DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
    }

    /** Opens the detail page of the word's table, on the back stack. */
    public void openWordDetail(ObjectWordGeneral word) {
    }

    /** Looks the text up exactly and opens the word found. */
    public void searchWord(String text) {
    }

    public void showFragment(String name) {
        if (name.equals("Fg_Camera")) getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new Fg_Camera()).addToBackStack(name).commit();
    }

    public void onDatabaseDownloaded() {
    }
}
