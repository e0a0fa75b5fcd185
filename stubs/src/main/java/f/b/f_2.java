package f.b;

import io.reactivex.ObservableOnSubscribe;

/**
 * Stand-in for the app's shrunk RxJava 2 type of this name: what an observable runs on subscribe,
 * handed an emitter. It is RxJava's own {@link ObservableOnSubscribe}.
 */
public interface f_2<T> extends ObservableOnSubscribe<T> {
}
