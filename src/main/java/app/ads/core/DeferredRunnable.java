package app.ads.core;

/** Runs the pending work of its refresher. */
public class DeferredRunnable implements Runnable {

    public final Refresher owner;

    public DeferredRunnable(Refresher owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Holds no state of its own; each run calls Refresher.runPending.
        Refresher.runPending(owner);
    }

}
