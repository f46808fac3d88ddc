package com.solrorio.date.calculator;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrorio.date.calculator.activity.MainActivity;

import org.junit.Test;

/**
 * Starts the app in Robolectric as Android does (the Application named in the manifest, then the
 * launcher activity) and prints what the home screen shows. Not a test: run it with
 * mvn -q test -Dtest=AppLauncher
 */
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() {
        MainActivity activity = start();
        System.out.println("Toolbar: " + title(activity));
        RecyclerView grid = activity.findViewById(R.id.master_recycler_view);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            TextView label = grid.findViewHolderForLayoutPosition(i).itemView.findViewById(R.id.home_title_txt);
            System.out.println("Card " + (i + 1) + ": " + label.getText());
        }
    }
}
