/*
 * Input screen for age calculation: the user picks a birth date and time, which are shown as text
 * and written into the activity's shared start date-time. Its positive button then pushes
 * FragmentAgeResult. On start it registers itself as the activity's date/time and button listener
 * so the forwarded clicks reach it, and on resume it reloads the start value and redraws the icons
 * and texts. Destroying it resets the activity's start date, so the next visit begins from the
 * current time.
 */
package com.solrorio.date.calculator.birthday;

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

public class FragmentAgeCalculator extends ApplicationBaseFragment implements
        DateTimeClickListener, ButtonClickListener {

    private TextView mStartDate, mStartTime, mStartDateCalenderIcon, mStartDateDateIcon,
            mStartDateTimeIcon;

    private TimeManager mTimeManager;
    /**
     * The same object the activity holds, so the picker callbacks change the shared state directly
     * and no arguments are passed to the result screen.
     */
    private MyDateTime mStartDateTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to run, which sets the title and the up arrow.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.layout_age_calculator, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    @Override
    public void onStart() {
        // Registering on every start lets this screen take over the forwarded clicks again when it
        // returns from the result screen, replacing whichever fragment had set them.
        super.onStart();
        ((MainActivity) getLifecycleActivity()).setDateTimeListener(this);
        ((MainActivity) getLifecycleActivity()).setButtonListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up a start value that was reset or created while the
        // screen was hidden.
        setData();
    }

    private void init(View view) {
        try {
            mStartDateCalenderIcon = view.findViewById(R.id.start_date_calender_icon_txt);
            mStartDateDateIcon = view.findViewById(R.id.start_date_date_icon_txt);
            mStartDateTimeIcon = view.findViewById(R.id.start_date_time_icon_txt);
            mTimeManager = new TimeManager();
            mStartDate = view.findViewById(R.id.start_date_txt);
            mStartTime = view.findViewById(R.id.start_time_txt);
            // The shared label view is given the birth label text for this screen.
            TextView txt = view.findViewById(R.id.start_label_txt);
            txt.setText(ApplicationBootstrap.getContext().getResources().getString(R.string.label_birth));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData() {
        try {
            TextViewFontUtils textViewFontUtils = new TextViewFontUtils();
            // The icon views show glyphs from the named icon fonts, white for the calendar icon
            // and the primary color for the date and clock icons.
            textViewFontUtils.setTextFont(mStartDateCalenderIcon,
                    ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender),
                    ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
            textViewFontUtils.setTextFont(mStartDateDateIcon,
                    ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender),
                    ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            textViewFontUtils.setTextFont(mStartDateTimeIcon,
                    ApplicationBootstrap.getContext().getResources().getString(R.string.fontClock),
                    ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));

            // The first call makes the activity build a default from the current time, so this
            // never yields null.
            mStartDateTime = ((MainActivity) getLifecycleActivity()).getStartDateTime();
            mStartDate.setText(mTimeManager.getSimpleDate(mStartDateTime.getYear(),
                    mStartDateTime.getMonth(), mStartDateTime.getDay()));
            mStartTime.setText(mTimeManager.getSimpleTime(mStartDateTime.getHours(),
                    mStartDateTime.getMinutes(), mStartDateTime.getSeconds()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu leaves no action items; only the title and back arrow remain.
        menu.clear();
        setActionBarTitle(getLifecycleActivity().getResources().getString(R.string.age_calculator));
        setBackEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            FragmentManager manager = getLifecycleActivity().getSupportFragmentManager();
            // The up arrow pops only when an entry exists; the keyboard is hidden first so it does
            // not stay over the previous screen.
            if (manager.getBackStackEntryCount() > 0) {
                // attempt to close the keyboard
                View view = getLifecycleActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager mgr = (InputMethodManager)
                            getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                manager.popBackStack();
            }
        }

        // Returns false even after popping, so the item is reported as not consumed.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cleanData();
    }

    public void cleanData() {
        // After the reset, the activity's next getStartDateTime call builds a fresh value from the
        // current time.
        try {
            ((MainActivity) getLifecycleActivity()).resetStartDate();
            mStartDateCalenderIcon = null;
            mStartDateDateIcon = null;
            mStartDateTimeIcon = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPositiveButton(View v) {
        // No bundle is passed; the chosen birth values reach the next screen only through the
        // activity's shared start date-time.
        FragmentAgeResult mAgeResult = new FragmentAgeResult();
        ((MainActivity) getLifecycleActivity()).setFragments(mAgeResult, "FragmentAgeResult", null);
    }

    /**
     * This screen has only a start value, so negative, end-date and end-time clicks forwarded here
     * do nothing.
     */
    @Override
    public void onNegativeButton(View v) {

    }

    @Override
    public void onStartDate(View v) {
        showStartDatePicker();
    }

    @Override
    public void onEndDate(View v) {

    }

    @Override
    public void onStartTime(View v) {
        showStartTimePicker();
    }

    @Override
    public void onEndTime(View v) {

    }

    private void showStartDatePicker() {
        try {
            mTimeManager.datePickerMax(getLifecycleActivity(), new DatePickerDialog.OnDateSetListener() {
                /*
                 * On Date Set Method
                 * Updating Date in mStartDateTime
                 * And Text in mStartDate
                 * */
                @Override
                public void onDateSet(DatePickerDialog view, final int year, final int monthOfYear, final int dayOfMonth) {
                    Log.d("CreateReminder", "onDateSet() called with: view = [" + view + "], year = [" + year + "], monthOfYear = [" + monthOfYear + "], dayOfMonth = [" + dayOfMonth + "]");
                    // The text is formatted from the picked values and the same zero-based month
                    // is stored, so display and stored value agree.
                    mStartDate.setText(mTimeManager.getSimpleDate(year, monthOfYear, dayOfMonth));
                    mStartDateTime.setYear(year);
                    mStartDateTime.setMonth(monthOfYear);
                    mStartDateTime.setDay(dayOfMonth);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showStartTimePicker() {
        try {
            TimeManager timeManager = new TimeManager();
            // The dialog opens at the stored hour and minute. The picked second is shown in the
            // text but not stored, so the shared value keeps its seconds (zero when the activity
            // created it).
            timeManager.timePickerMax(getLifecycleActivity(), new TimePickerDialog.OnTimeSetListener() {
                /*
                 * On Time Set Method
                 * Updating Time in mStartDateTime
                 * And Text in mStartTime
                 * */
                @Override
                public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                    Log.d("Test", "onTimeSet() called with: view = [" + view + "], hourOfDay = [" + hourOfDay + "], minute = [" + minute + "], second = [" + second + "]");
                    mStartTime.setText(mTimeManager.getSimpleTime(hourOfDay, minute, second));
                    mStartDateTime.setHours(hourOfDay);
                    mStartDateTime.setMinutes(minute);
                }
            }, mStartDateTime.getHours(), mStartDateTime.getMinutes());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getLifecycleActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports connected; no active network gives
        // false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
