package com.solrorio.date.calculator.reminders;

import android.view.View;

/**
 * Interface for handling clicks on items within a {@link RecyclerView.Adapter}.
 */
public interface RecyclerViewOnClickListener {

    /**
     * v is the clicked item view. FragmentReminders maps it to a list position.
     */
    void onClick(View v);
}
