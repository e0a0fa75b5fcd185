package androidx.core.g;

/**
 * Stand-in for the app's shrunk AndroidX Pair: two values, first in a, second in b.
 */
public class e_2<F, S> {
    public final F a;
    public final S b;

    public e_2(F first, S second) {
        this.a = first;
        this.b = second;
    }

    public static <A, B> e_2<A, B> a(A first, B second) {
        return new e_2<>(first, second);
    }
}
