/*
 * Builds the handler function given to RxJava's retryWhen: each error from the source is paired
 * with the next delay, waited out, and the source is retried until the delays run out or an error
 * fails the predicate. Configure the RetryBuilder before calling build, because build reads
 * maxRetries and trims the delay stream at that moment. By default every throwable qualifies,
 * delays are a fixed 400 ms, and maxRetries is 0, which means no retries.
 */
package ecommerce.plobalapps.shopify.mapping;

import androidx.core.util.Pair;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public final class RetryHelper {
    /**
     * Converting milliseconds to milliseconds leaves 400 unchanged.
     */
    private static final long RETRY_DELAY_MILLIS = TimeUnit.MILLISECONDS.toMillis(400);

    /**
     * The only public way to get a builder; it starts with growing delays instead of the fixed
     * default.
     */
    public static RetryBuilder exponentialBackoff(long delay, TimeUnit timeUnit, float multiplier) {
        RetryBuilder builder = new RetryBuilder();
        builder.setExponentialBackoff(delay, timeUnit, multiplier);
        return builder;
    }

    public static final class RetryBuilder {
        private Predicate<? super Throwable> predicate = throwable -> true;
        /**
         * Defaults to 0, which gives no retries. A negative value skips the limit in build, so
         * retries continue while delays remain.
         */
        private int maxRetries;
        private Scheduler scheduler = Schedulers.computation();
        /**
         * Endless by default, so only the maxRetries limit in build bounds it.
         */
        private Flowable<Long> delays = Flowable.just(RETRY_DELAY_MILLIS).repeat();

        private RetryBuilder() {}

        public RetryBuilder maxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public RetryBuilder retryIf(Predicate<? super Throwable> predicate) {
            ListMapper.checkNotNull(predicate, "predicate == null");
            this.predicate = predicate;
            return this;
        }

        RetryBuilder setExponentialBackoff(long delay, TimeUnit timeUnit, float multiplier) {
            ListMapper.checkNotNull(timeUnit, "timeUnit == null");
            // Attempt n waits multiplier^(n-1) times the base delay. For example, 1 second and
            // multiplier 2 give 1000, 2000 and 4000 ms.
            this.delays = Flowable
                    .range(1, Integer.MAX_VALUE)
                    .map(attempt -> {
                        return Math.round(Math.pow(multiplier, attempt - 1) * timeUnit.toMillis(delay));
                    });
            return this;
        }

        public Function<Flowable<? extends Throwable>, Flowable<Object>> build() {
            if (maxRetries >= 0) {
                // For example, maxRetries 2 lets errors one and two wait and retry, and the third
                // error meets the -1 marker and fails the stream.
                delays = delays.take(maxRetries);
            }

            return throwables -> throwables
                    // Pair each throwable with its retry delay, or -1 once the delays run out
                    .zipWith(delays.concatWith(Flowable.just(-1L)), Pair::create)
                    .flatMap(attempt -> {
                        // Only throwables matching the predicate are retried
                        if (predicate.test(attempt.first)) {
                            return Flowable.just(attempt);
                        }
                        // A throwable the predicate rejects ends the stream at once with that
                        // throwable.
                        return Flowable.error(attempt.first);
                    })
                    .flatMap(attempt -> {
                        // The -1 marker means no retries are left; a zero delay retries at once
                        if (attempt.second < 0L) {
                            return Flowable.error(attempt.first);
                        }
                        // The timer's emission tells retryWhen to resubscribe to the source;
                        // waiting happens on the builder's scheduler, computation by default.
                        return Flowable.timer(attempt.second, TimeUnit.MILLISECONDS, scheduler);
                    });
        }
    }
}
