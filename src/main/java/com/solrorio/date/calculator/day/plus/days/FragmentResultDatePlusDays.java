/*
 * Shows the date and time reached by adding a duration to, or subtracting it from, the activity's
 * start date. On each resume, setData styles the icons and reads the "operation" argument and the
 * activity's duration. It then applies days, months, years, weeks, hours and minutes in that order
 * and writes the date and time views. The result is stored in the activity and reset there in
 * onDestroy, and tapping the reminder icon opens FragmentCreateReminder.
 */
package com.solrorio.date.calculator.day.plus.days;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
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
import com.solrorio.date.calculator.utils.MyDateTime;
import com.solrorio.date.calculator.utils.TextViewFontUtils;
import com.solrorio.date.calculator.utils.TimeManager;

import org.joda.time.DateTime;

public class FragmentResultDatePlusDays extends ApplicationBaseFragment implements ButtonClickListener {

    private TextView mReminderIconTxt, mDateIconTxt, mTimeIconTxt;
    private TextView mDateResultTxt, mTimeResultTxt;

    /**
     * The last computed result, which is also handed to the activity.
     */
    private DateTime mResultDateTime;

    public FragmentResultDatePlusDays() { }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Inflates the same layout as the working-days result screen; here the third row holds the
        // result time.
        return inflater.inflate(R.layout.layout_result_date_time, container, false);
    }

    @Override
    public void onViewCreated(View mView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(mView, savedInstanceState);
        init(mView);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getLifecycleActivity()).setButtonListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on each resume from the activity's current start date and duration.
        setData();
    }

    private void init(View mView) {
        try {
        mReminderIconTxt = mView.findViewById(R.id.result_reminder_icon_txt);
        mDateIconTxt = mView.findViewById(R.id.result_calender_icon_txt);
        mTimeIconTxt = mView.findViewById(R.id.result_time_icon_txt);
        mDateResultTxt = mView.findViewById(R.id.result_date_txt);
        mTimeResultTxt = mView.findViewById(R.id.result_time_txt);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData() {
        try {

            TextViewFontUtils textViewFontUtils = new TextViewFontUtils();

            textViewFontUtils.setTextFont(mReminderIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontAlarm), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
            textViewFontUtils.setTextFont(mDateIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
            textViewFontUtils.setTextFont(mTimeIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontClock), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));

            // Both the start date and the duration applied below come from the activity, not from
            // the fragment arguments.
            DateTime dateTime = ((MainActivity)getLifecycleActivity()).getStartDateTime().getDate();

            MyDateTime durationPlusMinusTime;

            TimeManager timeManager = new TimeManager();

            // Only "addition", ignoring case, adds the duration; any other operation subtracts the
            // same fields.
            if (getArguments().getString("operation").equalsIgnoreCase("addition")) {

                durationPlusMinusTime = ((MainActivity)getLifecycleActivity()).getDurationPlusMinus();
                // The order matters because Joda clamps the day of month when it adds months. From
                // 30 January in a non-leap year, adding 1 day and then 1 month gives 31 January
                // and then 28 February. Adding the month first would give 1 March.
                mResultDateTime = dateTime.plusDays(durationPlusMinusTime.getDay())
                        .plusMonths(durationPlusMinusTime.getMonth())
                        .plusYears(durationPlusMinusTime.getYear())
                        .plusWeeks(durationPlusMinusTime.getWeeks())
                        .plusHours(durationPlusMinusTime.getHours())
                        .plusMinutes(durationPlusMinusTime.getMinutes());

                // Debug log of the computed date under the tag "Test".
                Log.d("Test", "setData() Year : "+ mResultDateTime.getYear() + " " + mResultDateTime.getMonthOfYear() + " " + mResultDateTime.getDayOfMonth());

                int monthOfYear = mResultDateTime.getMonthOfYear();

                // The 1-based Joda month is made 0-based for getSimpleDate. Minutes are the
                // smallest unit applied, so the seconds passed below are those of the start time.
                mDateResultTxt.setText(timeManager.getSimpleDate(mResultDateTime.getYear(), monthOfYear - 1, mResultDateTime.getDayOfMonth()));
                mTimeResultTxt.setText(timeManager.getSimpleTime(mResultDateTime.getHourOfDay(), mResultDateTime.getMinuteOfHour(), mResultDateTime.getSecondOfMinute()));
            } else {

                durationPlusMinusTime = ((MainActivity)getLifecycleActivity()).getDurationPlusMinus();
                // Subtraction applies the fields in the same order, so clamping also happens at
                // the month step. For example, 31 March minus 1 month gives the last day of
                // February before weeks, hours and minutes are taken off.
                mResultDateTime = dateTime.minusDays(durationPlusMinusTime.getDay())
                        .minusMonths(durationPlusMinusTime.getMonth())
                        .minusYears(durationPlusMinusTime.getYear())
                        .minusWeeks(durationPlusMinusTime.getWeeks())
                        .minusHours(durationPlusMinusTime.getHours())
                        .minusMinutes(durationPlusMinusTime.getMinutes());

                Log.d("Test", "setData() Year : "+ mResultDateTime.getYear() + " " + mResultDateTime.getMonthOfYear() + " " + mResultDateTime.getDayOfMonth());

                int monthOfYear = mResultDateTime.getMonthOfYear();

                mDateResultTxt.setText(timeManager.getSimpleDate(mResultDateTime.getYear(), monthOfYear - 1, mResultDateTime.getDayOfMonth()));
                mTimeResultTxt.setText(timeManager.getSimpleTime(mResultDateTime.getHourOfDay(), mResultDateTime.getMinuteOfHour(), mResultDateTime.getSecondOfMinute()));
            }

            // Set again on every resume; each call replaces the previous listener.
            mReminderIconTxt.setOnClickListener(mReminderListener);

            ((MainActivity)getLifecycleActivity()).setResultDateTime(mResultDateTime);

        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Asks the activity to show FragmentCreateReminder under that tag, passing null as the third
     * argument.
     */
    private View.OnClickListener mReminderListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((MainActivity)getLifecycleActivity()).setFragments(new FragmentCreateReminder(), "FragmentCreateReminder", null);
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears menu items, then sets the date-plus-days title and the back arrow.
        menu.clear();
        setActionBarTitle(getLifecycleActivity().getResources().getString(R.string.date_plus_days));
        setBackEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item pops one back-stack entry when any exist; false is returned either way.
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
        // After the base destroy, the result stored in the activity is cleared. Unlike the
        // working-days screen, this cast and call are not wrapped in a try.
        super.onDestroy();
        ((MainActivity)getLifecycleActivity()).resetResultDateTime();
        cleanData();
    }

    public void cleanData() {
    }
    @Override
    public void onPositiveButton(View view) {
        FragmentManager fragmentManager = getLifecycleActivity().getSupportFragmentManager();
        // Pops one back-stack entry when the activity's positive button is pressed; an empty back
        // stack leaves the screen as it is.
        if(fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getLifecycleActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    @Override
    public void onNegativeButton(View view) {

    }
}
