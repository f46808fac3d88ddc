/*
 * Callback pair that receives the clicked View for a positive or negative button.
 */
package com.solrorio.date.calculator.utils;

import android.view.View;

public interface ButtonClickListener {
    void onPositiveButton(View v);

    void onNegativeButton(View v);

}
