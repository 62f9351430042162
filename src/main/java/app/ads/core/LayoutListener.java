package app.ads.core;

import android.view.ViewTreeObserver;

/** Removes itself from the registry and notifies the host on a global layout. */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final WebHost host;
    public final LayoutRegistry registry;

    public LayoutListener(WebHost host, LayoutRegistry registry) {
        this.host = host;
        this.registry = registry;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters before notifying, so the host is told once per registration rather than on
        // every later layout pass.
        registry.removeListener(this);
        host.onLayoutComplete();
    }

}
