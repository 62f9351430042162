package app.ads.core;

import android.view.KeyEvent;
import android.view.View;

/** Handles the hardware back key. */
public class BackKeyListener implements View.OnKeyListener {

    public final AdController controller;

    public BackKeyListener(AdController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Auto-repeat events are skipped. Returning true consumes the key, so default back
        // handling is not applied.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Both the press and the release are consumed; the handler runs once, on the release.
            if (event.getAction() == KeyEvent.ACTION_UP)
                controller.handleBackKey();
            return true;
        }

        return false;
    }

}
