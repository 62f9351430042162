package app.ads.core;

import android.view.View;

/** Handles the back button by navigating the web view back. */
public class BackClickListener implements View.OnClickListener {

    public final WebFragment owner;

    public BackClickListener(WebFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // With no page history the click does nothing.
        if (WebFragment.getWebView(owner).canGoBack()) {
            WebFragment.getWebView(owner).goBack();
        }
    }

}
