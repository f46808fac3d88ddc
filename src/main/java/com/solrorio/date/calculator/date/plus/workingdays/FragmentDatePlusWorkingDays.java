/*
 * Drives a screen where the user picks a start date and time, a working-day count, an add or
 * subtract operation and week days shown in a grid, then opens the result screen. onViewCreated
 * binds views through init, onStart registers the fragment with MainActivity as its date/time and
 * button listener, and onResume runs setData, which styles the icons, loads the start date-time
 * from MainActivity and wires the click listeners. MainActivity then calls back into onStartDate,
 * onStartTime and onPositiveButton. The first two open pickers that write into mStartDateTime, and
 * the last checks the count and the week-day selection before handing a bundle to
 * FragmentResultDateTime.
 */
package com.solrorio.date.calculator.date.plus.workingdays;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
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
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements the two callback interfaces that MainActivity invokes once onStart has registered
 * this fragment; every cast to MainActivity in this class assumes it is the hosting activity.
 */
public class FragmentDatePlusWorkingDays extends ApplicationBaseFragment implements DateTimeClickListener, ButtonClickListener
{
    private GridView mGridView;
    private AdapterGrid mAdapterGrid;
    /**
     * Icon views whose glyph and colour are set through TextViewFontUtils in setData and in the
     * operation listener.
     */
    private TextView mResetIcon, mStartDateCalenderIcon, mStartDateDateIcon, mStartDateTimeIcon, mAdditionIconTxt, mSubtractionIconTxt, mDayIncrementIconTxt, mDayDecrementIconTxt;
    private TextViewFontUtils mTextViewFontUtils;
    private TimeManager mTimeManager;
    private TextView mStartDate, mStartTime;
    private MyDateTime mStartDateTime;
    private EditText mWorkingDaysEdt;
    /**
     * True selects addition and false subtraction; setData sets it back to true on every resume,
     * and onPositiveButton turns it into the "operation" bundle value.
     */
    private boolean isAddition;
    private TextView mOperationTxt;
    /**
     * One listener shared by the increment and decrement icons; it branches on the clicked view's
     * id and rewrites the working-days field.
     */
    private final View.OnClickListener mIncrementDecrementListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View mView)
        {
            if (mView.getId() == R.id.day_increment_icon_txt)
            {
                // Writes back the parsed value plus one, so "4" becomes "5" and an empty field
                // becomes "1"; unparsable text such as "abc" becomes "0", because incrementValue
                // returns 0 on failure.
                mWorkingDaysEdt.setText(incrementValue(mWorkingDaysEdt) + "");
            }
            else if (mView.getId() == R.id.day_decrement_icon_txt)
            {
                // Never goes below zero: "3" becomes "2", while "0", an empty field or unparsable
                // text becomes "0".
                mWorkingDaysEdt.setText(decrementValue(mWorkingDaysEdt) + "");
            }
        }
    };
    /**
     * One listener shared by both operation icons, so the two branches must stay in step with the
     * same flag and colours.
     */
    private final View.OnClickListener mAdditionSubtractionListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View mView)
        {
            // The flag check means only a real switch has any effect; tapping the operation that
            // is already active shows no snackbar and leaves the colours alone.
            if (mView.getId() == R.id.addition_icon_txt && !isAddition) // Operation: Addition
            {
                isAddition = true;
                mOperationTxt.setText(getLifecycleActivity().getResources().getString(R.string.label_operation_addition));
                Snackbar.make(mAdditionIconTxt, ApplicationBootstrap.getContext().
                        getResources().getString(R.string.message_addition_selected), BaseTransientBottomBar.LENGTH_SHORT).show();
                // The selected icon is drawn in colorPrimary and the other in colorSecondaryText,
                // the same pairing setData uses, so the first display matches a later switch.
                mTextViewFontUtils.setTextFont(mAdditionIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontAddFilledCircle), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
                mTextViewFontUtils.setTextFont(mSubtractionIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontMinusFilledCircle), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorSecondaryText));
            }
            else if (mView.getId() == R.id.subtraction_icon_txt && isAddition) // Operation: Subtraction
            {
                isAddition = false;
                mOperationTxt.setText(getLifecycleActivity().getResources().getString(R.string.label_operation_subtraction));
                // Both snackbars are anchored on the addition icon view, whichever operation was
                // chosen.
                Snackbar.make(mAdditionIconTxt, ApplicationBootstrap.getContext().
                        getResources().getString(R.string.message_subtraction_selected), BaseTransientBottomBar.LENGTH_SHORT).show();
                mTextViewFontUtils.setTextFont(mAdditionIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontAddFilledCircle), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorSecondaryText));
                mTextViewFontUtils.setTextFont(mSubtractionIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontMinusFilledCircle), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            }
        }
    };
    /**
     * Reset listener: it asks MainActivity to reset its working days, then clears the count and
     * rebuilds the week-day grid.
     */
    private final View.OnClickListener resetListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            ((MainActivity) getLifecycleActivity()).resetWorkingDays();
            mWorkingDaysEdt.setText("");
            // Builds a new adapter from the week_days string array and reattaches it on the UI
            // thread, so the grid is drawn again from a fresh adapter after the activity-side
            // reset.
            getLifecycleActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    mAdapterGrid = new AdapterGrid(getLifecycleActivity(), new ArrayList<String>(Arrays.asList(ApplicationBootstrap.getContext().getResources().getStringArray(R.array.week_days))));
                    if (mAdapterGrid != null)
                    {
                        mAdapterGrid.notifyDataSetChanged();
                        mGridView.setAdapter(mAdapterGrid);
                    }
                    else
                    {
                        mAdapterGrid = new AdapterGrid(getLifecycleActivity(), new ArrayList<String>(Arrays.asList(ApplicationBootstrap.getContext().getResources().getStringArray(R.array.week_days))));
                        mGridView.setAdapter(mAdapterGrid);
                    }
                }
            });
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Needed so that onCreateOptionsMenu runs, which sets this screen's title and back arrow.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.layout_date_plus_workingdays, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View mView, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(mView, savedInstanceState);
        // init only looks up views and creates mTimeManager; styling, data and listeners are left
        // to setData in onResume, so init must run first.
        init(mView);
    }

    @Override
    public void onStart()
    {
        // After super, registers this fragment as MainActivity's date/time and button listener, so
        // the start date, start time and positive-button callbacks reach it while it is started.
        super.onStart();
        ((MainActivity) getLifecycleActivity()).setDateTimeListener(this);
        ((MainActivity) getLifecycleActivity()).setButtonListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, not just the first, so coming back to this screen resets the
        // operation to addition and reloads the start date-time from MainActivity.
        setData();
    }

    private void init(View mView)
    {
        // Any exception is printed and swallowed; if a step throws, the fields after it stay unset
        // and later use of them fails.
        try
        {
            mGridView = mView.findViewById(R.id.working_days_grid);
            mResetIcon = mView.findViewById(R.id.reset_icon_txt);
            mStartDateCalenderIcon = mView.findViewById(R.id.start_date_calender_icon_txt);
            mStartDateDateIcon = mView.findViewById(R.id.start_date_date_icon_txt);
            mStartDateTimeIcon = mView.findViewById(R.id.start_date_time_icon_txt);
            mAdditionIconTxt = mView.findViewById(R.id.addition_icon_txt);
            mSubtractionIconTxt = mView.findViewById(R.id.subtraction_icon_txt);
            mDayIncrementIconTxt = mView.findViewById(R.id.day_increment_icon_txt);
            mDayDecrementIconTxt = mView.findViewById(R.id.day_decrement_icon_txt);
            mTimeManager = new TimeManager();
            mStartDate = mView.findViewById(R.id.start_date_txt);
            mStartTime = mView.findViewById(R.id.start_time_txt);
            mWorkingDaysEdt = mView.findViewById(R.id.working_days_edt);
            mOperationTxt = mView.findViewById(R.id.operation_txt);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private void setData()
    {
        try
        {
            // Each resume creates a new font helper and a new grid adapter over the week_days
            // array.
            mTextViewFontUtils = new TextViewFontUtils();
            mAdapterGrid = new AdapterGrid(getLifecycleActivity(), new ArrayList<String>(Arrays.asList(ApplicationBootstrap.getContext().getResources().getStringArray(R.array.week_days))));
            mGridView.setAdapter(mAdapterGrid);
            mTextViewFontUtils.setTextFont(mStartDateCalenderIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
            mTextViewFontUtils.setTextFont(mStartDateDateIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            mTextViewFontUtils.setTextFont(mStartDateTimeIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontClock), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            mTextViewFontUtils.setTextFont(mDayIncrementIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontIncrement), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            mTextViewFontUtils.setTextFont(mDayDecrementIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontDecrement), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            mTextViewFontUtils.setTextFont(mResetIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontReset), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));

            // Takes the start date-time from MainActivity; the two pickers later change this same
            // object through its setters.
            mStartDateTime = ((MainActivity) getLifecycleActivity()).getStartDateTime();
            mStartDate.setText(mTimeManager.getSimpleDate(mStartDateTime.getYear(), mStartDateTime.getMonth(), mStartDateTime.getDay()));
            mStartTime.setText(mTimeManager.getSimpleTime(mStartDateTime.getHours(), mStartDateTime.getMinutes(), mStartDateTime.getSeconds()));

            // Starts in addition mode with the matching label and icon colours, whatever was
            // chosen before the pause.
            isAddition = true;
            mOperationTxt.setText(getLifecycleActivity().getResources().getString(R.string.label_operation_addition));
            mTextViewFontUtils.setTextFont(mAdditionIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontAddFilledCircle), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorPrimary));
            mTextViewFontUtils.setTextFont(mSubtractionIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontMinusFilledCircle), ApplicationBootstrap.getContext().getResources().getColor(R.color.colorSecondaryText));
            // Listeners are attached only after styling, and again on each resume, replacing the
            // earlier ones.
            mAdditionIconTxt.setOnClickListener(mAdditionSubtractionListener);
            mSubtractionIconTxt.setOnClickListener(mAdditionSubtractionListener);
            mResetIcon.setOnClickListener(resetListener);
            mDayIncrementIconTxt.setOnClickListener(mIncrementDecrementListener);
            mDayDecrementIconTxt.setOnClickListener(mIncrementDecrementListener);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Clears the menu so that no items inflated elsewhere remain; this screen shows only the
        // title and the back arrow.
        menu.clear();
        setActionBarTitle(getLifecycleActivity().getResources().getString(R.string.date_plus_working_days));
        setBackEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        int mId = item.getItemId();
        // Handles the up/back arrow in the action bar; other items fall through to the false
        // return.
        if (mId == android.R.id.home)
        {
            FragmentManager fragmentManager = getLifecycleActivity().getSupportFragmentManager();
            // Pops only when the back stack has entries; with an empty stack the tap does nothing
            // here.
            if (fragmentManager.getBackStackEntryCount() > 0)
            {
                View mView = getLifecycleActivity().getCurrentFocus();
                if (mView != null)
                {
                    // Hides the soft keyboard from the focused view, for example the working-days
                    // field, so that it does not stay open after the pop.
                    InputMethodManager mInputMethodManager = (InputMethodManager) getLifecycleActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    mInputMethodManager.hideSoftInputFromWindow(mView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                fragmentManager.popBackStack();
            }
        }
        // Returns false even after popping, so the menu event is not reported as consumed.
        return false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // cleanData drops the grid and icon references when the fragment is destroyed.
        cleanData();
    }

    public void cleanData()
    {
        try
        {
            mGridView = null;
            mResetIcon = null;
            mStartDateCalenderIcon = null;
            mStartDateDateIcon = null;
            mStartDateTimeIcon = null;
            mAdditionIconTxt = null;
            mSubtractionIconTxt = null;
            mDayIncrementIconTxt = null;
            mDayDecrementIconTxt = null;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Left empty: on this screen only the start date, start time and positive-button callbacks do
     * anything.
     */
    @Override
    public void onEndTime(View mView)
    {
    }

    @Override
    public void onEndDate(View mView)
    {
    }

    @Override
    public void onPositiveButton(View mView)
    {
        Bundle mBundle = new Bundle();
        // An empty field, or a count too large for an int, counts as 0, which shows the "enter
        // working days" message instead of opening the result screen.
        int mDays = 0;
        try
        {
            mDays = Integer.parseInt(mWorkingDaysEdt.getText().toString().length() > 0 ? mWorkingDaysEdt.getText().toString() : "0");
        }
        catch (NumberFormatException exception)
        {
            exception.printStackTrace();
        }
        // A negative entry such as "-2" parses but fails this check, so it gets the same message
        // as an empty field.
        if (mDays > 0)
        {
            // Second check: at least one week day must be marked as working in MainActivity.
            if (isValidWorkingWeek())
            {
                // The bundle goes to the new FragmentResultDateTime through setFragments, so these
                // key strings and the "addition"/"subtraction" values are what that screen
                // receives.
                mBundle.putInt("wor_days", mDays);
                if (isAddition)
                {
                    mBundle.putString("operation", "addition");
                }
                else
                {
                    mBundle.putString("operation", "subtraction");
                }
                ((MainActivity) getLifecycleActivity()).setFragments(new FragmentResultDateTime(), "FragmentResultDateTime", mBundle);
            }
            else
            {
                // Shown when the count is valid but no week day is selected.
                Snackbar.make(mAdditionIconTxt, ApplicationBootstrap.getContext().
                        getResources().getString(R.string.error_enter_select_working_days), BaseTransientBottomBar.LENGTH_LONG).show();
            }
        }
        else
        {
            // Shown for zero, negative, empty or unparsable counts.
            Snackbar.make(mAdditionIconTxt, ApplicationBootstrap.getContext().
                    getResources().getString(R.string.error_enter_working_days), BaseTransientBottomBar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNegativeButton(View mView)
    {
    }

    @Override
    public void onStartDate(View mView)
    {
        showStartDatePicker();
    }

    @Override
    public void onStartTime(View mView)
    {
        showStartTimePicker();
    }

    private void showStartDatePicker()
    {
        try
        {
            // Opens at the current start date; on confirmation the listener updates the date label
            // and writes year, month and day into mStartDateTime.
            mTimeManager.datePicker(getLifecycleActivity(),
                    mStartDateTime.getYear(),
                    mStartDateTime.getMonth(),
                    mStartDateTime.getDay(),
                    new DatePickerDialog.OnDateSetListener()
                    {
                        @Override
                        public void onDateSet(DatePickerDialog view, final int year, final int monthOfYear, final int dayOfMonth)
                        {
                            Log.d("CreateReminder", "onDateSet() called with: view = [" + view + "], year = [" + year + "], monthOfYear = [" + monthOfYear + "], dayOfMonth = [" + dayOfMonth + "]");
                            mStartDate.setText(mTimeManager.getSimpleDate(year, monthOfYear, dayOfMonth));
                            mStartDateTime.setYear(year);
                            mStartDateTime.setMonth(monthOfYear);
                            mStartDateTime.setDay(dayOfMonth);
                        }
                    });
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private void showStartTimePicker()
    {
        try
        {
            // Opens at the current hours and minutes; the label is formatted with the seconds the
            // dialog returns, but only hours and minutes are written back to mStartDateTime.
            new TimeManager().timePicker(getLifecycleActivity(), new TimePickerDialog.OnTimeSetListener()
            {
                @Override
                public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second)
                {
                    Log.d("Test", "onTimeSet() called with: view = [" + view + "], hourOfDay = [" + hourOfDay + "], minute = [" + minute + "], second = [" + second + "]");
                    mStartTime.setText(mTimeManager.getSimpleTime(hourOfDay, minute, second));
                    mStartDateTime.setHours(hourOfDay);
                    mStartDateTime.setMinutes(minute);
                }
            }, mStartDateTime.getHours(), mStartDateTime.getMinutes());
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Reads MainActivity's working-day flags by position with valueAt, not by key, for indexes 0
     * through 6, and returns true at the first flag that is set. For example, with only index 4
     * set it returns on the fifth pass, and with none set it returns false after seven. It expects
     * the array to hold at least seven entries.
     */
    private boolean isValidWorkingWeek()
    {
        SparseBooleanArray mWorkingDays = ((MainActivity) getLifecycleActivity()).getWorkingDays();
        int mListCount = 0;
        do
        {
            if (mWorkingDays.valueAt(mListCount))
            {
                return true;
            }
            ++mListCount;
        }
        while (mListCount <= 6);

        return false;
    }

    /**
     * Parses the field, treating empty as 0, and returns the value plus one, so "9" gives 10.
     */
    private int incrementValue(EditText editText)
    {
        int mValue = 0;
        try
        {
            mValue = Integer.parseInt(editText.getText().toString().length() > 0 ? editText.getText().toString() : "0");
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            // A parse failure returns 0 rather than 1, so text such as "12a" resets the field to
            // "0".
            return 0;
        }
        return mValue + 1;
    }

    /**
     * Parses the field, treating empty as 0; if parsing fails, mValue stays 0.
     */
    private int decrementValue(EditText editText)
    {
        int mValue = 0;
        try
        {
            mValue = Integer.parseInt(editText.getText().toString().length() > 0 ? editText.getText().toString() : "0");
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        // Clamps at zero: 5 gives 4, while 0 or a negative value such as -3 gives 0.
        return mValue > 0 ? --mValue : 0;
    }
}
