/*
 * Callback that receives an ad view and its layout registry when viewability changes.
 */
package app.ads.core;

public interface ViewabilityListener {
    void onViewabilityChanged(AdView view, LayoutRegistry viewabilityReport);
}
