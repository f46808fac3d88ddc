/*
 * Builds the screen where the user sets a start date and time, types a duration in years, months,
 * weeks, days, hours and minutes, and chooses whether to add or subtract it. The views are bound
 * in onViewCreated. In onStart the fragment registers itself with MainActivity as the button and
 * date-time listener. In onResume the fields are filled from the start date-time and duration
 * objects that MainActivity's getters return. Pickers and the positive button then write back into
 * those same objects through their setters. Only the operation name travels in the Bundle that
 * opens the result screen, and onDestroy asks MainActivity to reset the start date.
 */
package com.solrorio.date.calculator.day.plus.days;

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
import android.widget.EditText;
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
import com.google.android.material.snackbar.Snackbar;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

/**
 * Hosted only by MainActivity: every lifecycle and callback method casts getLifecycleActivity() to
 * MainActivity, so any other host fails with a ClassCastException.
 */
public class FragmentDatePlusDays extends ApplicationBaseFragment implements DateTimeClickListener, ButtonClickListener {

    /**
     * The six duration inputs. Their text is parsed only when a stepper is pressed or the positive
     * button is clicked, so they may hold any text in between.
     */
    private EditText mMinutesEdt;
    private EditText mHoursEdt;
    private EditText mDaysEdt;
    private EditText mWeekEdt;
    private EditText mMonthEdt;
    private EditText mYearEdt;

    /**
     * Twelve glyph-drawn stepper buttons, one increment and one decrement per duration unit. They
     * all share mIncrementDecrementListener, which tells them apart by view id.
     */
    private TextView mMinuteIncrementIconTxt;
    private TextView mMinuteDecrementIconTxt;
    private TextView mDayIncrementIconTxt;
    private TextView mDayDecrementIconTxt;
    private TextView mHourIncrementIconTxt;
    private TextView mHourDecrementIconTxt;
    private TextView mYearDecrementIconTxt;
    private TextView mYearIncrementIconTxt;
    private TextView mMonthDecrementIconTxt;
    private TextView mMonthIncrementIconTxt;
    private TextView mWeekDecrementIconTxt;
    private TextView mWeekIncrementIconTxt;

    /**
     * The addition and subtraction toggles; the selected one is drawn in the primary colour and
     * the other in the secondary text colour.
     */
    private TextView mAdditionIconTxt;
    private TextView mSubtractionIconTxt;

    private TextView mStartDateCalenderIcon;
    private TextView mStartDateDateIcon;
    private TextView mStartDateTimeIcon;

    private TextView mStartDate;
    private TextView mStartTime;

    /**
     * Recreated on every onResume by setData, so it is null before the first resume.
     */
    private TextViewFontUtils mTextViewFontUtils;
    /**
     * Created in initialize and used by setData and both picker callbacks to format the start date
     * and time.
     */
    private TimeManager mTimeManager;
    /**
     * Fetched from MainActivity in setData; the date and time picker callbacks change its fields
     * directly.
     */
    private MyDateTime mStartDateTime;
    /**
     * Fetched from MainActivity in setData and overwritten by getAllValues when the positive
     * button is pressed.
     */
    private MyDateTime mDuration;

    /**
     * True means addition. setData forces it back to true on every resume, so a subtraction choice
     * does not survive a pause and resume.
     */
    private boolean isAddition;
    private TextView mResetIcon;
    private TextView mOperationTxt;

    public FragmentDatePlusDays() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.layout_date_plus_days, container, false);
    }


    @Override
    public void onViewCreated(View mView, Bundle savedInstanceState) {
        super.onViewCreated(mView, savedInstanceState);
        initialize(mView);
    }

    private void initialize(View mView) {
        // Any exception while binding is printed and the remaining lookups and listener
        // registrations are skipped, leaving the later fields null.
        try {
            mResetIcon = mView.findViewById(R.id.reset_icon_txt);
            // Created before the views are looked up so that setData and the pickers always find
            // it set.
            mTimeManager = new TimeManager();
            mStartDate = mView.findViewById(R.id.start_date_txt);
            mStartTime = mView.findViewById(R.id.start_time_txt);
            mMinuteIncrementIconTxt = mView.findViewById(R.id.minute_increment_icon_txt);
            mMinuteDecrementIconTxt = mView.findViewById(R.id.minute_decrement_icon_txt);
            mDayIncrementIconTxt = mView.findViewById(R.id.day_increment_icon_txt);
            mDayDecrementIconTxt = mView.findViewById(R.id.day_decrement_icon_txt);
            mHourIncrementIconTxt = mView.findViewById(R.id.hour_increment_icon_txt);
            mHourDecrementIconTxt = mView.findViewById(R.id.hour_decrement_icon_txt);
            mYearDecrementIconTxt = mView.findViewById(R.id.year_decrement_icon_txt);
            mYearIncrementIconTxt = mView.findViewById(R.id.year_increment_icon_txt);
            mMonthDecrementIconTxt = mView.findViewById(R.id.month_decrement_icon_txt);
            mMonthIncrementIconTxt = mView.findViewById(R.id.month_increment_icon_txt);
            mWeekDecrementIconTxt = mView.findViewById(R.id.week_decrement_icon_txt);
            mWeekIncrementIconTxt = mView.findViewById(R.id.week_increment_icon_txt);
            mAdditionIconTxt = mView.findViewById(R.id.addition_icon_txt);
            mSubtractionIconTxt = mView.findViewById(R.id.subtraction_icon_txt);

            mStartDateCalenderIcon = mView.findViewById(R.id.start_date_calender_icon_txt);
            mStartDateDateIcon = mView.findViewById(R.id.start_date_date_icon_txt);
            mStartDateTimeIcon = mView.findViewById(R.id.start_date_time_icon_txt);

            mYearEdt = mView.findViewById(R.id.year_edt);
            mMonthEdt = mView.findViewById(R.id.month_edt);
            mWeekEdt = mView.findViewById(R.id.weeks_edt);
            mDaysEdt = mView.findViewById(R.id.days_edt);
            mHoursEdt = mView.findViewById(R.id.hour_edt);
            mMinutesEdt = mView.findViewById(R.id.minutes_edt);
            mOperationTxt = mView.findViewById(R.id.operation_txt);


            // Each stepper registers the same listener instance, so adding a new unit means adding
            // both a registration here and a case in its switch.
            mMinuteIncrementIconTxt.setOnClickListener(mIncrementDecrementListener);
            mMinuteDecrementIconTxt.setOnClickListener(mIncrementDecrementListener);
            mDayIncrementIconTxt.setOnClickListener(mIncrementDecrementListener);
            mDayDecrementIconTxt.setOnClickListener(mIncrementDecrementListener);
            mHourIncrementIconTxt.setOnClickListener(mIncrementDecrementListener);
            mHourDecrementIconTxt.setOnClickListener(mIncrementDecrementListener);
            mYearDecrementIconTxt.setOnClickListener(mIncrementDecrementListener);
            mYearIncrementIconTxt.setOnClickListener(mIncrementDecrementListener);
            mMonthDecrementIconTxt.setOnClickListener(mIncrementDecrementListener);
            mMonthIncrementIconTxt.setOnClickListener(mIncrementDecrementListener);
            mWeekDecrementIconTxt.setOnClickListener(mIncrementDecrementListener);
            mWeekIncrementIconTxt.setOnClickListener(mIncrementDecrementListener);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getLifecycleActivity()).setButtonListener(this);
        ((MainActivity) getLifecycleActivity()).setDateTimeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a dialog or another screen refills the fields
        // from MainActivity's objects.
        setData();
    }

    private void setData() {
        try {
            mTextViewFontUtils = new TextViewFontUtils();
            // Each icon is a TextView whose text is a glyph string resource drawn in the given
            // colour. Steppers use the primary colour and the header icons use white.
            mTextViewFontUtils.setTextFont(mYearIncrementIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontIncrement), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            mTextViewFontUtils.setTextFont(mYearDecrementIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontDecrement), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            mTextViewFontUtils.setTextFont(mMonthIncrementIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontIncrement), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            mTextViewFontUtils.setTextFont(mMonthDecrementIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontDecrement), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            mTextViewFontUtils.setTextFont(mWeekIncrementIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontIncrement), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            mTextViewFontUtils.setTextFont(mWeekDecrementIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontDecrement), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            mTextViewFontUtils.setTextFont(mDayIncrementIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontIncrement), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            mTextViewFontUtils.setTextFont(mDayDecrementIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontDecrement), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            mTextViewFontUtils.setTextFont(mHourIncrementIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontIncrement), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            mTextViewFontUtils.setTextFont(mHourDecrementIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontDecrement), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            mTextViewFontUtils.setTextFont(mMinuteIncrementIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontIncrement), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            mTextViewFontUtils.setTextFont(mMinuteDecrementIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontDecrement), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));

            mTextViewFontUtils.setTextFont(mResetIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontReset), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
            mTextViewFontUtils.setTextFont(mStartDateCalenderIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
            mTextViewFontUtils.setTextFont(mStartDateDateIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            mTextViewFontUtils.setTextFont(mStartDateTimeIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontClock), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));

            mDuration = ((MainActivity) getLifecycleActivity()).getDurationPlusMinus();
            // A unit is written only when it is non-zero. For example, with a duration of year 0
            // and day 5, mYearEdt keeps whatever text or hint it had and mDaysEdt shows "5".
            if (mDuration.getYear() != 0) {
                mYearEdt.setText("" + mDuration.getYear());
            }

            if (mDuration.getMonth() != 0) {
                mMonthEdt.setText("" + mDuration.getMonth());
            }

            if (mDuration.getWeeks() != 0) {
                mWeekEdt.setText("" + mDuration.getWeeks());
            }

            if (mDuration.getDay() != 0) {
                mDaysEdt.setText("" + mDuration.getDay());
            }

            if (mDuration.getHours() != 0) {
                mHoursEdt.setText("" + mDuration.getHours());
            }

            if (mDuration.getMinutes() != 0) {
                mMinutesEdt.setText("" + mDuration.getMinutes());
            }


            mStartDateTime = ((MainActivity) getLifecycleActivity()).getStartDateTime();
            // The stored year, month and day are handed to TimeManager unchanged for formatting;
            // the time line below does the same with hours, minutes and seconds.
            mStartDate.setText(mTimeManager.getSimpleDate(mStartDateTime.getYear(), mStartDateTime.getMonth(), mStartDateTime.getDay()));
            mStartTime.setText(mTimeManager.getSimpleTime(mStartDateTime.getHours(), mStartDateTime.getMinutes(), mStartDateTime.getSeconds()));

            // Every resume starts in addition mode with the matching icon colours, whatever was
            // chosen before.
            isAddition = true;
            mOperationTxt.setText("Opeartion Addition");
            mTextViewFontUtils.setTextFont(mAdditionIconTxt,
                    ApplicationBootstrap.getContext().getResources().getString(R.string.fontAddFilledCircle),
                    ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));

            mTextViewFontUtils.setTextFont(mSubtractionIconTxt,
                    ApplicationBootstrap.getContext().getResources().getString(R.string.fontMinusFilledCircle),
                    ApplicationBootstrap.getContext().getResources().getColor(R.color.colorSecondaryText));

            // Set on each resume rather than in initialize; setOnClickListener replaces the
            // earlier listener, so repeated resumes do not stack handlers.
            mAdditionIconTxt.setOnClickListener(mAdditionSubtractionListener);
            mSubtractionIconTxt.setOnClickListener(mAdditionSubtractionListener);

            mResetIcon.setOnClickListener(resetListener);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private View.OnClickListener mIncrementDecrementListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each case rewrites one field from its own current text. For example, a days field
            // holding "4" becomes "5" on increment and "3" on decrement.
            switch (v.getId()) {
                case R.id.minute_decrement_icon_txt:
                    mMinutesEdt.setText("" + decrementValue(mMinutesEdt));
                    break;
                case R.id.day_decrement_icon_txt:
                    mDaysEdt.setText("" + decrementValue(mDaysEdt));
                    break;
                case R.id.hour_decrement_icon_txt:
                    mHoursEdt.setText("" + decrementValue(mHoursEdt));
                    break;
                case R.id.year_decrement_icon_txt:
                    mYearEdt.setText("" + decrementValue(mYearEdt));
                    break;
                case R.id.month_decrement_icon_txt:
                    mMonthEdt.setText("" + decrementValue(mMonthEdt));
                    break;
                case R.id.week_decrement_icon_txt:
                    mWeekEdt.setText("" + decrementValue(mWeekEdt));
                    break;
                case R.id.minute_increment_icon_txt:
                    mMinutesEdt.setText("" + incrementValue(mMinutesEdt));
                    break;
                case R.id.hour_increment_icon_txt:
                    mHoursEdt.setText("" + incrementValue(mHoursEdt));
                    break;
                case R.id.day_increment_icon_txt:
                    mDaysEdt.setText("" + incrementValue(mDaysEdt));
                    break;
                case R.id.year_increment_icon_txt:
                    mYearEdt.setText("" + incrementValue(mYearEdt));
                    break;
                case R.id.month_increment_icon_txt:
                    mMonthEdt.setText("" + incrementValue(mMonthEdt));
                    break;
                case R.id.week_increment_icon_txt:
                    mWeekEdt.setText("" + incrementValue(mWeekEdt));
                    break;
                default:
                    break;
            }
        }
    };


    private View.OnClickListener mAdditionSubtractionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Pressing the toggle that is already selected matches neither branch, so no Snackbar
            // shows and nothing is redrawn.
            if (v.getId() == R.id.addition_icon_txt && !isAddition) {
                isAddition = true;
                mOperationTxt.setText("Opeartion Addition");
                // Both branches anchor the Snackbar to the addition icon; only the message
                // differs.
                Snackbar.make(mAdditionIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.message_addition_selected), Snackbar.LENGTH_SHORT).show();

                mTextViewFontUtils.setTextFont(mAdditionIconTxt,
                        ApplicationBootstrap.getContext().getResources().getString(R.string.fontAddFilledCircle),
                        ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));

                mTextViewFontUtils.setTextFont(mSubtractionIconTxt,
                        ApplicationBootstrap.getContext().getResources().getString(R.string.fontMinusFilledCircle),
                        ApplicationBootstrap.getContext().getResources().getColor(R.color.colorSecondaryText));
            } else if (v.getId() == R.id.subtraction_icon_txt && isAddition) {
                isAddition = false;
                mOperationTxt.setText("Opeartion Subtraction");
                Snackbar.make(mAdditionIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.message_subtraction_selected), Snackbar.LENGTH_SHORT).show();

                // Same glyphs as in the addition branch with the two colours swapped, so the
                // selected operation is always the one drawn in the primary colour.
                mTextViewFontUtils.setTextFont(mAdditionIconTxt,
                        ApplicationBootstrap.getContext().getResources().getString(R.string.fontAddFilledCircle),
                        ApplicationBootstrap.getContext().getResources().getColor(R.color.colorSecondaryText));

                mTextViewFontUtils.setTextFont(mSubtractionIconTxt,
                        ApplicationBootstrap.getContext().getResources().getString(R.string.fontMinusFilledCircle),
                        ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            }
        }
    };

    /**
     * Empties only the six inputs; mDuration, the start date-time and isAddition keep their values
     * until the positive button copies the now-empty fields (read as 0) into mDuration.
     */
    private View.OnClickListener resetListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mYearEdt.setText("");
            mMonthEdt.setText("");
            mWeekEdt.setText("");
            mDaysEdt.setText("");
            mHoursEdt.setText("");
            mMinutesEdt.setText("");
        }
    };


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu leaves no action items, only the title and the up arrow enabled by
        // setBackEnabled.
        menu.clear();
        setActionBarTitle(getLifecycleActivity().getResources().getString(R.string.date_plus_days));
        setBackEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // android.R.id.home is the action-bar up arrow.
            case android.R.id.home:
                FragmentManager mFragmentManager = getLifecycleActivity().getSupportFragmentManager();
                // With an empty back stack the arrow does nothing, since there is no earlier
                // fragment to return to.
                if (mFragmentManager.getBackStackEntryCount() > 0) {
                    // The keyboard is hidden first so it does not stay open over the previous
                    // screen after the pop.
                    View view = getLifecycleActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    mFragmentManager.popBackStack();
                }
                break;
            default:
                break;
        }
        // Returning false for every item lets the activity and other handlers still process the
        // selection.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called from onDestroy, not onDestroyView, so the start date is reset only when the
        // fragment itself is destroyed.
        cleanData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void cleanData() {
        try {
            ((MainActivity) getLifecycleActivity()).resetStartDate();
            // Only the icon TextViews are set to null here; the EditTexts, the start date and time
            // labels, the reset icon and the operation label keep their references.
            mDayIncrementIconTxt = null;
            mDayDecrementIconTxt = null;
            mMinuteIncrementIconTxt = null;
            mMinuteDecrementIconTxt = null;
            mYearIncrementIconTxt = null;
            mYearDecrementIconTxt = null;
            mMonthIncrementIconTxt = null;
            mMonthDecrementIconTxt = null;
            mWeekIncrementIconTxt = null;
            mWeekDecrementIconTxt = null;
            mAdditionIconTxt = null;
            mSubtractionIconTxt = null;

            mStartDateCalenderIcon = null;
            mStartDateDateIcon = null;
            mStartDateTimeIcon = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPositiveButton(View view) {
        // Must run before the result fragment is created so that mDuration holds the numbers
        // currently typed.
        getAllValues();

        // The result screen receives the operation under the key "operation" as "addition" or
        // "subtraction"; the duration and start date-time are not put in the Bundle.
        Bundle mBundle = new Bundle();
        if (isAddition) {
            mBundle.putString("operation", "addition");
        } else {
            mBundle.putString("operation", "subtraction");
        }
        ((MainActivity) getLifecycleActivity()).setFragments(new FragmentResultDatePlusDays(), "FragmentResultDatePlusDays", mBundle);
    }

    /**
     * The negative button has no effect on this screen.
     */
    @Override
    public void onNegativeButton(View view) {

    }

    /**
     * All six fields are parsed inside one try, in the order year, month, day, week, hour, minute.
     * An empty field counts as 0, and so does a field that cannot be parsed (for example
     * "99999999999", which is past the int range).
     */
    private void getAllValues() {
        // parseValue already turns NumberFormatException into 0, so this catch only handles other
        // failures. An example is a null mDuration, which stops all six assignments at the first
        // one.
        try {
            mDuration.setYear(parseValue(mYearEdt));
            mDuration.setMonth(parseValue(mMonthEdt));
            mDuration.setDay(parseValue(mDaysEdt));
            // Weeks are stored separately, not folded into days; 1 week and 2 days stay as weeks 1
            // and day 2.
            mDuration.setWeeks(parseValue(mWeekEdt));
            mDuration.setHours(parseValue(mHoursEdt));
            mDuration.setMinutes(parseValue(mMinutesEdt));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty field is parsed as "0". Integer.parseInt accepts a leading minus, so "-3" yields
     * -3, while "12a" or a value past the int range yields 0.
     */
    private int parseValue(EditText text) {
        try {
            return Integer.parseInt(text.getText().toString().length() > 0 ? text.getText().toString() : "0");
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Called by MainActivity through DateTimeClickListener once onStart has registered this
     * fragment.
     */
    @Override
    public void onStartDate(View view) {
        showStartDatePicker();
    }

    /**
     * Only a start date exists on this screen, so end date and end time requests are ignored.
     */
    @Override
    public void onEndDate(View view) {
    }

    @Override
    public void onStartTime(View view) {
        showStartTimePicker();
    }

    private void showStartDatePicker() {
        try {
            // The picker opens on the stored start date. The chosen month is stored exactly as the
            // picker reports it, so mStartDateTime's month follows the picker's numbering.
            mTimeManager.datePicker(getLifecycleActivity(), mStartDateTime.getYear(), mStartDateTime.getMonth(), mStartDateTime.getDay(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    Log.d("CreateReminder", "onDateSet() called with: view = [" + view + "], year = [" + year + "], monthOfYear = [" + monthOfYear + "], dayOfMonth = [" + dayOfMonth + "]");

                    // Both the label and the stored start date-time are updated, so the next
                    // setData and the result screen see the picked date.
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

    @Override
    public void onEndTime(View view) {
    }

    private void showStartTimePicker() {
        try {
            // Uses a fresh TimeManager to open the dialog, while the callback formats with
            // mTimeManager. The picker is seeded with hours and minutes only, but the seconds it
            // reports are stored too.
            new TimeManager().timePicker(getLifecycleActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                    Log.d("Test", "onTimeSet() called with: view = [" + view + "], hourOfDay = [" + hourOfDay + "], minute = [" + minute + "], second = [" + second + "]");
                    mStartTime.setText(mTimeManager.getSimpleTime(hourOfDay, minute, second));
                    mStartDateTime.setHours(hourOfDay);
                    mStartDateTime.setMinutes(minute);
                    mStartDateTime.setSeconds(second);
                }
            }, mStartDateTime.getHours(), mStartDateTime.getMinutes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * An empty field steps from 0 to 1, while unparsable text gives 0. At 2147483647 the addition
     * overflows to -2147483648, because the parse itself succeeds.
     */
    private int incrementValue(EditText text) {
        try {
            int val = Integer.parseInt(text.getText().toString().length() > 0 ? text.getText().toString() : "0");
            return val + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Never goes below 0: "1" and "0" both give 0. Negative, empty or unparsable text also gives
     * 0, because only values above 0 are decremented.
     */
    private int decrementValue(EditText text) {
        try {
            int val = Integer.parseInt(text.getText().toString().length() > 0 ? text.getText().toString() : "0");
            if (val > 0) return val - 1;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


}
