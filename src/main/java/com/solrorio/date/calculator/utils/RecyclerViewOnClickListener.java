/*
 * Single callback that receives the clicked View and returns nothing.
 */
package com.solrorio.date.calculator.utils;

import android.view.View;

public interface RecyclerViewOnClickListener {
    void onClick(View view);
}
