package com.pt.mobileapp.print;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stands in for the phone's browser engine behind WebView (Robolectric's has none that sizes or loads): the view takes
 * the room that its layout gives it; a loaded address is a page as wide as the view and pageHeight long, shown at
 * scale 1, and the app's progress client hears that it is loaded.
 */
@Implements(WebView.class)
public class WebViewStandIn extends ShadowWebView {
    /** The height of the loaded page, in the page's units. */
    static int pageHeight;

    @RealObject
    private WebView real;

    /** Loads the page; then, as a phone's engine does, tells the app's progress client that it is loaded. */
    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getWebChromeClient() != null) {
                getWebChromeClient().onProgressChanged(real, 100);
            }
        });
    }

    /** The view takes the room that its parent gives it, set through the access that WebView gives its engine. */
    @Implementation
    protected void onMeasure(int widthSpec, int heightSpec) {
        real.new PrivateAccess().setMeasuredDimension(View.getDefaultSize(0, widthSpec), View.getDefaultSize(0, heightSpec));
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return real.new PrivateAccess().super_setFrame(left, top, right, bottom);
    }

    @Implementation
    protected int getContentHeight() {
        return getLastLoadedUrl() == null ? 0 : pageHeight;
    }

    @Implementation
    protected float getScale() {
        return 1f;
    }
}
