/*
 * Retry policy for retryWhen. Each error from a failed attempt goes to a RetryFunction that shares
 * this counter, so the count grows across all attempts of one subscription.
 */
package app.download;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class RetryCounter implements Function<Observable<Throwable>, ObservableSource<Long>> {
    public final int maxRetries;
    /**
     * Incremented by RetryFunction and never reset.
     */
    public int retryCount = 0;

    public RetryCounter(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public ObservableSource<Long> apply(Observable<Throwable> upstream) {
        return upstream.flatMap(new RetryFunction(this));
    }
}
