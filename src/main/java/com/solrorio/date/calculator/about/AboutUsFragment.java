/*
 * Shows the static about screen. It inflates the layout and asks for menu callbacks. When the menu
 * is built, it clears the shared toolbar's items, sets the title and shows the up arrow. Tapping
 * up pops one back stack entry.
 */
package com.solrorio.date.calculator.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.solrorio.date.calculator.R;
import com.solrorio.date.calculator.boostrap.ApplicationBaseFragment;

/**
 * The app's name and a short text about it.
 */
public class AboutUsFragment extends ApplicationBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is never called, so the title and up arrow would not
        // be set.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.layout_about_us, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items that other screens put on the same toolbar.
        menu.clear();
        setActionBarTitle(getLifecycleActivity().getResources().getString(R.string.about_us));
        setBackEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            FragmentManager fragmentManager = getLifecycleActivity().getSupportFragmentManager();
            // With an empty back stack, tapping up does nothing; HomeTest expects 0 entries after
            // up.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            }
        }
        return false;
    }
}
