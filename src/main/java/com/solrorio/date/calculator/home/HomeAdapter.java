/*
 * Fills home-screen grid rows from a label array, and each row's position picks its icon glyphs, a
 * sign and a background colour. onCreateViewHolder inflates layout_home_grid_row, sends the row's
 * clicks to the shared listener and caches the row's views in ViewHolder. onBindViewHolder then
 * writes the label, glyphs and colour for position i. Positions 0 to 2 show a first glyph, a "+"
 * sign and a second glyph, while positions 3 to 7 show one glyph and hide the other two views. The
 * item count is the array length, so the array order and the switch must agree on which index
 * means which card.
 */
package com.solrorio.date.calculator.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrorio.date.calculator.R;
import com.solrorio.date.calculator.boostrap.ApplicationBootstrap;
import com.solrorio.date.calculator.utils.ColorGenerator;
import com.solrorio.date.calculator.utils.RecyclerViewOnClickListener;
import com.solrorio.date.calculator.utils.TextViewFontUtils;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    /**
     * Labels indexed by adapter position. The array must be non-null, since getItemCount reads its
     * length.
     */
    private String[] mList;
    private TextViewFontUtils mFontUtils;
    /**
     * Receives every row click. It is handed only the clicked view, not the position.
     */
    private RecyclerViewOnClickListener mListener;

    HomeAdapter(String[] news, RecyclerViewOnClickListener listener) {
        this.mList = news;
        this.mListener = listener;
        // One helper instance is shared by all bindings of this adapter.
        mFontUtils = new TextViewFontUtils();

    }

    @Override
    public HomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params are resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_grid_row, parent, false);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the clicked row view, so it must work out the position itself,
                // for example from the RecyclerView's layout position of that view.
                mListener.onClick(v);
            }
        });
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final HomeAdapter.ViewHolder mViewHolder, final int i) {
        mViewHolder.Label.setText(mList[i]);
        // A reused holder may come from a card past 2 that hid these two views.
        mViewHolder.SignLabel.setVisibility(View.VISIBLE);
        mViewHolder.InfoIconFont2.setVisibility(View.VISIBLE);

        // Every case sets the first glyph in white. In cases 0 to 2 the second glyph is the
        // variant: the same calendar glyph for 0, fontCalenderPlus17 for 1 and fontWorking_one for
        // 2. A position above 7 matches no case, so only the label, the visibility reset and the
        // background are written for it.
        switch (i) {
            case 0:
                mFontUtils.setTextFont(mViewHolder.InfoIconFont, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender));
                mViewHolder.InfoIconFont.setTextColor(ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
                mFontUtils.setTextFont(mViewHolder.InfoIconFont2, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender));
                mViewHolder.InfoIconFont2.setTextColor(ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
                mViewHolder.SignLabel.setText("+");
                break;
            case 1:
                mFontUtils.setTextFont(mViewHolder.InfoIconFont, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender));
                mViewHolder.InfoIconFont.setTextColor(ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
                mFontUtils.setTextFont(mViewHolder.InfoIconFont2, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalenderPlus17));
                mViewHolder.InfoIconFont2.setTextColor(ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
                mViewHolder.SignLabel.setText("+");
                break;
            case 2:
                mFontUtils.setTextFont(mViewHolder.InfoIconFont, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender));
                mViewHolder.InfoIconFont.setTextColor(ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
                mFontUtils.setTextFont(mViewHolder.InfoIconFont2, ApplicationBootstrap.getContext().getResources().getString(R.string.fontWorking_one));
                mViewHolder.InfoIconFont2.setTextColor(ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
                mViewHolder.SignLabel.setText("+");
                break;
            // From here on the card has a single glyph. The sign and second glyph are set GONE,
            // which, unlike INVISIBLE, also frees the space they took in the row.
            case 3:
                mFontUtils.setTextFont(mViewHolder.InfoIconFont, ApplicationBootstrap.getContext().getResources().getString(R.string.fontDayCounter));
                mViewHolder.InfoIconFont.setTextColor(ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
                mViewHolder.SignLabel.setVisibility(View.GONE);
                mViewHolder.InfoIconFont2.setVisibility(View.GONE);
                break;
            case 4:
                mFontUtils.setTextFont(mViewHolder.InfoIconFont, ApplicationBootstrap.getContext().getResources().getString(R.string.fontAgeCalculator));
                mViewHolder.InfoIconFont.setTextColor(ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
                mViewHolder.InfoIconFont2.setVisibility(View.GONE);
                mViewHolder.SignLabel.setVisibility(View.GONE);
                break;
            case 5:
                mFontUtils.setTextFont(mViewHolder.InfoIconFont, ApplicationBootstrap.getContext().getResources().getString(R.string.fontAlarm));
                mViewHolder.InfoIconFont.setTextColor(ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
                mViewHolder.InfoIconFont2.setVisibility(View.GONE);
                mViewHolder.SignLabel.setVisibility(View.GONE);
                break;
            case 6:
                mFontUtils.setTextFont(mViewHolder.InfoIconFont, ApplicationBootstrap.getContext().getResources().getString(R.string.fontCalender));
                mViewHolder.InfoIconFont.setTextColor(ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
                mViewHolder.SignLabel.setVisibility(View.GONE);
                mViewHolder.InfoIconFont2.setVisibility(View.GONE);
                break;
            case 7:
                mFontUtils.setTextFont(mViewHolder.InfoIconFont, ApplicationBootstrap.getContext().getResources().getString(R.string.fontInfo));
                mViewHolder.InfoIconFont.setTextColor(ApplicationBootstrap.getContext().getResources().getColor(R.color.colorWhite));
                mViewHolder.SignLabel.setVisibility(View.GONE);
                mViewHolder.InfoIconFont2.setVisibility(View.GONE);
                break;
        }
        // Runs after the switch for every position, so a position that no case matches still gets
        // its colour from ColorGenerator.HOME by index.
        mViewHolder.rr.setBackgroundColor(ColorGenerator.HOME.getColor(i));
    }

    @Override
    public int getItemCount() {
        // The row count follows the array. An empty array gives an empty grid, and
        // onBindViewHolder is then never called.
        return mList.length;
    }

    /**
     * Looks up the row's views once per inflated row so that binding does not search the tree
     * again. The field types assume layout_home_grid_row declares these ids with these types. A
     * mismatch throws ClassCastException when the row is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView InfoIconFont, InfoIconFont2;
        TextView Label, SignLabel;
        RelativeLayout rr;

        ViewHolder(View itemView) {
            super(itemView);
            InfoIconFont = itemView.findViewById(R.id.home_image_font);
            InfoIconFont2 = itemView.findViewById(R.id.home_image_font2);
            SignLabel = itemView.findViewById(R.id.sign_label_txt);
            Label = itemView.findViewById(R.id.home_title_txt);
            rr = itemView.findViewById(R.id.parent);
        }

    }
}
