/*
 * Shows the gap between the start and end held by `MainActivity`, as separate whole-unit totals
 * and as one composed sentence. `init` binds the views, and `setData` recomputes everything with
 * Joda-Time on every resume from the activity's current values. While visible, this fragment
 * registers itself as the activity's button listener. A positive click pops the back stack, and
 * the menu's home item does the same.
 */
package com.solrorio.date.calculator.days.between;

import android.os.Bundle;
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
import com.solrorio.date.calculator.utils.MyDateTime;
import com.solrorio.date.calculator.utils.TextViewFontUtils;
import com.solrorio.date.calculator.utils.TimeManager;

import org.joda.time.Days;
import org.joda.time.Duration;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Months;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.Years;

/**
 * Handles only the positive and negative buttons; this screen has no date or time clicks.
 */
public class FragmentResultDaysBetween extends ApplicationBaseFragment  implements ButtonClickListener {
    private TextView mCalTitleTxt;
    private TextView mCalenderIconTxt;
    private TextView mDiffYearTxt;
    private TextView mDiffMonthsTxt;
    private TextView mDiffWeeksTxt;
    private TextView mDiffDaysTxt;
    private TextView mDiffHoursTxt;
    private TextView mDiffMinutesTxt;
    private TextView mDiffSecondsTxt;
    private TextView mRCalIcon;
    private TextView mRCalTitle;
    private TextView mRContent;

    public FragmentResultDaysBetween() {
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
        // Needed so `onCreateOptionsMenu` runs and sets the title and back arrow.
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_result_days_between_dates, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View mView, @Nullable Bundle savedInstanceState) {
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
        setData();
    }

    private void init(View mView) {
        try {
            mCalTitleTxt = mView.findViewById(R.id.between_date_title_txt);
            mCalenderIconTxt = mView.findViewById(R.id.between_date_calender_icon_txt);
            mDiffYearTxt = mView.findViewById(R.id.diff_year_txt);
            mDiffMonthsTxt = mView.findViewById(R.id.diff_month_txt);
            mDiffWeeksTxt = mView.findViewById(R.id.diff_week_txt);
            mDiffDaysTxt = mView.findViewById(R.id.diff_days_txt);
            mDiffHoursTxt = mView.findViewById(R.id.diff_hours_txt);
            mDiffMinutesTxt = mView.findViewById(R.id.diff_minute_txt);
            mDiffSecondsTxt = mView.findViewById(R.id.diff_seconds_txt);
            mRCalIcon = mView.findViewById(R.id.result_calender_icon_txt);
            mRCalTitle = mView.findViewById(R.id.result_date_title_txt);
            mRContent = mView.findViewById(R.id.result_date_txt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData() {
        try {
            // Built up piece by piece below, and starts empty so the first present unit has
            // nothing in front of it.
            String result = "";
            MyDateTime mStartDateTime = ((MainActivity) getLifecycleActivity()).getStartDateTime();
            MyDateTime mEndDateTime = ((MainActivity) getLifecycleActivity()).getEndDateTime();

            TimeManager mTimeManager = new TimeManager();

            TextViewFontUtils mTextViewFontUtils = new TextViewFontUtils();
            mTextViewFontUtils.setTextFont(mCalenderIconTxt,ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender),
                    ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
            mTextViewFontUtils.setTextFont(mRCalIcon,ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender),
                    ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
            // Both title views show the same "start label_to end" text, with the dates formatted
            // without the weekday.
            mCalTitleTxt.setText(mTimeManager.getSimpleDateWithoutWeekOfDay( mStartDateTime.getYear(), mStartDateTime.getMonth(), mStartDateTime.getDay()) +
                    " " + ApplicationBootstrap.getContext().getResources().getString(R.string.label_to) + " " +
                    mTimeManager.getSimpleDateWithoutWeekOfDay( mEndDateTime.getYear(), mEndDateTime.getMonth(), mEndDateTime.getDay()));
            mRCalTitle.setText(mTimeManager.getSimpleDateWithoutWeekOfDay( mStartDateTime.getYear(), mStartDateTime.getMonth(), mStartDateTime.getDay()) +
                    " " + ApplicationBootstrap.getContext().getResources().getString(R.string.label_to) + " " +
                    mTimeManager.getSimpleDateWithoutWeekOfDay( mEndDateTime.getYear(), mEndDateTime.getMonth(), mEndDateTime.getDay()));


            // The year-month-day-time type splits the gap into years, months, days, hours,
            // minutes, seconds and millis with no weeks field, so days are not folded into weeks.
            // Example: 1 Jan 2020 10:00 to 15 Mar 2021 12:30 gives 1 year, 2 months, 14 days, 2
            // hours and 30 minutes.
            Period mPeriod = new Period(mStartDateTime.getDate(), mEndDateTime.getDate(), PeriodType.yearMonthDayTime());

            // Each unit is an independent whole-unit total, not a remainder. For the example above
            // this shows 1 year, 14 months and 439 days.
            mDiffYearTxt.setText(Years.yearsBetween(mStartDateTime.getDate(), mEndDateTime.getDate()).getYears() + "");
            mDiffMonthsTxt.setText(Months.monthsBetween(mStartDateTime.getDate(), mEndDateTime.getDate()).getMonths() + "");
            mDiffDaysTxt.setText(Days.daysBetween(mStartDateTime.getDate(), mEndDateTime.getDate()).getDays() + "");
            mDiffHoursTxt.setText(Hours.hoursBetween(mStartDateTime.getDate(), mEndDateTime.getDate()).getHours() + "");
            mDiffMinutesTxt.setText(Minutes.minutesBetween(mStartDateTime.getDate(), mEndDateTime.getDate()).getMinutes() + "");
            // A long total, as the seconds in 68 years and more pass the int range.
            mDiffSecondsTxt.setText(new Duration(mStartDateTime.getDate(), mEndDateTime.getDate()).getStandardSeconds() + "");

            // A weeks-only period counts whole weeks and drops the leftover days. Example: 439
            // days gives 62 weeks, since 62 × 7 = 434.
            Period mWeekPeriod = new Period(mStartDateTime.getDate(), mEndDateTime.getDate(), PeriodType.weeks());
            mDiffWeeksTxt.setText(mWeekPeriod.getWeeks() + "");

            // Years and months are added only when non-zero. Days are always added, preceded by "
            // & " when years or months come first. Example: "1 label_year 2 label_month  & 14
            // label_days, 2 label_hour  & 30 label_minute".
            if(mPeriod.getYears() != 0){
                result = mPeriod.getYears() + " " + ApplicationBootstrap.getContext().getResources().getString(R.string.label_year) + " ";
            }

            if(mPeriod.getMonths() != 0){
                result = result + mPeriod.getMonths() + " " + ApplicationBootstrap.getContext().getResources().getString(R.string.label_month) + " ";
            }

            if(result.length() > 0){
                result = result + " & " + mPeriod.getDays() + " " + ApplicationBootstrap.getContext().getResources().getString(R.string.label_days);
            }
            else{
                result = result + mPeriod.getDays() + " " + ApplicationBootstrap.getContext().getResources().getString(R.string.label_days);
            }

            // Hours and minutes are added only when positive, whereas years and months need only
            // be non-zero. A negative hour or minute part, as when the end is before the start, is
            // left out of the sentence.
            if(mPeriod.getHours() > 0){
                result = result + ", " + mPeriod.getHours() + " " + ApplicationBootstrap.getContext().getResources().getString(R.string.label_hour) + " ";
            }

            if(mPeriod.getMinutes() > 0){
                result = result + " & " + mPeriod.getMinutes() + " " + ApplicationBootstrap.getContext().getResources().getString(R.string.label_minute);
            }
            mRContent.setText(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clears every menu item and sets the same title and back arrow as the picker screen.
        menu.clear();
        setActionBarTitle(getLifecycleActivity().getResources().getString(R.string.days));
        setBackEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                FragmentManager mFragmentManager = getLifecycleActivity().getSupportFragmentManager();
                // Pops only when the back stack has an entry. Returning false lets normal menu
                // handling continue.
                if (mFragmentManager.getBackStackEntryCount() > 0) {
                    mFragmentManager.popBackStack();
                }
                break;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cleanData();
    }

    /**
     * Has no body, so destroying this screen leaves the activity's dates as they are.
     */
    public void cleanData() {
    }

    /**
     * The positive button pops one back-stack entry when one exists, and any exception is only
     * printed.
     */
    @Override
    public void onPositiveButton(View view) {
        try {
            FragmentManager mFragmentManager = getLifecycleActivity().getSupportFragmentManager();
            if (mFragmentManager.getBackStackEntryCount() > 0) {
                mFragmentManager.popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The negative button does nothing on this screen.
     */
    @Override
    public void onNegativeButton(View view) {
    }
}
