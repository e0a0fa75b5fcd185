package f.b;

import f.b.d.f_2;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import java.util.concurrent.Callable;

import org.reactivestreams.Publisher;

/**
 * Stand-in for the app's shrunk RxJava 2 type of this name: a Single. It is an RxJava 2
 * {@link Single}, so callers also have RxJava's own API (blockingGet(), test(), ...); each
 * shrunk method hands on to the RxJava operator named beside it.
 */
public abstract class j_2<T> extends Single<T> implements n<T> {

    static <T> j_2<T> of(SingleSource<T> source) {
        if (source instanceof j_2) {
            return (j_2<T>) source;
        }
        return new j_2<T>() {
            @Override
            protected void subscribeActual(SingleObserver<? super T> observer) {
                source.subscribe(observer);
            }
        };
    }

    /** just */
    public static <T> j_2<T> a(T item) {
        return of(Single.just(item));
    }

    /** error */
    public static <T> j_2<T> a(Throwable error) {
        return of(Single.<T>error(error));
    }

    /** fromCallable */
    public static <T> j_2<T> b(Callable<? extends T> callable) {
        return of(Single.<T>fromCallable(callable));
    }

    /** subscribeOn */
    public final j_2<T> a(i_2 scheduler) {
        return of(subscribeOn(scheduler));
    }

    /** flatMap */
    public final <R> j_2<R> a(f_2<? super T, ? extends SingleSource<? extends R>> mapper) {
        return of(flatMap(mapper));
    }

    /** map */
    public final <R> j_2<R> b(f_2<? super T, ? extends R> mapper) {
        return of(map(mapper));
    }

    /** onErrorResumeNext */
    public final j_2<T> c(f_2<? super Throwable, ? extends SingleSource<? extends T>> resumeFunction) {
        return of(onErrorResumeNext(resumeFunction));
    }

    /** retryWhen: the handler gets the errors as a b_2 */
    public final j_2<T> d(f_2<? super b_2<Throwable>, ? extends Publisher<?>> handler) {
        return of(retryWhen(errors -> handler.apply(b_2.of(errors))));
    }
}
