package f.b;

import io.reactivex.Scheduler;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the app's shrunk RxJava 2 type of this name: a scheduler. It hands its work to the
 * RxJava 2 {@link Scheduler} it wraps.
 */
public class i_2 extends Scheduler {
    private final Scheduler scheduler;

    public i_2(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public Worker createWorker() {
        return scheduler.createWorker();
    }

    @Override
    public long now(TimeUnit unit) {
        return scheduler.now(unit);
    }
}
