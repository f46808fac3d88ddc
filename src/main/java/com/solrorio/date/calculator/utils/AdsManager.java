package com.solrorio.date.calculator.utils;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

/**
 * Loads the banner into the ad view of the main screen.
 */
public enum AdsManager {
    INSTANCE;

    public void initialiseAdsView(AdManagerAdView adView) {
        adView.loadAd(new AdManagerAdRequest.Builder().build());
    }
}
