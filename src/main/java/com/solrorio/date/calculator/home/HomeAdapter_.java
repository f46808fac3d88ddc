/*
 * Fills home-screen grid rows from a label array, showing one drawable and a background colour
 * chosen by position. Rows are inflated from row_template_home__, and their clicks reach the
 * shared listener as the row view. ViewHolder caches the label, image and container for binding.
 * Indices 0 to 7 each map to one drawable, and the fragment's click switch uses the same indices,
 * so card order must match in both places.
 */
package com.solrorio.date.calculator.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.solrorio.date.calculator.R;
import com.solrorio.date.calculator.utils.ColorGenerator;
import com.solrorio.date.calculator.utils.RecyclerViewOnClickListener;

public class HomeAdapter_ extends RecyclerView.Adapter<HomeAdapter_.ViewHolder> {

    private String[] mList;
    private RecyclerViewOnClickListener mListener;

    HomeAdapter_(String[] news, RecyclerViewOnClickListener listener) {
        this.mList = news;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_template_home__, parent, false);
        // Forwarded with the view only, so the listener computes the position.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(v);
            }
        });
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final HomeAdapter_.ViewHolder mViewHolder, final int i) {
        mViewHolder.Label.setText(mList[i]);

        // Each position sets its image on every bind, which also replaces the image left in a
        // recycled holder. An index above 7 sets no image.
        switch (i) {
            case 0:
                mViewHolder.Pic.setImageResource(R.drawable.ic_cal_days);
                break;

            case 1:
                mViewHolder.Pic.setImageResource(R.drawable.ic_cal_date);
                break;

            case 2:
                mViewHolder.Pic.setImageResource(R.drawable.ic_cal_work);
                break;

            case 3:
                mViewHolder.Pic.setImageResource(R.drawable.ic_cal_day_counter);
                break;

            case 4:
                mViewHolder.Pic.setImageResource(R.drawable.ic_cal_age);
                break;

            case 5:
                mViewHolder.Pic.setImageResource(R.drawable.ic_notifications_active);
                break;

            case 6:
                mViewHolder.Pic.setImageResource(R.drawable.ic_calendar);
                break;

            case 7:
                mViewHolder.Pic.setImageResource(R.drawable.ic_info);
                break;
        }
        // The colour comes from ColorGenerator.HOME by index and is applied to every position,
        // including those without an image case.
        mViewHolder.rr.setBackgroundColor(ColorGenerator.HOME.getColor(i));

    }

    @Override
    public int getItemCount() {
        return mList.length;
    }

    /**
     * The field types assume row_template_home__ declares these ids as a TextView, an
     * AppCompatImageView and a LinearLayout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView Label;
        AppCompatImageView Pic;
        LinearLayout rr;

        ViewHolder(View itemView) {
            super(itemView);
            Label = itemView.findViewById(R.id.home_title_txt);
            Pic = itemView.findViewById(R.id.pic);
            rr = itemView.findViewById(R.id.parent);
        }

    }
}
