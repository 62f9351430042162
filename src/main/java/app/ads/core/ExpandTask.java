package app.ads.core;

/**
 * Updates the controller of the owner while it is in the expanded state.
 */
public class ExpandTask implements Runnable {

    public final AdExpander owner;

    public ExpandTask(AdExpander owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Checks the state on every run, so a task that runs after leaving EXPANDED does nothing.
        if (AdExpander.getController(owner).getState()
                .equals(AdLifecycle.EXPANDED)) {
            AdExpander.getController(owner).onExpandedState();
        }
    }
}
