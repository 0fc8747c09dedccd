package unnamed;

import java.util.concurrent.Future;

/**
 * A request running in the background; once cancelled, its callback is not called.
 */
public class RequestHandle {
    private final Future<?> future;
    private volatile boolean cancelled;

    RequestHandle(Future<?> future) {
        this.future = future;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
        future.cancel(true);
    }
}
