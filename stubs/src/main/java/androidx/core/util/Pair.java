package androidx.core.util;

/**
 * Stand-in for AndroidX's Pair (AndroidX cannot be had here): two values, first and second.
 */
public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> create(A first, B second) {
        return new Pair<>(first, second);
    }
}
