package ecommerce.plobalapps.shopify.mapping;

import androidx.core.g.e_2;

import f.b.d.f_2;
import f.b.d.h_2;
import f.b.i.b_2;
import f.b.i_2;

import java.util.concurrent.TimeUnit;

public final class RetryHelper {
    /**
     * 400 ms. Converting milliseconds to milliseconds leaves the value unchanged.
     */
    private static final long RETRY_DELAY_MILLIS = TimeUnit.MILLISECONDS.toMillis(400);

    public static RetryBuilder exponentialBackoff(long delay, TimeUnit timeUnit, float multiplier) {
        RetryBuilder builder = new RetryBuilder();
        builder.setExponentialBackoff(delay, timeUnit, multiplier);
        return builder;
    }

    public static final class RetryBuilder {
        /**
         * By default every throwable is retried.
         */
        private h_2<? super Throwable> predicate = throwable -> true;
        /**
         * Defaults to 0. A negative value skips the limit step in build().
         */
        private int maxRetries;
        private i_2 scheduler = b_2.a();
        private f.b.b_2<Long> delays = f.b.b_2.a(RETRY_DELAY_MILLIS).c();

        private RetryBuilder() {}

        public RetryBuilder maxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public RetryBuilder retryIf(h_2<? super Throwable> predicate) {
            ListMapper.checkNotNull(predicate, "predicate == null");
            this.predicate = predicate;
            return this;
        }

        /**
         * Replaces the constant default delay with a growing sequence.
         */
        RetryBuilder setExponentialBackoff(long delay, TimeUnit timeUnit, float multiplier) {
            ListMapper.checkNotNull(timeUnit, "timeUnit == null");
            this.delays = f.b.b_2
                    .a(1, Integer.MAX_VALUE)
                    .b(attempt -> {
                        // Attempt n waits delay times multiplier to the power n-1. For example, 1
                        // s with multiplier 2 gives 1000, 2000 and 4000 ms.
                        return Math.round(Math.pow(multiplier, attempt - 1) * timeUnit.toMillis(delay));
                    });
            return this;
        }

        public f_2<f.b.b_2<? extends Throwable>, f.b.b_2<Object>> build() {
            // build() reassigns delays, so calling it twice applies the limit twice.
            if (maxRetries >= 0) {
                delays = delays.b(maxRetries);
            }

            return throwables -> throwables
                    // Pair each throwable with its retry delay, or -1 once the delays run out
                    .a(delays.a(f.b.b_2.a(-1L)), e_2::a)
                    .a(attempt -> {
                        // Only throwables matching the predicate are retried
                        if (predicate.test(attempt.a)) {
                            return f.b.b_2.a(attempt);
                        }
                        return f.b.b_2.a((Throwable) attempt.a);
                    })
                    .a(attempt -> {
                        // The -1 marker means no retries are left; a zero delay retries at once
                        if ((Long) attempt.b < 0L) {
                            return f.b.b_2.a((Throwable) attempt.a);
                        }
                        return f.b.b_2.a(((Long) attempt.b).longValue(), TimeUnit.MILLISECONDS, scheduler);
                    });
        }
    }
}
