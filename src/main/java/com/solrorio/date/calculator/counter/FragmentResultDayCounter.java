/*
 * Shows how much time is left from now until the target date-time held by MainActivity, as years,
 * months, days, hours and minutes. Views are looked up once in onViewCreated. They are refilled in
 * every onResume from the activity's stored date-time, so the countdown is recomputed each time
 * the screen returns. While started, the fragment receives the activity's button callbacks and
 * clears its date-time listener. Both the positive button and the action-bar home item pop the
 * back stack.
 */
package com.solrorio.date.calculator.counter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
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
import com.solrorio.date.calculator.utils.MyDateTime;
import com.solrorio.date.calculator.utils.TextViewFontUtils;
import com.solrorio.date.calculator.utils.TimeManager;

import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class FragmentResultDayCounter extends ApplicationBaseFragment implements ButtonClickListener {

    private TextView mStartDate, mStartTime;
    private TextView mStartDateCalenderIcon, mStartDateDateIcon, mStartDateTimeIcon, mRCalIconTxt;

    private TimeManager mTimeManager;
    //result
    private TextView mRDateTxt, mRDateTitleTxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this flag onCreateOptionsMenu is never called, and the title and back arrow
        // would not be set for this screen.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.layout_result_day_counter, container, false);
    }

    @Override
    public void onViewCreated(View mView, Bundle savedInstanceState) {
        super.onViewCreated(mView, savedInstanceState);

        init(mView);

    }

    @Override
    public void onStart() {
        // From each start, the activity's button events go to this fragment, and its date-time
        // listener is cleared so no date-time callback reaches this screen.
        super.onStart();
        ((MainActivity) getLifecycleActivity()).setButtonListener(this);
        ((MainActivity) getLifecycleActivity()).setDateTimeListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputing here means that leaving and returning to the screen shows the time left as
        // of that moment.
        setData();
    }

    /**
     * Any exception during lookup is printed and swallowed, which can leave later fields null;
     * setData then fails inside its own catch and shows nothing.
     */
    private void init(View mView) {
        try {
            mStartDateCalenderIcon = mView.findViewById(R.id.start_date_calender_icon_txt);
            mStartDateDateIcon = mView.findViewById(R.id.start_date_date_icon_txt);
            mStartDateTimeIcon = mView.findViewById(R.id.start_date_time_icon_txt);

            // Used only by setData to format the start date and time strings.
            mTimeManager = new TimeManager();
            mStartDate = mView.findViewById(R.id.start_date_txt);
            mStartTime = mView.findViewById(R.id.start_time_txt);
            ((TextView) mView.findViewById(R.id.start_label_txt)).setText(ApplicationBootstrap.getContext().getResources().getString(R.string.label_target));

            mRDateTxt = mView.findViewById(R.id.result_date_txt);
            mRCalIconTxt = mView.findViewById(R.id.result_calender_icon_txt);
            mRDateTitleTxt = mView.findViewById(R.id.result_date_title_txt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData() {
        try {
            TextViewFontUtils fontUtils = new TextViewFontUtils();
            fontUtils.setTextFont(mStartDateCalenderIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
            fontUtils.setTextFont(mStartDateDateIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            fontUtils.setTextFont(mStartDateTimeIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontClock), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));

            // The target date-time lives in MainActivity, so this screen only displays and never
            // edits it.
            MyDateTime myDateTime = ((MainActivity) getLifecycleActivity()).getStartDateTime();
            mStartDate.setText(mTimeManager.getSimpleDate(myDateTime.getYear(), myDateTime.getMonth(), myDateTime.getDay()));
            mStartTime.setText(mTimeManager.getSimpleTime(myDateTime.getHours(), myDateTime.getMinutes(), myDateTime.getSeconds()));

            mRDateTitleTxt.setText(ApplicationBootstrap.getContext().getResources().getString(R.string.label_days_left));
            fontUtils.setTextFont(mRCalIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));

            // Current local time, later converted to a DateTime in the default time zone for the
            // period calculation.
            LocalDateTime mCurrentTime = new LocalDateTime();
            // yearMonthDayTime has no weeks field, so 10 days stay as 10 days instead of becoming
            // 1 week and 3 days. For example, a target 1 year, 2 months, 4 days, 2 hours and 30
            // minutes ahead gives years 1, months 2, days 4, hours 2, minutes 30.
            Period mPeriod = new Period(mCurrentTime.toDateTime(), myDateTime.getDate(), PeriodType.yearMonthDayTime());

            // Only positive fields are appended. A target in the past gives zero or negative
            // fields, and seconds are never shown, so both cases leave the text blank.
            String mText = "";
            if (mPeriod.getYears() > 0)
                mText = mPeriod.getYears() + " " + ApplicationBootstrap.getContext().getResources().getString(R.string.label_year) + " ";

            if (mPeriod.getMonths() > 0)
                mText += " " + mPeriod.getMonths() + " " + ApplicationBootstrap.getContext().getResources().getString(R.string.label_month) + " ";

            if (mPeriod.getDays() > 0)
                mText += " " + mPeriod.getDays() + " " + ApplicationBootstrap.getContext().getResources().getString(R.string.label_days) + " ";

            if (mPeriod.getHours() > 0)
                mText += " " + mPeriod.getHours() + " " + ApplicationBootstrap.getContext().getResources().getString(R.string.label_hour) + " ";

            if (mPeriod.getMinutes() > 0)
                mText += " " + mPeriod.getMinutes() + " " + ApplicationBootstrap.getContext().getResources().getString(R.string.label_minute) + " ";

            // If the text is blank after trimming, the zero label plus the days-left label is
            // shown. Otherwise the left label is appended to the parts, e.g. "1 year 2 month ...
            // left".
            if (mText.trim().length() > 0)
                mText = mText + " " + getLifecycleActivity().getResources().getString(R.string.label_left);
            else
                mText = getLifecycleActivity().getResources().getString(R.string.label_zero) + "  " + ApplicationBootstrap.getContext().getResources().getString(R.string.label_days_left);

            // trim removes only the leading and trailing spaces; the doubled spaces between parts
            // stay.
            mRDateTxt.setText(mText.trim());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items added by the activity or earlier fragments, so this screen shows only
        // the title and back arrow.
        menu.clear();
        setActionBarTitle(getLifecycleActivity().getResources().getString(R.string.day_counter));
        setBackEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // On the home item, the keyboard is hidden from the focused view before the pop, and only
        // when the back stack has an entry. Returning false in every case leaves the event open to
        // other handlers.
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go back
                FragmentManager fm = getLifecycleActivity().getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    View view = getLifecycleActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    fm.popBackStack();
                }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the three start-date icon fields are nulled; the other view fields keep their
        // references.
        cleanData();
    }

    public void cleanData() {
        try {
            mStartDateCalenderIcon = null;
            mStartDateDateIcon = null;
            mStartDateTimeIcon = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPositiveButton(View mView) {
        // Pops one back-stack entry when there is one; with an empty stack the button does
        // nothing.
        FragmentManager fm = getLifecycleActivity().getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0)
            fm.popBackStack();
    }

    /**
     * The negative button has no action on this screen.
     */
    @Override
    public void onNegativeButton(View mView) {

    }

    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getLifecycleActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
