package f.b.d;

import io.reactivex.functions.Predicate;

/**
 * Stand-in for the app's shrunk RxJava 2 type of this name: a predicate. It is RxJava's own
 * {@link Predicate}.
 */
public interface h_2<T> extends Predicate<T> {
}
