package f.b;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

/**
 * Stand-in for the app's shrunk RxJava 2 type of this name: an Observable. It is an RxJava 2
 * {@link Observable}, so callers also have RxJava's own API (blockingFirst(), test(), ...).
 */
public abstract class d_2<T> extends Observable<T> {

    /** Observable.create: runs the source for each subscriber. */
    public static <T> d_2<T> a(ObservableOnSubscribe<T> source) {
        Observable<T> created = Observable.create(source);
        return new d_2<T>() {
            @Override
            protected void subscribeActual(Observer<? super T> observer) {
                created.subscribe(observer);
            }
        };
    }
}
