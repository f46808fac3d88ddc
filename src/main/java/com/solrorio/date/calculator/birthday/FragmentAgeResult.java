/*
 * Shows the age worked out from a birth date held by MainActivity, along with the date of the next
 * birthday. init looks up the views once after inflation. setData runs on every resume: it reads
 * the activity's start date-time, computes a year/month/day/time Period up to now for the age,
 * builds the next birthday, and hands it back with setResultDateTime. onStart makes this fragment
 * the activity's button listener and clears its date-time listener, so OK pops the back stack. The
 * reminder icon opens the reminder screen.
 */
package com.solrorio.date.calculator.birthday;

import android.content.Context;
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
import com.solrorio.date.calculator.reminders.FragmentCreateReminder;
import com.solrorio.date.calculator.utils.ButtonClickListener;
import com.solrorio.date.calculator.utils.MyDateTime;
import com.solrorio.date.calculator.utils.TextViewFontUtils;
import com.solrorio.date.calculator.utils.TimeManager;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class FragmentAgeResult extends ApplicationBaseFragment implements ButtonClickListener {

    private TextView mStartDateCalenderIcon;
    private TextView mStartDateDateIcon;
    private TextView mStartDateTimeIcon;
    private TextView mReminderIconTxt;
    private TextView mDateIconTxt;
    private TextView mDateTitleTxt;
    private TextView mPositiveButton;
    private TextView mDateIconTxt1;
    private TextView mDateTitleTxt1;

    private TextView mStartDate;
    private TextView mStartTime;

    private TextView mDiffYearTxt;
    private TextView mDiffMonthsTxt;
    private TextView mDiffDaysTxt;
    private TextView mNextBirthMonth;

    private TextView mNextBirthDayWeekTxt;
    private TimeManager mTimeManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this flag onCreateOptionsMenu is never called, so the title and back arrow would
        // not be set.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.layout_result_age_calculator, container, false);
    }

    @Override
    public void onViewCreated(View mView, Bundle savedInstanceState) {
        super.onViewCreated(mView, savedInstanceState);
        // init runs here, before onResume, so setData always finds the views looked up.
        init(mView);
    }

    @Override
    public void onStart() {
        // The null date-time listener stops date or time taps from reaching a previous screen,
        // since nothing is edited here. The button listener sends OK to onPositiveButton.
        super.onStart();
        ((MainActivity) getLifecycleActivity()).setDateTimeListener(null);
        ((MainActivity) getLifecycleActivity()).setButtonListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the age is recomputed against the current time after returning
        // from the reminder screen.
        setData();
    }

    private void init(View mView) {
        try {
            mTimeManager = new TimeManager();
            mStartDateCalenderIcon = mView.findViewById(R.id.start_date_calender_icon_txt);
            mStartDateDateIcon = mView.findViewById(R.id.start_date_date_icon_txt);
            mStartDateTimeIcon = mView.findViewById(R.id.start_date_time_icon_txt);
            mPositiveButton = mView.findViewById(R.id.positive_btn);
            mReminderIconTxt = mView.findViewById(R.id.result_next_birthday_reminder_icon);
            mDateIconTxt = mView.findViewById(R.id.result_calender_icon_txt);
            mDateTitleTxt = mView.findViewById(R.id.result_next_birthday_title);
            mDateIconTxt1 = mView.findViewById(R.id.age_config_calender_icon);
            mDateTitleTxt1 = mView.findViewById(R.id.age_config_date_title);


            mStartDate = mView.findViewById(R.id.start_date_txt);
            mStartTime = mView.findViewById(R.id.start_time_txt);

            mDiffYearTxt = mView.findViewById(R.id.year_old_txt);
            mDiffMonthsTxt = mView.findViewById(R.id.month_old_txt);
            mDiffDaysTxt = mView.findViewById(R.id.days_old_txt);
            mNextBirthMonth = mView.findViewById(R.id.next_birth_month_txt);

            mNextBirthDayWeekTxt = mView.findViewById(R.id.next_birth_day_week_txt);

            TextView mStartDateTitle = mView.findViewById(R.id.start_label_txt);
            // The layout's generic start label is reused as the birth-date caption.
            mStartDateTitle.setText( ApplicationBootstrap.getContext().getResources().getString(R.string.label_birth));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setData() {
        try {
            // Stays empty unless the next birthday is at least one whole month or day away.
            String nextString ="";
            mDateTitleTxt1.setText( ApplicationBootstrap.getContext().getResources().getString(R.string.title_age_as_on_date));

            TextViewFontUtils mTextViewFontUtils = new TextViewFontUtils();
            mTextViewFontUtils.setTextFont(mStartDateCalenderIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender),
                    ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));

            mTextViewFontUtils.setTextFont(mStartDateDateIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender),
                    ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));

            mTextViewFontUtils.setTextFont(mStartDateTimeIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontClock),
                    ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));

            mTextViewFontUtils.setTextFont(mReminderIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontAlarm),
                    ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));

            mTextViewFontUtils.setTextFont(mDateIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender),
                    ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));

            mTextViewFontUtils.setTextFont(mDateIconTxt1, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender),
                    ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));

            mPositiveButton.setText( ApplicationBootstrap.getContext().getResources().getString(R.string.ok));

            mDateTitleTxt.setText( ApplicationBootstrap.getContext().getResources().getString(R.string.title_next_birthday));

            // The birth date and time chosen on an earlier screen, read from the activity.
            MyDateTime myDateTime = ((MainActivity) getLifecycleActivity()).getStartDateTime();


            mStartDate.setText(mTimeManager.getSimpleDate(myDateTime.getYear(), myDateTime.getMonth(), myDateTime.getDay()));
            mStartTime.setText(mTimeManager.getSimpleTime(myDateTime.getHours(), myDateTime.getMinutes(), myDateTime.getSeconds()));

            // yearMonthDayTime has no weeks field, so the days value holds every leftover day. A
            // birth 24 years, 2 months and 19 days ago gives 24, 2 and 19, with hours and minutes
            // kept apart.
            Period mPeriod = new Period(myDateTime.getDate(), new LocalDateTime().toDateTime(), PeriodType.yearMonthDayTime());

            // Completed years of age, reused below to place the next birthday.
            int currentYear = mPeriod.getYears();

            mDiffYearTxt.setText(mPeriod.getYears() + "");
            mDiffMonthsTxt.setText(mPeriod.getMonths() + "");
            mDiffDaysTxt.setText(mPeriod.getDays() + "");


            // Next birthday: birth date shifted by the current age plus one year
            MyDateTime myDateTime2 = new MyDateTime();
            // Now, the start of the countdown to the next birthday.
            DateTime mDateTime2 = new LocalDateTime().toDateTime();
            // Age counts completed years, so birth year plus age plus one is the first anniversary
            // after now. With birth year Y and age 24 this gives Y + 25.
            myDateTime2.setYear(myDateTime.getYear() + (currentYear) + 1);
            myDateTime2.setMonth(myDateTime.getMonth());
            myDateTime2.setDay(myDateTime.getDay());
            myDateTime2.setHours(myDateTime.getHours());
            myDateTime2.setMinutes(myDateTime.getMinutes());

            // From now to the next birthday, always under a year, so only months and days are
            // read.
            Period mPeriod2 = new Period(mDateTime2, myDateTime2.getDate(), PeriodType.yearMonthDayTime());

            if (mPeriod2.getMonths() > 0) {
                nextString = mPeriod2.getMonths() + " " + ApplicationBootstrap.getContext().getResources().getString(R.string.label_month) + " ";
            }
            if (mPeriod2.getDays() > 0) {
                // "& " is added only when a month part came first. Two months and five days gives
                // "2 <month> & 5 <days>  <later>". Hours are ignored, so a birthday less than a
                // day away leaves the text empty.
                nextString = nextString + (nextString.length() > 0 ? "& " : "") + mPeriod2.getDays() + " " + ApplicationBootstrap.getContext().getResources().getString(R.string.label_days) + " ";
            }
            if (nextString.length() > 0) {
                nextString = nextString + " " +ApplicationBootstrap.getContext().getResources().getString(R.string.label_later) ;
            }

            mNextBirthMonth.setText(nextString);
            // Formats the next birthday the same way as the birth date above.
            mNextBirthDayWeekTxt.setText(new TimeManager().getSimpleDate(myDateTime2.getYear(), myDateTime2.getMonth(), myDateTime2.getDay()));

            // Set again on each resume. After this the next birthday is stored on the activity as
            // the result date.
            mReminderIconTxt.setOnClickListener(mReminderListener);

            ((MainActivity) getLifecycleActivity()).setResultDateTime(myDateTime2.getDate());

        } catch (Exception e) {
            // A failure at any step leaves the remaining views unchanged.
            e.printStackTrace();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clears items left by other screens. None are added; only the title and back arrow are
        // set.
        menu.clear();
        setActionBarTitle(getLifecycleActivity().getResources().getString(R.string.age));
        setBackEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow hides the keyboard for the focused view, then pops only when the back
        // stack has an entry.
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
        // Returns false even after popping, so the event is not marked as consumed.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cleanData();
    }

    /**
     * Only the icon and title views are dropped; the result text views and the TimeManager keep
     * their references.
     */
    public void cleanData(){
        try {
            mStartDateCalenderIcon = null;
            mStartDateDateIcon = null;
            mStartDateTimeIcon = null;
            mReminderIconTxt = null;
            mDateIconTxt = null;
            mDateTitleTxt = null;
            mPositiveButton = null;
            mDateIconTxt1 = null;
            mDateTitleTxt1 = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onPositiveButton(View v) {
        // OK behaves exactly like the back arrow.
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

    /**
     * This screen has no negative action.
     */
    @Override
    public void onNegativeButton(View v) {

    }

    /**
     * Opens the reminder screen through the activity, tagged with its class name.
     */
    private View.OnClickListener mReminderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((MainActivity) getLifecycleActivity()).setFragments(new FragmentCreateReminder(), "FragmentCreateReminder", null);
        }
    };
}
