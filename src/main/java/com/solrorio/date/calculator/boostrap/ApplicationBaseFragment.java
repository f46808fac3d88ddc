package com.solrorio.date.calculator.boostrap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base of every screen. The screens are hosted by an AppCompatActivity whose Toolbar is the
 * support action bar, so the title and the up arrow are set on that bar.
 */
public class ApplicationBaseFragment extends Fragment {

    public AppCompatActivity getLifecycleActivity() {
        return (AppCompatActivity) getActivity();
    }

    public void setActionBarTitle(String title) {
        getLifecycleActivity().getSupportActionBar().setTitle(title);
    }

    public void setBackEnabled(boolean enabled) {
        getLifecycleActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
    }
}
