/*
 * Declares a single no-argument callback that runs when an ad is clicked.
 */
package ads.client.internal;

/** What the app does when an ad is clicked. */
public interface AdClickHandler {
    void onAdClicked();
}
