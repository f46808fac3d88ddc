/*
 * Backs the working-day picker grid, one cell per week-day label. A cell's colours come from
 * MainActivity's SparseBooleanArray of working days, keyed by the cell's position. A tap flips
 * that key in the same array and calls notifyDataSetChanged, so every cell is redrawn from it. The
 * state lives in the activity, not here, so the hosting activity must be a MainActivity.
 */
package com.solrorio.date.calculator.date.plus.workingdays;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrorio.date.calculator.R;
import com.solrorio.date.calculator.activity.MainActivity;

import java.util.ArrayList;

/**
 * The seven week days, Monday first, so position i is the key i of MainActivity.getWorkingDays().
 * A working day is drawn in the primary colour with white text, a day off in light grey. A tap
 * toggles the day.
 */
public class AdapterGrid extends BaseAdapter {
    private final Activity mActivity;
    /**
     * The label order fixes the keys: the label at index i reads and writes working-day key i.
     */
    private final ArrayList<String> mWeekDays;

    public AdapterGrid(Activity activity, ArrayList<String> weekDays) {
        mActivity = activity;
        mWeekDays = weekDays;
    }

    @Override
    public int getCount() {
        return mWeekDays.size();
    }

    @Override
    public Object getItem(int position) {
        return mWeekDays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as given; the cast needs layout_working_day_cell's root to be
        // a TextView.
        TextView mDayTxt = (TextView) (convertView != null ? convertView
                : mActivity.getLayoutInflater().inflate(R.layout.layout_working_day_cell, parent, false));
        // The cast throws ClassCastException if the adapter is built with any Activity other than
        // MainActivity.
        final SparseBooleanArray mWorkingDays = ((MainActivity) mActivity).getWorkingDays();
        mDayTxt.setText(mWeekDays.get(position));
        // SparseBooleanArray.get returns false for a missing key, so a day never stored is drawn
        // as a day off.
        if (mWorkingDays.get(position)) {
            mDayTxt.setBackgroundColor(mActivity.getResources().getColor(R.color.colorPrimary));
            mDayTxt.setTextColor(mActivity.getResources().getColor(R.color.colorWhite));
        } else {
            mDayTxt.setBackgroundColor(mActivity.getResources().getColor(R.color.colorLightWhite));
            mDayTxt.setTextColor(mActivity.getResources().getColor(R.color.colorSecondaryText));
        }
        // The listener is set again on each bind so a recycled cell captures its current position,
        // not a stale one.
        mDayTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes straight into the activity's array, so the activity sees the change
                // without any callback; the redraw then recolours the cell.
                mWorkingDays.put(position, !mWorkingDays.get(position));
                notifyDataSetChanged();
            }
        });
        return mDayTxt;
    }
}
