/*
 * Callbacks, each given the clicked View, for picking a start or end date or time.
 */
package com.solrorio.date.calculator.utils;

import android.view.View;

public interface DateTimeClickListener {
    void onStartDate(View v);
    void onStartTime(View v);
    void onEndDate(View v);
    void onEndTime(View v);
}
