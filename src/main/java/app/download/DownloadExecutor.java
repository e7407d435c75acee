/*
 * Thread pool whose waiting downloads sit in a priority queue, so when both core threads are busy
 * the next task taken is the one with the highest item priority. Every submit path wraps the work
 * in a DownloadTask, which is Comparable and keeps a handle to its DownloadRunnable so it can be
 * cancelled.
 */
package app.download;

import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadExecutor extends ThreadPoolExecutor {

    public DownloadExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new PriorityBlockingQueue<Runnable>());
    }

    /**
     * The runnable must be a DownloadRunnable; any other Runnable fails the cast with
     * ClassCastException.
     */
    @Override
    public <T> DownloadTask<T> newTaskFor(Runnable runnable, T value) {
        return new DownloadTask<>((DownloadRunnable) runnable, value);
    }

    @Override
    public <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return new DownloadTask<>(callable);
    }

    /**
     * Narrows the return type to DownloadTask so DownloadManager can keep it in its list and
     * cancel it later.
     */
    @Override
    public DownloadTask<?> submit(Runnable task) {
        Objects.requireNonNull(task);
        DownloadTask<Void> ftask = newTaskFor(task, null);
        execute(ftask);
        return ftask;
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        Objects.requireNonNull(task);
        RunnableFuture<T> ftask = newTaskFor(task, result);
        execute(ftask);
        return ftask;
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        Objects.requireNonNull(task);
        RunnableFuture<T> ftask = new DownloadTask<>(task);
        execute(ftask);
        return ftask;
    }
}
