// Stand-in for the Google Mobile Ads SDK: the banner view of the main screen. It can be inflated
// from a layout and takes a request, but shows nothing.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdManagerAdView extends FrameLayout {

    public AdManagerAdView(Context context) {
        super(context);
    }

    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is fetched. */
    public void loadAd(AdManagerAdRequest request) {
    }
}
