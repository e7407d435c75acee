/*
 * FutureTask that the priority pool can order. It holds its DownloadRunnable so cancel can stop
 * both the Rx chain and the write loop. done() removes it from the manager's list on completion,
 * failure or cancellation.
 */
package app.download;

import android.util.Log;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class DownloadTask<T> extends FutureTask<T> implements Comparable {

    public DownloadRunnable runnable;

    /**
     * Leaves runnable null, so compareTo returns -1 for such a task.
     */
    public DownloadTask(Callable<T> callable) {
        super(callable);
    }

    public DownloadTask(DownloadRunnable runnable, T result) {
        super(runnable, result);
        this.runnable = runnable;
    }

    @Override
    public int compareTo(Object o) {
        DownloadTask that = (DownloadTask) o;
        if (runnable instanceof Comparable) {
            // 保证优先级高的先执行
            return this.runnable.compareTo(that.runnable);
        }
        return -1;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before disposal so writeFile stops without reporting an error.
        runnable.cancelled = true;
        Disposable disposable = runnable.disposable;
        if (disposable != null && !disposable.isDisposed()) {
            runnable.disposable.dispose();
        }
        return super.cancel(mayInterruptIfRunning);
    }

    @Override
    public void done() {
        Log.i("download", "done");
        super.done();
        DownloadManager.getInstance().tasks.remove(this);
    }
}
