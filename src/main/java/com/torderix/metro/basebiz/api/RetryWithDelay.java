/*
 * retryWhen handler. Each upstream error either schedules a resubscription after a fixed delay or
 * passes the error on. The retry count is kept in a field, so one instance counts the retries of
 * every error it sees.
 */
package com.torderix.metro.basebiz.api;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * retryWhen 用：失败后等待 retryDelayMillis 再重试，最多 maxRetries 次，之后把错误交给下游
 */
public class RetryWithDelay implements Function<Observable<? extends Throwable>, ObservableSource<?>> {

    private final int maxRetries;
    private final int retryDelayMillis;
    /**
     * Never reset, so an instance reused across chains or subscriptions shares one retry budget;
     * build a new instance for each retryWhen.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> attempts) {
        return attempts.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                // With maxRetries 3, errors one to three each wait and then retry, and the fourth
                // error is passed on. With maxRetries 0, the first error is passed on at once.
                if (++retryCount <= maxRetries) {
                    // The timer's single emission after retryDelayMillis is what makes retryWhen
                    // subscribe to the source again.
                    return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
