/*
 * Binds reminder rows from a cursor into a RecyclerView, showing the subject, the description and
 * an alarm glyph whose color tells whether the reminder time is still ahead. Row clicks pass the
 * clicked view to the listener set through setClickListener. That listener must be set before any
 * row is clicked, since the click handler calls it directly.
 */
package com.solrorio.date.calculator.reminders;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrorio.date.calculator.R;
import com.solrorio.date.calculator.boostrap.ApplicationBootstrap;
import com.solrorio.date.calculator.utils.TextViewFontUtils;

public class CursorAdapterReminder extends CursorRecyclerViewAdapter<CursorAdapterReminder.ViewHolder> {

    private RecyclerViewOnClickListener mListener;
    private TextViewFontUtils mFontUtils;

    public CursorAdapterReminder(Context context, Cursor cursor) {
        super(context, cursor);
        mFontUtils = new TextViewFontUtils();
    }

    public void setClickListener(RecyclerViewOnClickListener onClickListener) {
        mListener = onClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_row_reminder, parent, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the item view is passed on, so the listener has to work out the row
                // position itself.
                mListener.onClick(v);
            }
        });

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder mViewHolder, Cursor mCursor) {
        try {
            mViewHolder.mTitle.setText(mCursor.getString(mCursor.getColumnIndex("subject")));
            mViewHolder.mDescription.setText(mCursor.getString(mCursor.getColumnIndex("r_desc")));

            // r_time in milliseconds is compared with the current time: a time still ahead colors
            // the glyph with the accent color and a time already passed with light black, e.g. a
            // reminder set one minute from now gets the accent.
            if (Long.parseLong(mCursor.getString(mCursor.getColumnIndex("r_time"))) > System.currentTimeMillis()) {
                mFontUtils.setTextFont(mViewHolder.mIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontAlarm), ApplicationBootstrap.getContext().getResources()
                        .getColor(R.color.colorAccent));
            } else {
                mFontUtils.setTextFont(mViewHolder.mIcon, ApplicationBootstrap.getContext().getResources().getString(R.string.fontAlarm), ApplicationBootstrap.getContext().getResources()
                        .getColor(R.color.colorLightBlack));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.d("CursorAdapterReminder", "onBindViewHolder() called Error : " + exception.toString());
        }

    }

    /**
     * Holds the title, description and icon text views, looked up once for each inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTitle, mDescription;
        TextView mIcon;

        public ViewHolder(View view) {
            super(view);
            mTitle = view.findViewById(R.id.title_txt);
            mDescription = view.findViewById(R.id.description_txt);
            mIcon = view.findViewById(R.id.icon_txt);
        }
    }
}
