/*
 * Shows the date reached by stepping a given number of working days forward or backward from the
 * activity's start date, and how many non-working days were passed on the way. On each resume,
 * setData reads the "wor_days" and "operation" arguments, styles the icons and runs addition or
 * subtraction. Those methods step one day at a time and check the activity's working-day flags.
 * Counts of 9999 or more run in LongOperationTask behind a progress dialog, whose onPostExecute
 * writes the views from the shared mDateTime and mNonWorkingDayCounter fields. The result is also
 * stored in the activity and reset there in onDestroy.
 */
package com.solrorio.date.calculator.date.plus.workingdays;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.solrorio.date.calculator.R;
import com.solrorio.date.calculator.activity.MainActivity;
import com.solrorio.date.calculator.boostrap.ApplicationBaseFragment;
import com.solrorio.date.calculator.boostrap.ApplicationBootstrap;
import com.solrorio.date.calculator.reminders.FragmentCreateReminder;
import com.solrorio.date.calculator.utils.ButtonClickListener;
import com.solrorio.date.calculator.utils.ProgressDialogFragment;
import com.solrorio.date.calculator.utils.TextViewFontUtils;
import com.solrorio.date.calculator.utils.TimeManager;

import org.joda.time.DateTime;

public class FragmentResultDateTime extends ApplicationBaseFragment implements ButtonClickListener {

    private TextView mReminderIconTxt, mDateIconTxt, mNonWorkingIconTxt;
    private TextView mResultDateTxt, mNonWorkingDaysTxt, mNonWorkingTitleTxt;

    /**
     * mWorkDays is the requested working-day count from the arguments. mNonWorkingDayCounter
     * counts the days skipped by the day loops and is read again by onPostExecute.
     */
    private int mWorkDays, mNonWorkingDayCounter;

    /**
     * Holds the start date before a calculation and the result date after it, so the background
     * task's onPostExecute can display it.
     */
    private DateTime mDateTime;

    private TimeManager mTimeManager;

    public FragmentResultDateTime() { }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to run, which is where the title and back arrow are set.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.layout_result_date_time, container, false);
    }

    @Override
    public void onViewCreated(View mView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(mView, savedInstanceState);
        init(mView);
    }

    @Override
    public void onStart() {
        // Registers this fragment with the activity as its button listener, so the activity's
        // positive and negative buttons reach onPositiveButton and onNegativeButton.
        super.onStart();
        ((MainActivity) getLifecycleActivity()).setButtonListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this fragment redoes the whole calculation from
        // the activity's current start date.
        setData();
    }

    private void init(View mView) {
        try {
            mReminderIconTxt = mView.findViewById(R.id.result_reminder_icon_txt);
            mDateIconTxt = mView.findViewById(R.id.result_calender_icon_txt);
            mResultDateTxt = mView.findViewById(R.id.result_date_txt);
            mNonWorkingIconTxt = mView.findViewById(R.id.result_time_icon_txt);
            mNonWorkingTitleTxt = mView.findViewById(R.id.time_title_txt);
            mNonWorkingDaysTxt = mView.findViewById(R.id.result_time_txt);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData() {
        try {
            // If the arguments Bundle is null, this throws and the catch below swallows it,
            // leaving the views unfilled.
            mWorkDays = getArguments().getInt("wor_days");

            TextViewFontUtils textViewFontUtils = new TextViewFontUtils();

            textViewFontUtils.setTextFont(mReminderIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontAlarm), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
            textViewFontUtils.setTextFont(mDateIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
            textViewFontUtils.setTextFont(mNonWorkingIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontClock), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));

            mNonWorkingTitleTxt.setText(ApplicationBootstrap.getContext().getResources().getString(R.string.label_non_working_days));


            mDateTime = ((MainActivity)getLifecycleActivity()).getStartDateTime().getDate();
            // Reset before every calculation because setData runs on each resume and the loops
            // only ever increment this field.
            mNonWorkingDayCounter = 0;

            mTimeManager = new TimeManager();

            // Below 9999 the day loop runs on the UI thread and writes the views itself. 9999 and
            // above take the background path.
            if(mWorkDays < 9999) {
                // Any operation other than "addition", ignoring case, is treated as subtraction.
                if (getArguments().getString("operation").equalsIgnoreCase("addition")) {
                    addition(mDateTime, mWorkDays);
                } else {
                    subtraction(mDateTime, mWorkDays);
                }
            }else {
                // Large day counts are handled in a background task with a progress dialog
                LongOperationTask longOperationTask =  new LongOperationTask();
                longOperationTask.execute(mWorkDays);
            }

            mReminderIconTxt.setOnClickListener(mReminderListener);

        }catch (Exception e){
            e.printStackTrace();
        }
    }



    private View.OnClickListener mReminderListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((MainActivity)getLifecycleActivity()).setFragments(new FragmentCreateReminder(), "FragmentCreateReminder", null);
        }
    };

    /**
     * The parameters shadow the fields of the same names. The loop moves a local copy, and the
     * field is written only after the loop ends.
     */
    private void addition(DateTime mDateTime, int mWorkDays){
        try {
            // A zero or negative count shows the start date unchanged, with zero non-working days.
            if(mWorkDays < 1){
                int monthOfYear = mDateTime.getMonthOfYear();
                // Joda months run from 1 to 12, so one is subtracted before calling getSimpleDate;
                // for example, March (3) is passed as 2.
                mResultDateTxt.setText(mTimeManager.getSimpleDate(mDateTime.getYear(), monthOfYear - 1, mDateTime.getDayOfMonth()));
                mNonWorkingDaysTxt.setText(mNonWorkingDayCounter + " Non-Working days");
            }else {
                int count = 0;

                // valueAt reads these flags by position, not by key.
                SparseBooleanArray booleanArray = ((MainActivity) getLifecycleActivity()).getWorkingDays();

                // Each step moves one day. Working days count toward the goal and other days only
                // raise the counter, so the loop always stops on a working day. Example: from a
                // Friday, adding 2 working days with Saturday and Sunday off passes Saturday and
                // Sunday (counter 2), counts Monday and Tuesday, and ends on Tuesday.
                while (count < mWorkDays) {
                    mDateTime = mDateTime.plusDays(1);

                    // Joda numbers Monday as 1 through Sunday as 7, so position 0 is read for
                    // Monday and position 6 for Sunday.
                    if (booleanArray.valueAt(mDateTime.getDayOfWeek() - 1)) {
                        count++;
                    } else {
                        mNonWorkingDayCounter++;
                    }
                }

                // Kept in the field and the activity, which the background task's onPostExecute
                // shows; the views are only touched here on the UI thread path.
                FragmentResultDateTime.this.mDateTime = mDateTime;
                ((MainActivity) getLifecycleActivity()).setResultDateTime(mDateTime);
                // Skipped for large counts, which run on the background thread; onPostExecute
                // updates the views for them instead.
                if (mWorkDays < 9999) {
                    int monthOfYear = mDateTime.getMonthOfYear();

                    mResultDateTxt.setText(mTimeManager.getSimpleDate(mDateTime.getYear(), monthOfYear - 1, mDateTime.getDayOfMonth()));
                    mNonWorkingDaysTxt.setText(mNonWorkingDayCounter + " " + ApplicationBootstrap.getContext().getResources().getString(R.string.label_non_working_days));
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors addition but steps backward with minusDays, and follows the same zero-count,
     * threshold and counter rules.
     */
    private void subtraction(DateTime mDateTime, int mWorkDays){
        try {
            if(mWorkDays < 1){
                int monthOfYear = mDateTime.getMonthOfYear();
                mResultDateTxt.setText(mTimeManager.getSimpleDate(mDateTime.getYear(), monthOfYear - 1, mDateTime.getDayOfMonth()));
                mNonWorkingDaysTxt.setText(mNonWorkingDayCounter + " " + ApplicationBootstrap.getContext().getResources().getString(R.string.label_non_working_days));
            }else {
                int count = 0;

                SparseBooleanArray booleanArray = ((MainActivity) getLifecycleActivity()).getWorkingDays();

                // Example: from a Monday, going back 1 working day with weekends off raises the
                // counter to 2 for Sunday and Saturday, and stops on Friday.
                while (count < mWorkDays) {
                    mDateTime = mDateTime.minusDays(1);

                    if (booleanArray.valueAt(mDateTime.getDayOfWeek() - 1)) {
                        count++;
                    } else {
                        mNonWorkingDayCounter++;
                    }
                }

                // Kept in the field and the activity, which the background task's onPostExecute
                // shows; the views are only touched here on the UI thread path.
                FragmentResultDateTime.this.mDateTime = mDateTime;
                ((MainActivity) getLifecycleActivity()).setResultDateTime(mDateTime);
                if (mWorkDays < 9999) {
                    int monthOfYear = mDateTime.getMonthOfYear();

                    mResultDateTxt.setText(mTimeManager.getSimpleDate(mDateTime.getYear(), monthOfYear - 1, mDateTime.getDayOfMonth()));
                    mNonWorkingDaysTxt.setText(mNonWorkingDayCounter + " " + ApplicationBootstrap.getContext().getResources().getString(R.string.label_non_working_days));
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any menu items, then sets the action bar title and the back arrow through the
        // base fragment.
        menu.clear();
        setActionBarTitle(getLifecycleActivity().getResources().getString(R.string.date_plus_working_days));
        setBackEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (back arrow) item pops one back-stack entry when there is one. Returning false
        // lets other handlers still receive the item.
        if(item.getItemId() == android.R.id.home){

            FragmentManager fragmentManager = getLifecycleActivity().getSupportFragmentManager();
            if(fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the result stored in the activity once this fragment is destroyed.
        cleanData();
    }


    public void cleanData() {
        // Any exception thrown here, including from the cast, is printed and swallowed.
        try {
            ((MainActivity)getLifecycleActivity()).resetResultDateTime();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPositiveButton(View view) {
        FragmentManager fragmentManager = getLifecycleActivity().getSupportFragmentManager();
        // Pops one back-stack entry, the same as the home item; nothing happens when the back
        // stack is empty.
        if(fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getLifecycleActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected; a null NetworkInfo
        // means no network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    @Override
    public void onNegativeButton(View view) {

    }


    /**
     * Runs the day loop off the UI thread for large counts and shows a ProgressDialogFragment
     * until it finishes.
     */
    private class LongOperationTask extends AsyncTask<Integer, String, String> {
        ProgressDialogFragment mProgressDialogFragment;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialogFragment = new ProgressDialogFragment();
            mProgressDialogFragment.show(getLifecycleActivity().getSupportFragmentManager(), "Progress");
        }

        @Override
        protected String doInBackground(Integer... integers) {
            // The passed integers are not read. The count and start date come from the mWorkDays
            // and mDateTime fields, and the called method writes the result back into mDateTime.
            if (getArguments().getString("operation").equalsIgnoreCase("addition")) {
                addition(mDateTime, mWorkDays);
            } else {
                subtraction(mDateTime, mWorkDays);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);


            // The dialog is dismissed before the result is written to the views.
            if(mProgressDialogFragment != null) {
                mProgressDialogFragment.dismiss();
            }

            // By this point mDateTime holds the result and mNonWorkingDayCounter holds the skipped
            // days, both set by addition or subtraction.
            int monthOfYear = mDateTime.getMonthOfYear();

            mResultDateTxt.setText(mTimeManager.getSimpleDate(mDateTime.getYear(), monthOfYear - 1, mDateTime.getDayOfMonth()));
            mNonWorkingDaysTxt.setText(mNonWorkingDayCounter + " " + ApplicationBootstrap.getContext().getResources().getString(R.string.label_non_working_days));

        }
    }
}
