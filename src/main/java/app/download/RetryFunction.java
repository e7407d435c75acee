/*
 * Decides for each error whether to retry. It gives up at once on an unknown host, an HTTP error
 * or an interrupt. Otherwise it waits longer each time until the shared count reaches maxRetries.
 * The timer's emission tells retryWhen to resubscribe, while an error ends the chain.
 */
package app.download;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava2.HttpException;

public class RetryFunction implements Function<Throwable, ObservableSource<Long>> {

    public final RetryCounter retryCounter;

    public RetryFunction(RetryCounter retryCounter) {
        this.retryCounter = retryCounter;
    }

    @Override
    public ObservableSource<Long> apply(@io.reactivex.annotations.NonNull Throwable throwable) {
        throwable.printStackTrace();
        if (throwable instanceof UnknownHostException
                || throwable instanceof HttpException || throwable instanceof InterruptedException) {
            // 不用重试的三种情况
            return Observable.error(throwable);
        }
        // With maxRetries 3: count 1 waits 10 s, count 2 waits 20 s and count 3 gives up, so there
        // are at most two retries.
        int count = ++retryCounter.retryCount;
        // 限定重试的次数
        if (count < retryCounter.maxRetries) {
            Log.w("RetryWhenFunction", String.format("The %sth retry because %s", count, throwable.toString()));
            return Observable.timer(count * 10, TimeUnit.SECONDS);
        }
        return Observable.error(throwable);
    }

}
