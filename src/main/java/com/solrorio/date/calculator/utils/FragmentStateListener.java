/*
 * Callback pair that asks the implementer to hide or show the bottom ads.
 */
package com.solrorio.date.calculator.utils;

public interface FragmentStateListener {
    void hideBottomAds();
    void showBottomAds();
}
