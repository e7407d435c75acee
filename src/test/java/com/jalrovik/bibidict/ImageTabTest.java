/*
 * Runs the Chinese word detail's image tab against a local HTTPS host that ImageSearchHost starts
 * on a free port. Before the app starts, image_search_url in the Settings preferences is pointed
 * at that host. start swaps the JVM-wide default SSL socket factory and RxJava's error handler,
 * and stop puts both back so later test classes see neither change. openImages waits on the tab's
 * disposable to know the search has ended. The tests then read the grid adapter's addresses and
 * the decoded cell bitmaps, which need NATIVE graphics mode to hold real pixels for centre.
 */
package com.jalrovik.bibidict;

import static com.jalrovik.bibidict.SampleData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import app.adapter.ImageWordAdapter;

import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_P5;
import com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI.Fg_WordDetail_CNVI;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import stubs.ImageSearchHost;

/** The image tab of a Chinese word's detail, searching the image-search stand-in (https, its own certificate). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageTabTest {
    private MainActivity activity;
    private HttpServer host;
    /**
     * The default factory from before this class changed it, captured at construction so stop can
     * restore it.
     */
    private final SSLSocketFactory sockets = HttpsURLConnection.getDefaultSSLSocketFactory();
    /**
     * Collects errors RxJava could not deliver to any subscriber, so a test can assert that none
     * escaped.
     */
    private final List<Throwable> errors = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; the URL below reads the chosen port back from
        // the host's address.
        host = ImageSearchHost.start(0);
        // This run's https (the search and the pictures) trusts the stand-in's certificate, and only it.
        HttpsURLConnection.setDefaultSSLSocketFactory(ImageSearchHost.trust());
        // Written before the activity starts; commit writes synchronously, so the value is in
        // place when start runs.
        RuntimeEnvironment.getApplication().getSharedPreferences(Settings.NAME, 0).edit().putString("image_search_url",
                "https://127.0.0.1:" + host.getAddress().getPort() + "/search?source=lnms&tbm=isch&q=").commit();
        RxJavaPlugins.setErrorHandler(errors::add);
        activity = SampleData.start();
    }

    @After
    public void stop() {
        // Null when a test has already stopped the host itself.
        if (host != null) host.stop(0);
        RxJavaPlugins.reset();
        HttpsURLConnection.setDefaultSSLSocketFactory(sockets);
    }

    /** Opens the word's detail on its image tab and waits until the search has ended. */
    Fg_P5 openImages(String word) {
        // Opens the first hit of the database search, as the app opens a word.
        activity.openWordDetail(MainActivity.database.searchWords(word).blockingGet().get(0));
        waitFor(() -> SampleData.shown(activity) instanceof Fg_WordDetail_CNVI);
        Fg_WordDetail_CNVI detail = (Fg_WordDetail_CNVI) SampleData.shown(activity);
        // Tab 4 is the image tab, and its fragment sits at index 4 of the pager adapter's list.
        detail.viewPager.setCurrentItem(4, false);
        Fg_P5 images = (Fg_P5) detail.pagerAdapter.fragments.get(4);
        // Only a disposed disposable marks the end of the search, whether it succeeded or failed;
        // a non-null check alone would pass while the search was still running.
        waitFor(() -> images.disposable != null && images.disposable.isDisposed());
        return images;
    }

    @Test
    public void imageTabShowsTheImagesTheHostFoundForTheWord() {
        Fg_P5 images = openImages("中国");
        ListAdapter grid = images.gridView.getAdapter();
        // The host answers 中国 with two images, each addressed under /images/ on the same port.
        assertEquals(2, grid.getCount());
        for (String address : ((ImageWordAdapter) grid).words) {
            assertTrue(address, address.startsWith("https://127.0.0.1:" + host.getAddress().getPort() + "/images/"));
        }
        assertTrue(grid.getView(0, null, null) != null);
        // Each cell ends up showing its picture, decoded: the colour the stand-in gave it (two different ones).
        GridView cells = images.gridView;
        for (int i = 0; i < 2; i++) {
            String address = ((ImageWordAdapter) grid).words.get(i);
            // The regex keeps the file name's digits, so ".../images/7.png" gives 7, and
            // ImageSearchHost.colour gives the colour drawn for that number.
            int colour = ImageSearchHost.colour(Integer.parseInt(address.replaceAll(".*/(\\d+)\\.png$", "$1")));
            int cell = i;
            // Waits because the pictures load in the background, and until then a cell shows the
            // placeholder's colour or 0.
            waitFor(() -> cells.getChildCount() > cell && centre(cells.getChildAt(cell).findViewById(R.id.image_item)) == colour);
        }
        // Different centres prove each cell shows its own picture, not one picture repeated.
        assertTrue(centre(cells.getChildAt(0).findViewById(R.id.image_item)) != centre(cells.getChildAt(1).findViewById(R.id.image_item)));
    }

    /** The colour at the middle of the picture the cell's view shows (the placeholder's while it loads), or 0 with none. */
    static int centre(ImageView view) {
        Drawable d = view.getDrawable();
        // Anything but a bitmap drawable, no drawable included, counts as 0.
        if (!(d instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void wordWithNoImagesGivesAnEmptyGrid() {
        // 汉字 finds no images, and the grid then gets an empty adapter, unlike the null adapter
        // left by a failed search.
        assertEquals(0, openImages("汉字").gridView.getAdapter().getCount());
    }

    @Test
    public void hostDownLeavesTheTabEmptyAndTheAppRunning() {
        // Stopped before the search so the connection fails; the field is nulled so stop does not
        // stop the host twice.
        host.stop(0);
        host = null;
        Fg_P5 images = openImages("中国");
        // A failed search sets no adapter, and errors staying empty shows the failure was handled
        // in the stream rather than reaching RxJava's global handler.
        assertNull(images.gridView.getAdapter());
        assertTrue(errors.toString(), errors.isEmpty());
        assertFalse(activity.isFinishing());
    }
}
