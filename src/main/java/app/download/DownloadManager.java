/*
 * Lazily created singleton that builds one Retrofit download service and two fixed pools of two
 * threads each, and turns a URL and a save path into a queued DownloadTask. Each enqueued task
 * stays in the shared tasks list until its done() removes it. DownloadRunnable reaches the
 * service, and DownloadTask reaches the list, through getInstance().
 */
package app.download;

import android.text.TextUtils;

import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class DownloadManager {

    public static DownloadManager instance;

    /**
     * Synchronized because tasks are added on the caller's thread and removed on pool threads from
     * DownloadTask.done().
     */
    public List<DownloadTask> tasks = Collections.synchronizedList(new ArrayList<DownloadTask>());

    public DownloadService service;

    public DownloadExecutor smallFileExecutor;
    public DownloadExecutor largeFileExecutor;

    public DownloadManager() {
        smallFileExecutor = new DownloadExecutor(2, 2,
                0L, TimeUnit.MILLISECONDS);

        largeFileExecutor = new DownloadExecutor(2, 2,
                0L, TimeUnit.MILLISECONDS);

        // If building the client or the service fails, the stack trace is printed and service
        // stays null.
        try {
            OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("http://localhost")
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            // Each request passes a full address through @Url, which Retrofit resolves against the
            // base URL.
            service = retrofit.create(DownloadService.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Throws NullPointerException when either string is null or empty. The listener may be null,
     * and every place that calls it checks for that.
     */
    public DownloadTask enqueue(String resourceUrl, String savePath, DownloadListener listener) {
        if (TextUtils.isEmpty(resourceUrl)) {
            throw new NullPointerException("download resource url can't be null");
        }
        if (TextUtils.isEmpty(savePath)) {
            throw new NullPointerException("save path can't be null");
        }
        DownloadItem task = new DownloadItem();
        task.priority = 0;
        task.restart = false;
        task.tag = "default";
        task.url = resourceUrl;
        task.path = savePath;
        task.totalSize = -1L;
        task.listener = listener;

        DownloadRunnable runnable = new DownloadRunnable(task);
        // totalSize is -1 at this point, so the size test is false and the task goes to
        // smallFileExecutor.
        DownloadExecutor executor = task.totalSize > 0
                && task.totalSize < 10 * 1024 * 1024 ? largeFileExecutor : smallFileExecutor;
        DownloadTask downloadTask = executor.submit(runnable);

        tasks.add(downloadTask);
        return downloadTask;
    }
}
