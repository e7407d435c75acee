/*
 * Performs one download on a pool thread. It prepares the target file and the resume offset,
 * checks disk space, requests the remaining bytes with an HTTP Range header, and appends the
 * streamed body to the file while reporting progress. The Rx chain runs the filter, the request,
 * the retry policy and the subscriber in that order, and run() blocks on a latch that doFinally
 * releases. DownloadTask cancels a download by setting cancelled, which writeFile polls between
 * reads, and by disposing the stored Disposable.
 */
package app.download;

import android.os.StatFs;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DownloadRunnable implements Runnable, Comparable {

    public DownloadItem task;

    public DownloadListener listener;

    /**
     * Volatile because DownloadTask.cancel sets it from another thread while writeFile reads it.
     */
    public volatile boolean cancelled = false;

    /**
     * Set in doOnSubscribe so DownloadTask.cancel can dispose the chain.
     */
    public Disposable disposable;

    public DownloadRunnable(DownloadItem task) {
        this.task = task;
        this.listener = task.listener;
    }

    @Override
    public void run() {
        // With RxJava2CallAdapterFactory.create() the first request runs synchronously on this
        // executor thread, while retries continue on the timer's computation thread.
        // run() waits for the whole download, retries included, so its task ends only with it.
        CountDownLatch finished = new CountDownLatch(1);
        Observable
                .just(task)
                .filter(new Predicate<DownloadItem>() {
                    @Override
                    public boolean test(DownloadItem item) throws IOException {
                        File file = new File(task.path);
                        File parentFile = file.getParentFile();
                        // Creates missing parent directories; without them createNewFile below
                        // would throw IOException.
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        // A new file keeps the item's downloadedSize, which is 0 for an item fresh
                        // from enqueue.
                        if (!file.exists()) {
                            file.createNewFile();
                        } else if (task.restart) {
                            task.downloadedSize = 0L;
                        } else {
                            // resume from the bytes already on disk
                            RandomAccessFile raf = new RandomAccessFile(file, "rw");
                            // For example, a partial file of 1,048,576 bytes leads to a request
                            // for "bytes=1048576-".
                            task.downloadedSize = raf.length();
                            raf.close();
                        }
                        String parent = new File(item.path).getParent();
                        long size = item.totalSize;
                        boolean enough;
                        // Example: a 64 GiB volume gives a limit of 0.8 × 64 = 51.2 GiB for the
                        // item size.
                        if (new File(parent).exists()) {
                            long totalSpace;
                            try {
                                StatFs fs = new StatFs(new File(parent).getPath());
                                // Total capacity in bytes is block size times block count; it is
                                // -1 if StatFs throws.
                                totalSpace = fs.getBlockSizeLong() * fs.getBlockCountLong();
                            } catch (Throwable e) {
                                e.printStackTrace();
                                totalSpace = -1L;
                            }
                            // only 80% of the total capacity counts as usable
                            enough = totalSpace * 0.8F >= size;
                        } else {
                            enough = false;
                        }
                        // The free space is looked up only for the message. The listener gets
                        // onError here, and the subscriber's error handler is not reached because
                        // the chain completes empty.
                        if (!enough) {
                            long availableSpace = -1L;
                            try {
                                StatFs fs = new StatFs(new File(parent).getPath());
                                availableSpace = fs.getAvailableBlocksLong() * fs.getBlockSizeLong();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            String message = String.format(
                                    "No enough space on device: availableSize=%s, materialSize=%s",
                                    availableSpace, item.totalSize);
                            IOException error = new IOException(message);
                            if (listener != null) {
                                listener.onError(task, error);
                            }
                        }
                        return enough;
                    }
                })
                .flatMap((Function<DownloadItem, ObservableSource<ResponseBody>>) task1 -> {
                    // "bytes=N-" asks the server for everything from offset N onward; with N = 0
                    // that is the whole file.
                    return DownloadManager.getInstance().service
                            .download("bytes=" + task1.downloadedSize + "-", task1.url);
                })
                .retryWhen(new Retry(3))
                .doFinally(finished::countDown)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        DownloadRunnable.this.disposable = disposable;
                    }
                })
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) {
                        // For example, 1,000 bytes on disk plus a body of 4,000 bytes gives
                        // totalSize 5,000; contentLength is -1 when the server sends no length.
                        if (task.totalSize <= 0) {
                            task.totalSize = task.downloadedSize + responseBody.contentLength();
                        }
                        // The whole body is written inside onNext, so the stream is consumed
                        // before the chain completes and the latch opens.
                        writeFile(responseBody.byteStream());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Reached when Retry gives up, or for the three error types that
                        // RetryFunction passes straight on.
                        if (listener != null) {
                            listener.onError(task, throwable);
                        }
                    }
                });
        try {
            finished.await();
        } catch (InterruptedException e) {
            // The interrupt flag is restored and run() returns, while the chain may still be
            // running on another thread.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Appends the body at downloadedSize and calls updateProgress at set points: at most about
     * once a second once more than 10 KiB has arrived, at least every 10 seconds, and once more
     * for leftover bytes. onComplete follows a full read, while a cancel returns without any
     * callback.
     */
    private void writeFile(InputStream input) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(new File(task.path), "rw");
            // Seeking to the resume offset keeps the bytes already on disk and writes after them.
            raf.seek(task.downloadedSize);
            byte[] buf = new byte[8 * 1024];
            long lastReadSize = 0;
            int len;
            long lastUpTime = System.nanoTime();
            // A first callback with no bytes tells the listener the transfer has started before
            // any data arrives.
            updateProgress(0, 0);
            while ((len = input.read(buf)) != -1) {
                // Checked after each read of up to 8 KiB, so a cancel stops writing within one
                // buffer; finally still closes both streams.
                if (cancelled) {
                    return;
                }
                raf.write(buf, 0, len);
                lastReadSize += len;
                // Whole seconds, rounded down.
                long time = TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - lastUpTime);
                // && binds tighter than ||, so this means (more than 10 KiB and at least 1 s) or
                // at least 10 s. Either way time is at least 1, so the division is safe; for
                // example, 50,000 bytes in 2 s reports a speed of 25,000.
                if (lastReadSize > 10 * 1024 && time >= 1 || time >= 10) {
                    updateProgress(lastReadSize, lastReadSize / time);
                    lastUpTime = System.nanoTime();
                    lastReadSize = 0;
                }
            }
            if (lastReadSize > 0) {
                long time = TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - lastUpTime);
                // With less than a second elapsed, the leftover byte count itself is reported as
                // the speed.
                long speed = time == 0 ? lastReadSize : lastReadSize / time;
                updateProgress(lastReadSize, speed);
            }
            if (listener != null) {
                listener.onComplete(task);
            }
        } catch (IOException e) {
            // Errors that come after a cancel are not passed on.
            if (!cancelled && listener != null) {
                listener.onError(task, e);
            }
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the bytes counted since the last call to downloadedSize, so downloadedSize keeps the
     * total written to disk, then reports the speed.
     */
    public final void updateProgress(long curSize, long speed) {
        task.downloadedSize += curSize;
        if (task.listener != null) {
            task.listener.onProgress(task, speed);
        }
    }

    /**
     * A new Retry is made on each run(), so its count starts at zero for every run.
     */
    private class Retry extends RetryCounter {

        Retry(int maxRetries) {
            super(maxRetries);
        }
    }

    /**
     * Puts the higher priority first: this priority 5 against that 1 gives 1 − 5 = −4, so this
     * task leaves the queue earlier.
     */
    @Override
    public int compareTo(Object o) {
        DownloadRunnable that = (DownloadRunnable) o;
        return that.task.priority - this.task.priority;
    }

}
