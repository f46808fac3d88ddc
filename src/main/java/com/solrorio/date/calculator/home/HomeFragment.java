/*
 * Shows the app's home menu as a two-column card grid and opens the chosen calculator screen.
 * onViewCreated builds the RecyclerView with HomeAdapter_ over the home_card_sequence labels and
 * mRecyclerListener. A tap becomes a layout position, and that index picks the fragment that
 * changeFragment swaps into R.id.container on the back stack. onStart also starts ServiceReminder
 * whenever the running-service scan does not find it. Indices 0 to 7 must stay in step with the
 * label array and the adapter's icon switch.
 */
package com.solrorio.date.calculator.home;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.solrorio.date.calculator.R;
import com.solrorio.date.calculator.about.AboutUsFragment;
import com.solrorio.date.calculator.birthday.FragmentAgeCalculator;
import com.solrorio.date.calculator.boostrap.ApplicationBaseFragment;
import com.solrorio.date.calculator.boostrap.ApplicationBootstrap;
import com.solrorio.date.calculator.counter.FragmentDayCounter;
import com.solrorio.date.calculator.date.plus.workingdays.FragmentDatePlusWorkingDays;
import com.solrorio.date.calculator.day.plus.days.FragmentDatePlusDays;
import com.solrorio.date.calculator.days.between.FragmentDaysBetween;
import com.solrorio.date.calculator.reminders.FragmentReminders;
import com.solrorio.date.calculator.reminders.ServiceReminder;
import com.solrorio.date.calculator.utils.RecyclerViewOnClickListener;
import com.google.android.material.snackbar.Snackbar;

public class HomeFragment extends ApplicationBaseFragment {
    private RecyclerView mRecyclerView;

    /**
     * Created along with the fragment, but it works only after onViewCreated has set
     * mRecyclerView, because it resolves positions through it.
     */
    private RecyclerViewOnClickListener mRecyclerListener = new RecyclerViewOnClickListener() {
        @Override
        public void onClick(View view) {
            // getChildLayoutPosition returns RecyclerView.NO_POSITION (-1) for a view that is not
            // laid out. No case matches -1, so such a tap does nothing.
            int position = mRecyclerView.getChildLayoutPosition(view);
            switch (position) {
                case 0:
                    changeFragment(new FragmentDaysBetween(), "FragmentDaysBetween");
                    break;
                case 1:
                    changeFragment(new FragmentDatePlusDays(), "FragmentDatePlusDays");
                    break;
                case 2:
                    changeFragment(new FragmentDatePlusWorkingDays(), "FragmentDatePlusWorkingDays");
                    break;
                case 3:
                    changeFragment(new FragmentDayCounter(), "FragmentDayCounter");
                    break;
                case 4:
                    changeFragment(new FragmentAgeCalculator(), "FragmentAgeCalculator");
                    break;
                case 5:
                    changeFragment(new FragmentReminders(), "FragmentReminders");
                    break;
                case 6:
                    // Card 6 opens no screen. It shows a short coming-soon message anchored to the
                    // grid.
                    Snackbar.make(mRecyclerView, ApplicationBootstrap.getContext().getResources().getString(R.string.coming_soon), Snackbar.LENGTH_SHORT).show();
                    break;
                case 7:
                    changeFragment(new AboutUsFragment(), "AboutUsFragment");
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call, onCreateOptionsMenu below is never invoked for this fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.layout_recyclerview, container, false);
    }


    @Override
    public void onViewCreated(View mView, Bundle savedInstanceState) {
        super.onViewCreated(mView, savedInstanceState);
        mRecyclerView = mView.findViewById(R.id.master_recycler_view);
        // The same column count, 2, is passed to the item decoration added at the end of this
        // method.
        final CustomGridLayoutManager mLayoutManager = new CustomGridLayoutManager(getLifecycleActivity(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Tells RecyclerView that adapter content changes do not change the grid's own size, so it
        // can skip a full relayout on such changes.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        HomeAdapter_ adapter = new HomeAdapter_(ApplicationBootstrap.getContext().getResources().getStringArray(R.array.home_card_sequence), mRecyclerListener);
        mRecyclerView.setAdapter(adapter);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.cards_list_spacing);
        mRecyclerView.addItemDecoration(new ItemDecorationAlbumColumns(spacingInPixels, 2));

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing removes items added by the activity or by other fragments, leaving the home
        // screen with no menu entries.
        menu.clear();
        setActionBarTitle(getLifecycleActivity().getResources().getString(R.string.app_name_label));
        setBackEnabled(false);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                FragmentManager mFragmentManager = getLifecycleActivity().getSupportFragmentManager();
                // Pops only when changeFragment or another caller has pushed a screen onto the
                // back stack.
                if (mFragmentManager.getBackStackEntryCount() > 0) {
                    mFragmentManager.popBackStack();
                }
                break;
            }
        }
        // Returns false even after a pop, so the selection is reported as not consumed.
        return false;
    }

    /**
     * replace removes the current fragment from R.id.container, and addToBackStack under the same
     * tag lets Back or the home button return to this grid. The four animations are, in order,
     * enter, exit, pop-enter and pop-exit. Any exception, such as one from committing after the
     * state was saved, is printed, and the current screen stays.
     */
    private void changeFragment(ApplicationBaseFragment mFragment, String tag) {
        try {
            FragmentManager mFragmentManager = getLifecycleActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.setCustomAnimations(R.anim.open_second, R.anim.close_first, R.anim.open_first, R.anim.close_second);
            mFragmentTransaction.replace(R.id.container, mFragment, tag).addToBackStack(tag);
            mFragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        try {

            // Runs on every start, so returning to the home screen starts the reminder service
            // again if it is not in the running list.
            if (!isMyServiceRunning(ServiceReminder.class)) {
                Intent mServiceIntent = new Intent(ApplicationBootstrap.getContext(), ServiceReminder.class);
                getLifecycleActivity().startService(mServiceIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares fully qualified class names against each running service that ActivityManager
     * reports. Integer.MAX_VALUE sets no practical cap on the list length.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getLifecycleActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the RecyclerView reference once the fragment is destroyed.
        cleanData();
    }

    public void cleanData() {
        try {
            mRecyclerView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
