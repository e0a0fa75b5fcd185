package f.b;

import f.b.d.f_2;

import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;

/**
 * Stand-in for the app's shrunk RxJava 2 type of this name: a Flowable. It is an RxJava 2
 * {@link Flowable}; each shrunk method hands on to the RxJava operator named beside it.
 */
public abstract class b_2<T> extends Flowable<T> {

    static <T> b_2<T> of(Publisher<T> source) {
        if (source instanceof b_2) {
            return (b_2<T>) source;
        }
        return new b_2<T>() {
            @Override
            protected void subscribeActual(Subscriber<? super T> subscriber) {
                source.subscribe(subscriber);
            }
        };
    }

    /** just */
    public static <T> b_2<T> a(T item) {
        return of(Flowable.just(item));
    }

    /** error */
    public static <T> b_2<T> a(Throwable error) {
        return of(Flowable.<T>error(error));
    }

    /** range */
    public static b_2<Integer> a(int start, int count) {
        return of(Flowable.range(start, count));
    }

    /** timer */
    public static b_2<Long> a(long delay, TimeUnit unit, i_2 scheduler) {
        return of(Flowable.timer(delay, unit, scheduler));
    }

    /** repeat */
    public final b_2<T> c() {
        return of(repeat());
    }

    /** map */
    public final <R> b_2<R> b(f_2<? super T, ? extends R> mapper) {
        return of(map(mapper));
    }

    /** take */
    public final b_2<T> b(long count) {
        return of(take(count));
    }

    /** concatWith */
    public final b_2<T> a(b_2<? extends T> other) {
        return of(concatWith(other));
    }

    /** zipWith */
    public final <U, R> b_2<R> a(b_2<? extends U> other, BiFunction<? super T, ? super U, ? extends R> zipper) {
        return of(zipWith(other, zipper));
    }

    /** flatMap */
    public final <R> b_2<R> a(f_2<? super T, ? extends Publisher<? extends R>> mapper) {
        return of(flatMap(mapper));
    }
}
