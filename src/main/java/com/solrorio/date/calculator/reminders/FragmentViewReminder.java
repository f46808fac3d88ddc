/*
 * Shows one reminder read-only: its subject, description, date and time. The user can delete it or
 * go back. The reminder id arrives as the "id" fragment argument. onViewCreated looks up the views
 * in initialiseViews. onStart registers this fragment with MainActivity as the handler for its
 * positive and negative buttons, then calls setValues to query the row and fill those views. The
 * lifecycle runs onViewCreated before onStart, so the views exist when they are filled. The
 * positive button returns to the previous screen. The negative button asks for confirmation, then
 * cancels the reminder's alarm through TimeManager, deletes the row and pops back.
 */
package com.solrorio.date.calculator.reminders;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.solrorio.date.calculator.R;
import com.solrorio.date.calculator.activity.MainActivity;
import com.solrorio.date.calculator.boostrap.ApplicationBaseFragment;
import com.solrorio.date.calculator.boostrap.ApplicationBootstrap;
import com.solrorio.date.calculator.database.Database;
import com.solrorio.date.calculator.utils.ButtonClickListener;
import com.solrorio.date.calculator.utils.TextViewFontUtils;
import com.solrorio.date.calculator.utils.TimeManager;

/* Fragment is used for viewing a single reminder
 */
public class FragmentViewReminder extends ApplicationBaseFragment implements ButtonClickListener {
    //private members
    private TextView mSubjectEdt;
    /**
     * mSubjectEdt, mDescEdt, mDateEdt and mTimeEdt are found in initialiseViews and filled in
     * setValues.
     */
    private TextView mDescEdt;
    private TextView mDateEdt;
    private TextView mTimeEdt;
    /**
     * Holds the string id from the arguments. It is set in setValues and parsed to an int when the
     * reminder is deleted.
     */
    private String mRecordId;

    /*--------------- Override method to handle fragment life cycle ------------*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only calls super; no state is restored from savedInstanceState.
        super.onCreate(savedInstanceState);
    }

    /*---------------override method to handle create view -----------------*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //get current view by inflating the layout_view_reminder.xml file
        View mView = inflater.inflate(R.layout.layout_view_reminder, container, false);
        // Only inflates the layout; view lookups wait until onViewCreated.
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Enables the menu callbacks below so this fragment can set the title and the back arrow.
        setHasOptionsMenu(true);
        initialiseViews(view);
    }


    /* -------- method to handle toolbar menu visibility --------- */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Nothing to toggle, because this screen inflates no menu items.
        super.onPrepareOptionsMenu(menu);

    }

    /* -------- method to handle toolbar menu visibility --------- */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared and nothing is inflated, so the toolbar shows only the title and the
        // back arrow.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        setActionBarTitle(getLifecycleActivity().getResources().getString(R.string.reminder));
        setBackEnabled(true);
    }

    /* -------- method to handle toolbar menu click listener --------- */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Same back handling as the list screen: hide the keyboard if a view has focus, then
            // pop only if an entry exists.
            case android.R.id.home:
                FragmentManager manager = getLifecycleActivity().getSupportFragmentManager();
                if(manager.getBackStackEntryCount()>0){
                    // Hide the Keyboard
                    View view = getLifecycleActivity().getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager)getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    manager.popBackStack();
                }
                break;
        }
        // Returns false for every item, so the selection is reported as not consumed.
        return false;
    }

    /*------------ initialise views -----------*/
    private void initialiseViews(View mView){
        // Every lookup is in one try block. If any step throws, the exception is printed and the
        // remaining setup is skipped.
        try{
            //set string icons over textview
            TextViewFontUtils mTextViewFontUtils = new TextViewFontUtils();
            // Each icon view gets a glyph from a font string resource. The subject and description
            // rows share the fontSubject glyph.
            mTextViewFontUtils.setTextFont(mView.findViewById(R.id.cr_reminder_subject_icon_txt),getLifecycleActivity().getResources().getString(R.string.fontSubject),getLifecycleActivity().getResources().getColor(R.color.colorSecondaryText));
            mTextViewFontUtils.setTextFont(mView.findViewById(R.id.cr_reminder_description_icon_txt),getLifecycleActivity().getResources().getString(R.string.fontSubject),getLifecycleActivity().getResources().getColor(R.color.colorSecondaryText));
            mTextViewFontUtils.setTextFont(mView.findViewById(R.id.cr_reminder_calender_icon_txt),getLifecycleActivity().getResources().getString(R.string.fontCalender),getLifecycleActivity().getResources().getColor(R.color.colorSecondaryText));
            mTextViewFontUtils.setTextFont(mView.findViewById(R.id.cr_reminder_time_icon_txt),getLifecycleActivity().getResources().getString(R.string.fontClock),getLifecycleActivity().getResources().getColor(R.color.colorSecondaryText));

            //text views
            mSubjectEdt = mView.findViewById(R.id.cr_reminder_subject_txt);
            mDateEdt = mView.findViewById(R.id.cr_reminder_date_Txt);
            mDescEdt = mView.findViewById(R.id.cr_reminder_desc_txt);
            mTimeEdt = mView.findViewById(R.id.cr_reminder_time_Txt);

            //button textview
            ((TextView)mView.findViewById(R.id.negative_btn)).setText(ApplicationBootstrap.getContext().getResources().getString(R.string.DELETE));
            ((TextView)mView.findViewById(R.id.positive_btn)).setText(ApplicationBootstrap.getContext().getResources().getString(R.string.ok));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /*---------------- method to set values over reminder ---------------*/
    private void setValues(){
        try{
            // Falls back to "0" when the "id" key is missing. A null arguments Bundle throws here,
            // and the outer catch handles it.
            mRecordId = getArguments().getString("id","0");
            Cursor c = Database.mITDatabase.getReminder(mRecordId);
            // moveToFirst returns false when no row matches the id, and then the text views keep
            // whatever the layout set.
            if(c!=null && c.moveToFirst()){
                mSubjectEdt.setText(c.getString(c.getColumnIndex("subject")));
                mSubjectEdt.setTextColor(ApplicationBootstrap.getContext().getResources().getColor(R.color.colorSecondaryText));
                mDescEdt.setText(c.getString(c.getColumnIndex("r_desc")));
                mDescEdt.setTextColor(ApplicationBootstrap.getContext().getResources().getColor(R.color.colorSecondaryText));
                // Date and time are both derived from the same r_time column, through
                // TimeManager's date and time formatters.
                mDateEdt.setText(new TimeManager().getSimpleDate(c.getString(c.getColumnIndex("r_time"))));
                mDateEdt.setTextColor(ApplicationBootstrap.getContext().getResources().getColor(R.color.colorSecondaryText));
                mTimeEdt.setText(new TimeManager().getSimpleTime(c.getString(c.getColumnIndex("r_time"))));
                mTimeEdt.setTextColor(ApplicationBootstrap.getContext().getResources().getColor(R.color.colorSecondaryText));
            }
            // The cursor is used only inside this method, so it is closed once the values are
            // copied into the views.
            if(c!=null) c.close();
            // Make the fields read-only and clear focus
            mSubjectEdt.clearFocus();
            mSubjectEdt.setKeyListener(null);
            mDescEdt.setKeyListener(null);
            mDateEdt.setKeyListener(null);
            mTimeEdt.setKeyListener(null);
            mSubjectEdt.clearFocus();
            mDescEdt.clearFocus();
            mDateEdt.clearFocus();
            mTimeEdt.clearFocus();
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    /*------------------ override method to handle start state of the fragment --------------*/
    @Override
    public void onStart() {
        // onStart runs every time the fragment becomes visible again. Each time it re-registers
        // the button listener with MainActivity and re-reads the row, so the screen shows current
        // data.
        super.onStart();
        //attach button click listener to the activity.
        ((MainActivity)getLifecycleActivity()).setButtonListener(this);
        setValues();
    }


    /*--------------- override method to handle destroy state of the fragment ----------------*/
    @Override
    public void onDestroy() {
        super.onDestroy();
        // clearData has an empty body, so this adds nothing beyond super.onDestroy().
        clearData();
    }

    /*---------- clear data over master fragment --------*/
    private void clearData(){
    }

    /*-------------- button click listener -----------------*/
    @Override
    public void onPositiveButton(View view) {
        // OK only pops the back stack, and only when an entry exists; nothing is saved.
        FragmentManager manager = getLifecycleActivity().getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }

    @Override
    public void onNegativeButton(View view) {
        // Deletion happens only after the user confirms with the positive button.
        new AlertDialog.Builder(getLifecycleActivity())
                .setTitle(ApplicationBootstrap.getContext().getResources().getString(R.string.delete))
                .setMessage(getLifecycleActivity().getResources().getString(R.string.message_delete))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // The alarm is cancelled first, using Integer.parseInt(mRecordId) as the
                        // int id. A non-numeric id throws NumberFormatException here, before the
                        // row is deleted.
                        new TimeManager( getLifecycleActivity()).cancelReminder(Integer.parseInt(mRecordId));
                        // The row is removed after its alarm, so the id is still available for the
                        // cancel call above.
                        Database.mITDatabase.deleteReminder(mRecordId);
                        //pop backstack
                        FragmentManager manager = getLifecycleActivity().getSupportFragmentManager();
                        // Returns to the previous screen only when a back stack entry exists.
                        if (manager.getBackStackEntryCount() > 0) {
                            manager.popBackStack();
                        }
                        // The toast uses the application context, so it still shows after this
                        // fragment has been popped.
                        Toast.makeText(ApplicationBootstrap.getContext(),ApplicationBootstrap.getContext().getResources().getString(R.string.message_reminder_delete),Toast.LENGTH_LONG).show();
                    }})
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(R.mipmap.ic_launcher)
                .show();

    }
}
