package f.b.i;

import f.b.i_2;

import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in for the app's shrunk RxJava 2 Schedulers: a() is the computation scheduler (timers),
 * b() the I/O scheduler (network calls).
 */
public final class b_2 {
    private static final i_2 COMPUTATION = new i_2(Schedulers.computation());
    private static final i_2 IO = new i_2(Schedulers.io());

    private b_2() {
    }

    public static i_2 a() {
        return COMPUTATION;
    }

    public static i_2 b() {
        return IO;
    }
}
