/*
 * Lets the user pick a start and an end date and time, and opens the result screen from the
 * positive button. `init` binds the views once the view exists. `setData` runs on every resume: it
 * styles the icon labels, fetches both `MyDateTime` objects from the host `MainActivity` and shows
 * them. The four picker methods mutate those objects in place through their setters, and
 * start-side picks also overwrite the end values. `MainActivity` routes date, time and button
 * clicks here because `onStart` registers this fragment as its listener, and `onDestroy` asks the
 * activity to reset both dates.
 */
package com.solrorio.date.calculator.days.between;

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
import com.solrorio.date.calculator.utils.ButtonClickListener;
import com.solrorio.date.calculator.utils.DateTimeClickListener;
import com.solrorio.date.calculator.utils.MyDateTime;
import com.solrorio.date.calculator.utils.TextViewFontUtils;
import com.solrorio.date.calculator.utils.TimeManager;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.util.Calendar;

/**
 * Implements both click-listener interfaces so `MainActivity` can forward its start/end date,
 * start/end time and positive/negative button clicks to the matching methods below.
 */
public class FragmentDaysBetween extends ApplicationBaseFragment implements DateTimeClickListener, ButtonClickListener {
    /**
     * Lower bound passed to the end-time picker when the end is not later than the start. It is
     * rebuilt from the start time in `setData` and whenever a start time is picked.
     */
    private Timepoint mMinTimepoint;
    private TextView mStartDateCalenderIcon;
    private TextView mEndDateCalenderIcon;
    private TextView mStartDateDateIcon;
    private TextView mEndDateDateIcon;
    private TextView mStartDateTimeIcon;
    private TextView mEndDateTimeIcon;
    private TextView mStartDate;
    private TextView mEndDate;
    private TextView mStartTime;
    private TextView mEndTime;
    /**
     * Created in `init` and used by `setData` and by every picker callback to format dates and
     * times for display.
     */
    private TimeManager mTimeManager;
    /**
     * Fetched from `MainActivity` in `setData`, so they are null until the first resume. Picker
     * callbacks change them through setters and never reassign them.
     */
    private MyDateTime mStartDateTime;
    private MyDateTime mEndDateTime;

    public FragmentDaysBetween() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Without this call the framework would not invoke `onCreateOptionsMenu`, so the title and
        // back arrow would not be set.
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_days_between_dates, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View mView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(mView, savedInstanceState);
        // Runs before `onResume`, so the views and `mTimeManager` exist by the time `setData`
        // reads them.
        init(mView);
    }

    @Override
    public void onStart() {
        // Registration happens on every start. When this fragment becomes visible again after the
        // result screen, which registers itself as the button listener in its own `onStart`,
        // button clicks come back here.
        super.onStart();
        ((MainActivity) getLifecycleActivity()).setDateTimeListener(this);
        ((MainActivity) getLifecycleActivity()).setButtonListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the displayed dates and times are reloaded from the activity's
        // current values each time the fragment returns to the foreground.
        setData();
    }

    private void init(View mView) {
        // Any exception is only printed. A field that was not assigned stays null, and later uses
        // hit the catch blocks of their own methods.
        try {
            mStartDateCalenderIcon = mView.findViewById(R.id.start_date_calender_icon_txt);
            mStartDateDateIcon = mView.findViewById(R.id.start_date_date_icon_txt);
            mStartDateTimeIcon = mView.findViewById(R.id.start_date_time_icon_txt);
            mEndDateCalenderIcon = mView.findViewById(R.id.end_date_calender_icon_txt);
            mEndDateDateIcon = mView.findViewById(R.id.end_date_date_icon_txt);
            mEndDateTimeIcon = mView.findViewById(R.id.end_date_time_icon_txt);
            mStartDate = mView.findViewById(R.id.start_date_txt);
            mEndDate = mView.findViewById(R.id.end_date_txt);
            mStartTime = mView.findViewById(R.id.start_time_txt);
            mEndTime = mView.findViewById(R.id.end_time_txt);
            mTimeManager = new TimeManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData() {
        try {
            // The calendar icons get white glyphs and the date and time icons get primary-colored
            // glyphs, both from the font strings in resources.
            final TextViewFontUtils mTextViewFontUtils = new TextViewFontUtils();
            mTextViewFontUtils.setTextFont(mStartDateCalenderIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender),
                    ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
            mTextViewFontUtils.setTextFont(mStartDateDateIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender),
                    ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            mTextViewFontUtils.setTextFont(mStartDateTimeIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontClock),
                    ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            mTextViewFontUtils.setTextFont(mEndDateCalenderIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender),
                    ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
            mTextViewFontUtils.setTextFont(mEndDateDateIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender),
                    ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            mTextViewFontUtils.setTextFont(mEndDateTimeIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontClock),
                    ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));

            // Both objects come from the host activity, so this fragment and the result fragment
            // read them through the same getters.
            mStartDateTime = ((MainActivity) getLifecycleActivity()).getStartDateTime();
            mEndDateTime = ((MainActivity) getLifecycleActivity()).getEndDateTime();
            // Seconds are forced to 0. A start time of 14:05:40 gives a Timepoint of 14:05:00.
            mMinTimepoint = new Timepoint(mStartDateTime.getHours(), mStartDateTime.getMinutes(), 0);
            // The date getters are passed straight to `getSimpleDate`, the same year, month and
            // day order the date picker callbacks use.
            mStartDate.setText(mTimeManager.getSimpleDate( mStartDateTime.getYear(), mStartDateTime.getMonth(), mStartDateTime.getDay()));
            mEndDate.setText(mTimeManager.getSimpleDate( mEndDateTime.getYear(), mEndDateTime.getMonth(), mEndDateTime.getDay()));
            mStartTime.setText(mTimeManager.getSimpleTime( mStartDateTime.getHours(), mStartDateTime.getMinutes(), mStartDateTime.getSeconds()));
            mEndTime.setText(mTimeManager.getSimpleTime( mEndDateTime.getHours(), mEndDateTime.getMinutes(), mEndDateTime.getSeconds()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clears every menu item, leaving only the title and the back arrow set below.
        menu.clear();
        setActionBarTitle(getLifecycleActivity().getResources().getString(R.string.days));
        setBackEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                FragmentManager mFragmentManager = getLifecycleActivity().getSupportFragmentManager();
                // Pops only when there is a back-stack entry. Returning false lets normal menu
                // handling continue.
                if (mFragmentManager.getBackStackEntryCount() > 0) {
                    mFragmentManager.popBackStack();
                }
                break;
        }
        return false;
    }

    /**
     * Opens on the current start date. A pick sets the start and also moves the end to the same
     * day, leaving both times as they were. Example: start 10 Mar and end 20 Mar, then picking 15
     * Mar makes both dates 15 Mar.
     */
    private void showStartDatePicker() {
        try {
            mTimeManager.datePicker(getLifecycleActivity(), mStartDateTime.getYear(), mStartDateTime.getMonth(), mStartDateTime.getDay(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, final int year, final int monthOfYear, final int dayOfMonth) {
                    Log.d("CreateReminder", "onDateSet() called with: view = [" + view + "], year = [" + year + "], monthOfYear = [" + monthOfYear + "], dayOfMonth = [" + dayOfMonth + "]");
                    mStartDate.setText(mTimeManager.getSimpleDate( year, monthOfYear, dayOfMonth));
                    mStartDateTime.setYear(year);
                    mStartDateTime.setMonth(monthOfYear);
                    mStartDateTime.setDay(dayOfMonth);

                    // Only the end label text changes here. The end object's fields are set on the
                    // next three lines.
                    setEndDate(mTimeManager.getSimpleDate( year, monthOfYear, dayOfMonth));
                    mEndDateTime.setYear(year);
                    mEndDateTime.setMonth(monthOfYear);
                    mEndDateTime.setDay(dayOfMonth);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEndDatePicker() {
        try {
            // Holds the start's year, month and day, with the time of day left as `getInstance`
            // returned it. It is handed to `datePicker` as its final argument, while the dialog
            // itself opens on the current end date.
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.set(Calendar.YEAR,mStartDateTime.getYear());
            mCalendar.set(Calendar.MONTH, mStartDateTime.getMonth());
            mCalendar.set(Calendar.DAY_OF_MONTH, mStartDateTime.getDay());

            // A fresh `TimeManager` opens the dialog, while the callback formats with the shared
            // `mTimeManager`. Only the end date and its label change.
            new TimeManager().datePicker(getLifecycleActivity(), mEndDateTime.getYear(), mEndDateTime.getMonth(), mEndDateTime.getDay(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, final int year, final int monthOfYear, final int dayOfMonth) {
                    Log.d("CreateReminder", "onDateSet() called with: view = [" + view + "], year = [" + year + "], monthOfYear = [" + monthOfYear + "], dayOfMonth = [" + dayOfMonth + "]");
                    mEndDate.setText(mTimeManager.getSimpleDate( year, monthOfYear, dayOfMonth));
                    mEndDateTime.setYear(year);
                    mEndDateTime.setMonth(monthOfYear);
                    mEndDateTime.setDay(dayOfMonth);
                }
            },mCalendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens on the start's hours and minutes. A pick copies the hour and minute into both start
     * and end and rebuilds `mMinTimepoint`. Example: picking 09:30 sets both times to 09:30 and
     * the bound to 09:30:00. The picked seconds reach only the label text and are not stored.
     */
    private void showStartTimePicker() {
        try {
            new TimeManager().timePicker(getLifecycleActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                    Log.d("Test", "onTimeSet() called with: view = [" + view + "], hourOfDay = [" + hourOfDay + "], minute = [" + minute + "], second = [" + second + "]");
                    mStartTime.setText(mTimeManager.getSimpleTime(hourOfDay, minute, second));
                    mStartDateTime.setHours(hourOfDay);
                    mStartDateTime.setMinutes(minute);

                    mEndTime.setText(mTimeManager.getSimpleTime(hourOfDay, minute, second));
                    mEndDateTime.setHours(hourOfDay);
                    mEndDateTime.setMinutes(minute);
                    mMinTimepoint = new Timepoint(hourOfDay,minute,0);
                }
            }, mStartDateTime.getHours(), mStartDateTime.getMinutes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEndTimePicker() {
        try {
            // Uses the plain hour/minute picker only when the end's timestamp is strictly greater
            // than the start's. Example: start 1 Mar 09:30 with end 2 Mar 08:00 opens at 08:00.
            // Equal values, such as after a start-time pick, take the else branch.
            if(mEndDateTime != null && mEndDateTime.getTimestamp() > mStartDateTime.getTimestamp()) {
                new TimeManager().timePicker(getLifecycleActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        Log.d("Test", "onTimeSet() called with: view = [" + view + "], hourOfDay = [" + hourOfDay + "], minute = [" + minute + "], second = [" + second + "]");

                        Log.d("Test", "onTimeSet() called with: view = [" + view + "], hourOfDay = [" + hourOfDay + "], minute = [" + minute + "], second = [" + second + "]");
                        mEndTime.setText(mTimeManager.getSimpleTime(hourOfDay, minute, second));
                        mEndDateTime.setHours(hourOfDay);
                        mEndDateTime.setMinutes(minute);
                    }
                }, mEndDateTime.getHours(), mEndDateTime.getMinutes());

            }else{
                // Here the dialog gets `mMinTimepoint` instead of an hour and minute, so it is
                // built from the start's hour and minute. The callback updates only the end.
                new TimeManager().timePicker(getLifecycleActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        Log.d("Test", "onTimeSet() called with: view = [" + view + "], hourOfDay = [" + hourOfDay + "], minute = [" + minute + "], second = [" + second + "]");

                        Log.d("Test", "onTimeSet() called with: view = [" + view + "], hourOfDay = [" + hourOfDay + "], minute = [" + minute + "], second = [" + second + "]");
                        mEndTime.setText(mTimeManager.getSimpleTime(hourOfDay, minute, second));
                        mEndDateTime.setHours(hourOfDay);
                        mEndDateTime.setMinutes(minute);
                    }
                },mMinTimepoint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets only the end date label, not `mEndDateTime`.
     */
    private void setEndDate(String date) {
        mEndDate.setText(date);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once this fragment is destroyed, the activity's shared start and end dates are reset, so
        // a later visit starts from the activity's defaults.
        cleanData();
    }

    /**
     * Exceptions are only printed, for example if the host is not a `MainActivity`.
     */
    public void cleanData() {
        try {
            ((MainActivity) getLifecycleActivity()).resetStartDate();
            ((MainActivity) getLifecycleActivity()).resetEndDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the four callbacks forwards a click from `MainActivity` to the matching picker. The
     * clicked view is ignored.
     */
    @Override
    public void onStartDate(View view) {
        showStartDatePicker();
    }

    @Override
    public void onEndDate(View view) {
        showEndDatePicker();
    }

    @Override
    public void onStartTime(View view) {
        showStartTimePicker();
    }

    @Override
    public void onEndTime(View view) {
        showEndTimePicker();
    }

    /**
     * Opens `FragmentResultDaysBetween` with its class name as the tag. That fragment reads the
     * start and end values from the activity.
     */
    @Override
    public void onPositiveButton(View view) {
        ((MainActivity) getLifecycleActivity()).setFragments(new FragmentResultDaysBetween(),"FragmentResultDaysBetween",null);

    }

    /**
     * The negative button does nothing on this screen.
     */
    @Override
    public void onNegativeButton(View view) {
    }

    /**
     * Returns true only when the active network info is non-null and reports connected, and false
     * otherwise.
     */
    private boolean isNetworkAvailable() {
        boolean isNetworkAvailable = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getLifecycleActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            isNetworkAvailable = true;
        }
        return isNetworkAvailable;
    }
}
