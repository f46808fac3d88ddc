/*
 * Lets the user pick a target date and time, starting from the start date-time held by
 * MainActivity, before moving on to the day-counter result screen. onStart makes this fragment
 * both the date-time and button listener, so the activity's taps reach onStartDate and
 * onStartTime. These open pickers that write into the MyDateTime read in setData and update the
 * labels. OK opens FragmentResultDayCounter, and onDestroy resets the activity's start date.
 */
package com.solrorio.date.calculator.counter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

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

public class FragmentDayCounter extends ApplicationBaseFragment implements DateTimeClickListener,ButtonClickListener {

    private TextView mStartDateCalenderIcon;
    private TextView mStartDateDateIcon;
    private TextView mStartDateTimeIcon;

    private TextView mStartDate;
    private TextView mStartTime;
    private TimeManager mTimeManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Required for onCreateOptionsMenu to run and set the title and back arrow.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.layout_day_counter, container, false);
    }

    @Override
    public void onViewCreated(View mView, Bundle savedInstanceState) {
        super.onViewCreated(mView, savedInstanceState);
        init(mView);
    }

    @Override
    public void onStart() {
        // Replaces whatever listeners a previous screen registered, so date, time and button taps
        // come here.
        super.onStart();
        ((MainActivity)getLifecycleActivity()).setDateTimeListener(this);
        ((MainActivity)getLifecycleActivity()).setButtonListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mStartDateTime is first assigned in setData, so the pickers rely on a resume having
        // happened.
        setData();
    }

    private void init(View mView){
        try {
            mStartDateCalenderIcon = mView.findViewById(R.id.start_date_calender_icon_txt);
            mStartDateDateIcon = mView.findViewById(R.id.start_date_date_icon_txt);
            mStartDateTimeIcon = mView.findViewById(R.id.start_date_time_icon_txt);
            mTimeManager  = new TimeManager();
            mStartDate = mView.findViewById(R.id.start_date_txt);
            mStartTime  = mView.findViewById(R.id.start_time_txt);

            TextView mStartDateTitle = mView.findViewById(R.id.start_label_txt);
            // The shared start label is captioned as the target.
            mStartDateTitle.setText( ApplicationBootstrap.getContext().getResources().getString(R.string.label_target));

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void setData(){
        try {
            TextViewFontUtils mTextViewFontUtils = new TextViewFontUtils();
            mTextViewFontUtils.setTextFont(mStartDateCalenderIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender),
                    ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));

            mTextViewFontUtils.setTextFont(mStartDateDateIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender),
                    ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));

            mTextViewFontUtils.setTextFont(mStartDateTimeIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontClock),
                    ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));


             // Reassigned on every resume. Picker changes below are written into this object.
             mStartDateTime = ((MainActivity)getLifecycleActivity()).getStartDateTime();


            // The labels always show the values just read from the activity.
            mStartDate.setText(mTimeManager.getSimpleDate(mStartDateTime.getYear(),mStartDateTime.getMonth(),mStartDateTime.getDay()));
            mStartTime.setText(mTimeManager.getSimpleTime(mStartDateTime.getHours(),mStartDateTime.getMinutes(),mStartDateTime.getSeconds()));

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clears items from other screens; only the title and back arrow are set.
        menu.clear();
        setActionBarTitle(getLifecycleActivity().getResources().getString(R.string.day_counter));
        setBackEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow hides the keyboard for the focused view, then pops only if the back stack
        // has an entry; false is returned either way.
        if (item.getItemId() == android.R.id.home) {
            FragmentManager fragmentManager = getLifecycleActivity().getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() > 0) {
                View view = getLifecycleActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                fragmentManager.popBackStack();
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cleanData();
    }

    public void cleanData(){
        try {
            ((MainActivity)getLifecycleActivity()).resetStartDate();
            mStartDateCalenderIcon = null;
            mStartDateDateIcon = null;
            mStartDateTimeIcon = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * This screen has no end date, so end taps do nothing.
     */
    @Override
    public void onEndDate(View v) {

    }

    @Override
    public void onEndTime(View v) {

    }

    @Override
    public void onStartDate(View v) {
        showStartDatePicker();
    }

    @Override
    public void onStartTime(View v) {
        showStartTimePicker();
    }

    /**
     * Moves on to the result screen through the activity, tagged with its class name.
     */
    @Override
    public void onPositiveButton(View v) {
        ((MainActivity) getLifecycleActivity()).setFragments(new FragmentResultDayCounter(), "FragmentResultDayCounter", null);
    }

    @Override
    public void onNegativeButton(View v) {

    }

    private void showStartDatePicker(){
        try {
            // The picker opens on the stored date. Calendar.MONTH counts from zero, and the stored
            // month is set into it unchanged.
            final Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, mStartDateTime.getYear());
            c.set(Calendar.MONTH,  mStartDateTime.getMonth());
            c.set(Calendar.DAY_OF_MONTH,  mStartDateTime.getDay());
            mTimeManager.datePicker(getLifecycleActivity(), mStartDateTime.getYear(),  mStartDateTime.getMonth(),  mStartDateTime.getDay(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog datePickerDialog, final int year, final int monthOfYear, final int dayOfMonth) {
                    Log.d("CreateReminder", "onDateSet() called with: view = [" + datePickerDialog + "], year = [" + year + "], monthOfYear = [" + monthOfYear + "], dayOfMonth = [" + dayOfMonth + "]");
                        // Only year, month and day change here; the stored time is kept.
                        mStartDate.setText(mTimeManager.getSimpleDate(year, monthOfYear, dayOfMonth));
                        mStartDateTime.setYear(year);
                        mStartDateTime.setMonth(monthOfYear);
                        mStartDateTime.setDay(dayOfMonth);
                }
            },c);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showStartTimePicker(){
        try {
            // A future target gets an unrestricted time picker opened at the stored hour and
            // minute. Otherwise the picker is bounded below by the current time.
            if(mStartDateTime.getTimestamp() > System.currentTimeMillis()){
                new TimeManager().timePicker(getLifecycleActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog timePickerDialog, int hourOfDay, int minute, final int second) {
                        Log.d("Test", "onTimeSet() called with: view = [" + timePickerDialog + "], hourOfDay = [" + hourOfDay + "], minute = [" + minute + "], second = [" + second + "]");
                        // The picked second is shown in the label but not stored; only hours and
                        // minutes are saved.
                        mStartTime.setText(mTimeManager.getSimpleTime(hourOfDay, minute, second));
                        mStartDateTime.setHours(hourOfDay);
                        mStartDateTime.setMinutes(minute);
                    }
                }, mStartDateTime.getHours(), mStartDateTime.getMinutes());

            }else{
                // Picker limited to the current time as its minimum
                mMinTimepoint = new Timepoint(Calendar.getInstance().get(Calendar.HOUR_OF_DAY),  Calendar.getInstance().get(Calendar.MINUTE),0);
                // The minimum is the current hour and minute with zero seconds. At 14:30, for
                // example, earlier times cannot be picked.
                new TimeManager().timePicker(getLifecycleActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog timePickerDialog, int hourOfDay, int minute, final int second) {
                        Log.d("Test", "onTimeSet() called with: view = [" + timePickerDialog + "], hourOfDay = [" + hourOfDay + "], minute = [" + minute + "], second = [" + second + "]");
                        mStartTime.setText(mTimeManager.getSimpleTime(hourOfDay, minute, second));
                        mStartDateTime.setHours(hourOfDay);
                        mStartDateTime.setMinutes(minute);
                    }
                }, mMinTimepoint);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Set only when the target is not in the future, just before the bounded picker opens.
     */
    private Timepoint mMinTimepoint;
    /**
     * The start date-time read from the activity; every picker callback writes into it.
     */
    private MyDateTime mStartDateTime;
}
