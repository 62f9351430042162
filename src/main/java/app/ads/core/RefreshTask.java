/*
 * Calls refresh on the held controller each time a Timer fires this task.
 */
package app.ads.core;

import java.util.TimerTask;

public class RefreshTask extends TimerTask {
    public final AdController controller;

    public RefreshTask(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.refresh();
    }
}
