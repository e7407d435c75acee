/*
 * Shared setup for the Robolectric tests: install writes data.db through
 * DownloadHost.buildDatabase, and start installs it and then launches MainActivity. The other
 * helpers step the main looper and read the app's state. idle advances the main looper's clock by
 * 100 ms; waitFor repeats that while real background threads work. Tests with RxJava forced onto
 * the test thread use idle, and those with real threads or hosts use waitFor. column reads
 * MainActivity.database, and shown reads the fragment in R.id.frame_layout.
 */
package com.jalrovik.bibidict;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.jalrovik.bibidict.Object.ObjectWordGeneral;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.DownloadHost;

/** Builds data.db (the app's database) from the shipped src/main/sql/data.sql, and starts the app as the tests share it. */
public final class SampleData {
    private SampleData() {
    }

    /** Writes a fresh data.db at context.getDatabasePath("data.db") and returns its file. */
    public static File install(Context context) {
        File file = context.getDatabasePath("data.db");
        // Creates the databases directory, which need not exist yet in a fresh application.
        file.getParentFile().mkdirs();
        try {
            DownloadHost.buildDatabase(file);
        } catch (IOException | InterruptedException e) {
            // Rethrown unchecked so callers need no throws clause, and the test fails with the
            // cause attached.
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** Installs the sample data and starts the app on it. */
    public static MainActivity start() {
        // Each call writes data.db afresh, so rows earlier tests wrote in the same JVM are gone.
        install(RuntimeEnvironment.getApplication());
        return launch();
    }

    /**
     * Starts MainActivity as Android starts the app in a new process, its window focused. The tests share one
     * JVM, so the static that would be gone with the last process (the clipboard text already looked up) is cleared.
     */
    public static MainActivity launch() {
        MainActivity.clipboardText = null;
        // setup takes the activity through create, start, resume and making it visible, and window
        // focus is then given as a device gives it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        // Runs what the start posted to the main looper before handing the activity back.
        idle();
        return activity;
    }

    /** While a test runs, RxJava's io, computation and main-thread work runs at once on the thread that asks for it. */
    public static TestRule rxOnTestThread() {
        return new ExternalResource() {
            @Override
            protected void before() {
                // trampoline runs each task on the calling thread, so a subscribe returns only
                // after its work and callbacks are done.
                RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
                RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
                RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
            }

            @Override
            protected void after() {
                // Resetting restores RxJava's real threads for classes that do not use this rule.
                RxJavaPlugins.reset();
                RxAndroidPlugins.reset();
            }
        };
    }

    /** Picks the item from the drawer's menu. */
    public static void menu(MainActivity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Idles so the screen the item opens is shown before the caller looks for its views.
        idle();
    }

    /** The first column of the first row the query gives, or null when it gives none. */
    public static String column(String sql) {
        try (Cursor c = MainActivity.database.database.rawQuery(sql, null)) {
            // moveToFirst is false when there are no rows; a SQL NULL in the column also comes
            // back as null from getString.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public static Fragment shown(MainActivity activity) {
        // Null until a fragment has been added to the frame.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /**
     * True when some adapter item is an ObjectWordGeneral whose w equals word; false for a null
     * list or adapter, or an empty one.
     */
    public static boolean lists(ListView list, String word) {
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (word.equals(((ObjectWordGeneral) adapter.getItem(i)).w)) return true;
        }
        return false;
    }

    /** Runs what the main looper has due, with its clock 100 ms on. */
    public static void idle() {
        // idleFor moves the paused looper's clock 100 ms on and runs every post due by then,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Runs the main looper until done holds, while background threads (RxJava, downloads, the stand-in hosts)
     * answer: up to a minute, so that a slow or busy machine does not fail it.
     */
    public static void waitFor(BooleanSupplier done) {
        // 60 000 000 000 ns is the one-minute deadline.
        long end = System.nanoTime() + 60_000_000_000L;
        // Idles before each check, so whatever the main looper has due has always run before done
        // is tested again.
        for (idle(); !done.getAsBoolean(); idle()) {
            if (System.nanoTime() > end) fail("timed out");
            try {
                // The short sleep gives background threads time to post their results to the
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
