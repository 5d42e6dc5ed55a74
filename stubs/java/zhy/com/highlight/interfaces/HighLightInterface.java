/*
 * Stand-in for the HighLightInterface callbacks of the Highlight guide library
 * (zhy.com.highlight), which no registry here serves. The app uses only OnLayoutCallback
 * (ActivityScanner, MainActivity).
 */
package zhy.com.highlight.interfaces;

public interface HighLightInterface {

    /** Told once the activity's content has been laid out, so highlighted views have positions. */
    interface OnLayoutCallback {
        void onLayouted();
    }
}
