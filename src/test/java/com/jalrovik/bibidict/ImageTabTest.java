package com.jalrovik.bibidict;

import static com.jalrovik.bibidict.SampleData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

import java.util.ArrayList;
import java.util.List;

import stubs.ImageSearchHost;

/** The image tab of a Chinese word's detail, searching the image-search stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ImageTabTest {
    private MainActivity activity;
    private HttpServer host;
    private final List<Throwable> errors = new ArrayList<>();

    @Before
    public void start() throws Exception {
        host = ImageSearchHost.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences(Settings.NAME, 0).edit().putString("image_search_url",
                "http://127.0.0.1:" + host.getAddress().getPort() + "/search?source=lnms&tbm=isch&q=").commit();
        RxJavaPlugins.setErrorHandler(errors::add);
        activity = SampleData.start();
    }

    @After
    public void stop() {
        if (host != null) host.stop(0);
        RxJavaPlugins.reset();
    }

    /** Opens the word's detail on its image tab and waits until the search has ended. */
    Fg_P5 openImages(String word) {
        activity.openWordDetail(MainActivity.database.searchWords(word).blockingGet().get(0));
        waitFor(() -> SampleData.shown(activity) instanceof Fg_WordDetail_CNVI);
        Fg_WordDetail_CNVI detail = (Fg_WordDetail_CNVI) SampleData.shown(activity);
        detail.viewPager.setCurrentItem(4, false);
        Fg_P5 images = (Fg_P5) detail.pagerAdapter.fragments.get(4);
        waitFor(() -> images.disposable != null && images.disposable.isDisposed());
        return images;
    }

    @Test
    public void imageTabShowsTheImagesTheHostFoundForTheWord() {
        ListAdapter grid = openImages("中国").gridView.getAdapter();
        assertEquals(2, grid.getCount());
        for (String address : ((ImageWordAdapter) grid).words) {
            assertTrue(address, address.startsWith("https://127.0.0.1:" + host.getAddress().getPort() + "/images/"));
        }
        assertTrue(grid.getView(0, null, null) != null);
    }

    @Test
    public void wordWithNoImagesGivesAnEmptyGrid() {
        assertEquals(0, openImages("汉字").gridView.getAdapter().getCount());
    }

    @Test
    public void hostDownLeavesTheTabEmptyAndTheAppRunning() {
        host.stop(0);
        host = null;
        Fg_P5 images = openImages("中国");
        assertNull(images.gridView.getAdapter());
        assertTrue(errors.toString(), errors.isEmpty());
        assertFalse(activity.isFinishing());
    }
}
