package f.b;

import io.reactivex.SingleSource;

/**
 * Stand-in for the app's shrunk RxJava 2 type of this name: a single-value source. RxJava's own
 * {@link SingleSource} does the work.
 */
public interface n<T> extends SingleSource<T> {
}
