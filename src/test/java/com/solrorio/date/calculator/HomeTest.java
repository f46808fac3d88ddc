package com.solrorio.date.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrorio.date.calculator.activity.MainActivity;

import org.junit.Test;

public class HomeTest extends AppTestBase {

    @Test
    public void startShowsTitleAndEightCards() {
        MainActivity activity = start();
        assertEquals(string(activity, R.string.app_name_label), title(activity));
        RecyclerView grid = activity.findViewById(R.id.master_recycler_view);
        String[] labels = activity.getResources().getStringArray(R.array.home_card_sequence);
        assertEquals(8, grid.getAdapter().getItemCount());
        for (int i = 0; i < 8; i++) {
            TextView label = grid.findViewHolderForLayoutPosition(i).itemView.findViewById(R.id.home_title_txt);
            assertEquals(labels[i], label.getText().toString());
        }
        assertNotNull(activity.findViewById(R.id.adView));
    }
}
