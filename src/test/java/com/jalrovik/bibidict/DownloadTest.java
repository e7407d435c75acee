/*
 * Exercises the download screens against a local HTTP server from DownloadHost, started once per
 * class on a free port, with base pointing at its /dict/ path. startApp stores a base URL in the
 * app's shared preferences under download_base_url and grants storage and camera permissions
 * before launching. This lets each test aim the app at the shared host, at a missing path, or at a
 * one-shot socket from serveOnce that sends a short or broken body. The tests follow a download
 * from the Fg_Download button to the unzipped data.db, its error and retry states, resuming a
 * partial file, and DownloadManager's retry delay driven by a TestScheduler.
 */
package com.jalrovik.bibidict;

import static com.jalrovik.bibidict.SampleData.idle;
import static com.jalrovik.bibidict.SampleData.lists;
import static com.jalrovik.bibidict.SampleData.shown;
import static com.jalrovik.bibidict.SampleData.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;

import com.jalrovik.bibidict.Fragment.Fg_Download;
import com.jalrovik.bibidict.Fragment.Fg_OCR.Fg_Camera;
import com.jalrovik.bibidict.Fragment.Fg_Tu_Dien.Fg_TuDien;
import com.sun.net.httpserver.HttpServer;

import app.download.DownloadItem;
import app.download.DownloadListener;
import app.download.DownloadManager;
import app.download.DownloadTask;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import stubs.DownloadHost;

/** The first-run dictionary download and the OCR data download, against the stand-in host. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    static HttpServer host;
    static String base;

    @BeforeClass
    public static void startHost() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        host = DownloadHost.start(0);
        base = "http://127.0.0.1:" + host.getAddress().getPort() + "/dict/";
    }

    @AfterClass
    public static void stopHost() {
        host.stop(0);
    }

    static MainActivity startApp(String baseUrl) {
        useHost(baseUrl);
        return SampleData.launch();
    }

    static void useHost(String baseUrl) {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes the setting synchronously, before the launch that reads it.
        app.getSharedPreferences(Settings.NAME, 0).edit().putString("download_base_url", baseUrl).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Serves one request: a 200 that claims contentLength bytes and sends body, then hangs up. */
    static String serveOnce(byte[] body, int contentLength) throws IOException {
        // The socket is bound on loopback with a backlog of 1 before its URL is returned, so the
        // app can connect as soon as it has the address.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // try-with-resources closes both the accepted connection and the listening socket, so
            // exactly one request is answered.
            try (ServerSocket s = server; Socket client = s.accept()) {
                InputStream in = client.getInputStream();
                // Reads the request headers up to the blank line. Carriage returns never become
                // the remembered last character, so "\r\n\r\n" counts as two newlines in a row and
                // ends the loop. The request content itself is ignored.
                for (int last = 0, c; (c = in.read()) != -1; last = c == '\r' ? last : c) {
                    if (c == '\n' && last == '\n') break;
                }
                OutputStream out = client.getOutputStream();
                // A body shorter than the declared Content-Length, followed by Connection: close
                // and the hang-up, reaches the client as a broken-off transfer. For example, half
                // the archive is sent while the full length is declared.
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + contentLength + "\r\nConnection: close\r\n\r\n").getBytes());
                out.write(body);
                out.flush();
            } catch (IOException ignored) {
            }
        }).start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/dict/";
    }

    /**
     * Fetches the full archive from the shared host, so serveOnce can send a prefix of it and the
     * tests can compare lengths against it.
     */
    static byte[] dataZip() throws IOException {
        try (InputStream in = new URL(base + "data.zip").openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void firstRunDownloadsUnzipsAndOpensDictionary() throws Exception {
        MainActivity activity = startApp(base);
        Fg_Download download = (Fg_Download) shown(activity);
        download.downloadButton.performClick();
        // Also waits until the dictionary fragment's search view exists, so the query can be typed
        // into it.
        waitFor(() -> shown(activity) instanceof Fg_TuDien && ((Fg_TuDien) shown(activity)).searchView != null);
        assertTrue(activity.getDatabasePath("data.db").exists());
        // After unzipping, data.zip is removed and only data.db stays in the database directory.
        assertFalse(activity.getDatabasePath("data.zip").exists());
        Fg_TuDien screen = (Fg_TuDien) shown(activity);
        screen.searchView.setQuery("学习", false);
        waitFor(() -> lists(screen.tabS2.resultList, "学习"));
    }

    @Test
    public void downloadLeftRunningIsStillUnzippedForTheNextStart() throws Exception {
        useHost(base);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        ((Fg_Download) shown(app.get())).downloadButton.performClick();
        // The activity is destroyed right after the click. The download and unzip must still
        // finish without it, and the next launch must open the dictionary directly.
        app.pause().stop().destroy();
        File db = app.get().getDatabasePath("data.db");
        waitFor(() -> db.length() > 0 && !app.get().getDatabasePath("data.zip").exists());
        assertTrue(shown(SampleData.launch()) instanceof Fg_TuDien);
    }

    @Test
    public void cameraButtonDownloadsOcrDataWhereItLooks() throws Exception {
        // Installs the dictionary, so the app opens on the dictionary screen and only the OCR data
        // is missing.
        SampleData.install(RuntimeEnvironment.getApplication());
        MainActivity activity = startApp(base);
        Fg_TuDien screen = (Fg_TuDien) shown(activity);
        activity.findViewById(R.id.imgCameraSearch).performClick();
        // The camera button first asks in a dialog, and its positive button opens the download
        // screen for the OCR data.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Fg_Download download = (Fg_Download) shown(activity);
        download.downloadButton.performClick();
        // A new dictionary fragment instance is expected after the download, not the screen shown
        // before it.
        waitFor(() -> shown(activity) instanceof Fg_TuDien && shown(activity) != screen);
        // The file must land under external storage where the OCR code reads it, byte for byte
        // equal to what the host serves.
        File tessData = new File(Environment.getExternalStorageDirectory(), "BiBiDict/tessdata/chi_sim.traineddata");
        try (InputStream in = new URL(base + "chi_sim.traineddata").openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(tessData.toPath()));
        }
        // With the data present, the camera button opens the camera screen.
        activity.findViewById(R.id.imgCameraSearch).performClick();
        idle();
        assertTrue(shown(activity) instanceof Fg_Camera);
    }

    @Test
    public void hostErrorIsShownAndTheButtonTriesAgain() throws Exception {
        // Swapping the path segment makes every file request to the host fail.
        MainActivity activity = startApp(base.replace("/dict/", "/gone/"));
        Fg_Download download = (Fg_Download) shown(activity);
        download.downloadButton.performClick();
        // The button hides while a download runs, then comes back with the error_download text
        // once it fails.
        assertEquals(View.GONE, download.downloadButton.getVisibility());
        waitFor(() -> download.downloadButton.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.error_download), download.progressText.getText().toString());
        // Pointing the setting back at the working path before the second click shows that the
        // retry reads the setting at click time.
        activity.getSharedPreferences(Settings.NAME, 0).edit().putString("download_base_url", base).commit();
        download.downloadButton.performClick();
        waitFor(() -> shown(activity) instanceof Fg_TuDien);
    }

    @Test
    public void brokenOffDownloadIsShownAndResumes() throws Exception {
        byte[] zip = dataZip();
        // The one-shot server declares the full archive length but sends only half before hanging
        // up.
        MainActivity activity = startApp(serveOnce(Arrays.copyOf(zip, zip.length / 2), zip.length));
        Fg_Download download = (Fg_Download) shown(activity);
        download.downloadButton.performClick();
        waitFor(() -> download.downloadButton.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.error_download), download.progressText.getText().toString());
        // The partial half stays in data.zip. The retry against the full host then completes it,
        // and unzipping gives a nonempty data.db.
        assertEquals(zip.length / 2, activity.getDatabasePath("data.zip").length());
        activity.getSharedPreferences(Settings.NAME, 0).edit().putString("download_base_url", base).commit();
        download.downloadButton.performClick();
        waitFor(() -> shown(activity) instanceof Fg_TuDien);
        assertTrue(activity.getDatabasePath("data.db").length() > 0);
    }

    @Test
    public void retriedDownloadStaysTheManagersTaskUntilItEnds() throws Exception {
        // The TestScheduler holds the manager's retry delay until the clock is advanced.
        TestScheduler clock = new TestScheduler();
        CountDownLatch retryWaits = new CountDownLatch(1);
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // The schedule handler fires on the first runnable that RxJava schedules, which tells the
        // test that the delayed retry has been queued.
        RxJavaPlugins.setScheduleHandler(run -> {
            retryWaits.countDown();
            return run;
        });
        // Binding and then closing a socket gives a port that refuses connections, so the first
        // attempt fails. A host is started on that same port afterwards.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = closed.getLocalPort();
        closed.close();
        AtomicReference<DownloadTask> task = new AtomicReference<>();
        AtomicBoolean endedBeforeTheDownload = new AtomicBoolean(true);
        CountDownLatch completed = new CountDownLatch(1);
        File file = RuntimeEnvironment.getApplication().getDatabasePath("data.zip");
        task.set(DownloadManager.getInstance().enqueue("http://127.0.0.1:" + port + "/dict/data.zip", file.getPath(), new DownloadListener() {
            @Override
            public void onProgress(DownloadItem item, long speed) {
            }

            @Override
            public void onError(DownloadItem item, Throwable e) {
            }

            @Override
            public void onComplete(DownloadItem item) {
                // Records whether the task was already done when onComplete ran. It must be false:
                // the task returned by enqueue stays pending through the retry and ends only after
                // the listener is called.
                endedBeforeTheDownload.set(task.get().isDone());
                completed.countDown();
            }
        }));
        // The first request finds no host and waits 10 s for a retry, which finds one.
        HttpServer second = null;
        byte[] served;
        try {
            assertTrue(retryWaits.await(1, TimeUnit.MINUTES));
            second = DownloadHost.start(port);
            // Ten seconds on the test clock run the retry, which now finds the host.
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            assertTrue(completed.await(1, TimeUnit.MINUTES));
            try (InputStream in = new URL("http://127.0.0.1:" + port + "/dict/data.zip").openStream()) {
                served = in.readAllBytes();
            }
        } finally {
            // Resetting in finally keeps a failed wait from leaving later tests on the test clock
            // and schedule handler.
            RxJavaPlugins.reset();
            if (second != null) second.stop(0);
        }
        assertFalse(endedBeforeTheDownload.get());
        // get waits for the task and rethrows any failure. The written file must then equal the
        // bytes the host serves.
        task.get().get(1, TimeUnit.MINUTES);
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void brokenZipIsShownAsUnzipError() throws Exception {
        // The first 200 bytes of the archive are served with a matching length, so the download
        // succeeds but the unzip fails: error_unzip is shown and the download screen stays.
        byte[] zip = Arrays.copyOf(dataZip(), 200);
        MainActivity activity = startApp(serveOnce(zip, zip.length));
        Fg_Download download = (Fg_Download) shown(activity);
        download.downloadButton.performClick();
        waitFor(() -> download.downloadButton.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.error_unzip), download.progressText.getText().toString());
        assertTrue(shown(activity) instanceof Fg_Download);
    }
}
