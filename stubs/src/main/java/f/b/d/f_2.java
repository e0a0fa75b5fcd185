package f.b.d;

import io.reactivex.functions.Function;

/**
 * Stand-in for the app's shrunk RxJava 2 type of this name: a function. It is RxJava's own
 * {@link Function}.
 */
public interface f_2<T, R> extends Function<T, R> {
}
