/*
 * Lists every reminder in a RecyclerView fed by a cursor from
 * Database.mITDatabase.getAllReminder(). When there are no rows it shows an empty state instead: a
 * large alarm glyph and a message. The fragment owns that cursor, and the adapter and mListener
 * both read it. The delete-all menu action removes every row and then calls onRefresh, which
 * queries again and rebuilds the adapter. A row tap reads that row's _id and asks MainActivity to
 * open FragmentViewReminder with the id as the "id" argument. onDestroy closes the cursor.
 */
package com.solrorio.date.calculator.reminders;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrorio.date.calculator.R;
import com.solrorio.date.calculator.activity.MainActivity;
import com.solrorio.date.calculator.boostrap.ApplicationBaseFragment;
import com.solrorio.date.calculator.boostrap.ApplicationBootstrap;
import com.solrorio.date.calculator.database.Database;
import com.solrorio.date.calculator.utils.TextViewFontUtils;

public class FragmentReminders extends ApplicationBaseFragment {

    //private var members
    private String TAG = "FragmentReminders";
    /**
     * These two views form the empty state: a message and an icon glyph drawn through
     * TextViewFontUtils.
     */
    private TextView mNoContentFoundTxt,mNoContentIconTxt;
    private RecyclerView mRecyclerView;
    /**
     * Kept for the fragment's lifetime because both the adapter and mListener read rows from it.
     * It is closed in clearData(), and before a new query replaces it.
     */
    private Cursor mCursor;
    /**
     * Its background is colorLightWhite while rows exist and colorWhite when the list is empty.
     */
    private RelativeLayout mRelativeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        showInfoLog("onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mView = inflater.inflate(R.layout.layout_recyclerview_reminders, container, false);
        initialiseViews(mView);
        // Without this call the onCreateOptionsMenu, onPrepareOptionsMenu and
        // onOptionsItemSelected callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true);
        return mView;
    }

    /* ---------- initialise views -------------*/
    private void initialiseViews(View mView){
        mNoContentFoundTxt = mView.findViewById(R.id.master_no_content_found_txt);
        mNoContentIconTxt = mView.findViewById(R.id.master_no_content_found_icon_txt);
        mRecyclerView = mView.findViewById(R.id.master_recycler_view);
        mRelativeLayout= mView.findViewById(R.id.master_recycler_rr);
        // Queried again each time the view is created, so returning from the detail screen shows
        // current rows. The cursor of the earlier view is closed first.
        if(mCursor!=null) mCursor.close();
        mCursor = Database.mITDatabase.getAllReminder();

        // A null cursor and a cursor with zero rows both take the empty-state branch, and no
        // adapter is set in that case.
        if (mCursor != null && mCursor.getCount() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoContentFoundTxt.setVisibility(View.GONE);
            mNoContentIconTxt.setVisibility(View.GONE);
            mRelativeLayout.setBackgroundColor(getLifecycleActivity().getResources().getColor(R.color.colorLightWhite));
            // A fresh layout manager is set each time the view is built, because a RecyclerView
            // cannot lay out items without one.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
            CursorAdapterReminder cursorAdapter = new CursorAdapterReminder(getLifecycleActivity(), mCursor);
            // The adapter gets mListener, so a row tap reaches code that reads mCursor, the same
            // cursor this adapter displays.
            cursorAdapter.setClickListener(mListener);
            mRecyclerView.setAdapter(cursorAdapter);
        }else{
            mRecyclerView.setVisibility(View.GONE);
            mNoContentFoundTxt.setVisibility(View.VISIBLE);
            mNoContentIconTxt.setVisibility(View.VISIBLE);
            mRelativeLayout.setBackgroundColor(getLifecycleActivity().getResources().getColor(R.color.colorWhite));
            // The single-argument setTextSize uses sp units, so the glyph is drawn at 100sp.
            mNoContentIconTxt.setTextSize(100);
            TextViewFontUtils mTextViewFontUtils = new TextViewFontUtils();
            // The glyph comes from the fontAlarm string and is tinted colorLightBlack.
            mTextViewFontUtils.setTextFont(mNoContentIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontAlarm),ApplicationBootstrap.getContext().getResources().getColor(R.color.colorLightBlack));
            mNoContentFoundTxt.setText(ApplicationBootstrap.getContext().getResources().getString(R.string.message_no_reminder));
        }
    }

    /**
     * Only calls super; the list is rebuilt solely when the view is created or when onRefresh
     * runs.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /* -------- method to handle menu visibility --------- */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The delete item is visible only while the cursor holds rows. onRefresh calls
        // invalidateOptionsMenu after a delete-all, so this runs again, sees a count of 0 and
        // hides the item.
        if(mCursor!=null && mCursor.getCount()>0){
            menu.findItem(R.id.action_delete_reminder).setVisible(true);
        }else{
            menu.findItem(R.id.action_delete_reminder).setVisible(false);
        }
    }

    /* -------- method to handle toolbar menu visibility --------- */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items left by the previous screen before inflating menu_reminders, so the two
        // menus do not stack.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_reminders,menu);
        setActionBarTitle(getLifecycleActivity().getResources().getString(R.string.all_reminder));
        setBackEnabled(true);
    }

    /* -------- method to handle toolbar menu click listener --------- */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        showInfoLog("onOptionsItemSelected");
        switch (item.getItemId()) {
            // The toolbar back arrow hides the keyboard and pops the back stack only when an entry
            // exists; otherwise nothing happens.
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

            case R.id.action_delete_reminder:
                // Rows are deleted only when the user confirms with the positive button; the
                // negative button just dismisses.
                new AlertDialog.Builder(getLifecycleActivity())
                        .setTitle(ApplicationBootstrap.getContext().getResources().getString(R.string.delete))
                        .setMessage(getLifecycleActivity().getResources().getString(R.string.message_delete_all))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                // The rows must be deleted before onRefresh runs, so that the new
                                // query returns zero rows and the empty state and the hidden menu
                                // item follow.
                                Database.mITDatabase.deleteAllReminder();
                                onRefresh();
                                Toast.makeText(ApplicationBootstrap.getContext(),ApplicationBootstrap.getContext().getResources().getString(R.string.message_all_reminder_delete),Toast.LENGTH_LONG).show();
                            }})
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setIcon(R.mipmap.ic_launcher)
                        .show();
                break;
        }
        // Returns false in every case, so the selection is reported as not consumed.
        return false;
    }


    /**
     * Repeats the list-or-empty decision from initialiseViews against a fresh cursor. Called from
     * the dialog click, it is already on the UI thread, so runOnUiThread runs the Runnable at
     * once. invalidateOptionsMenu therefore sees the new cursor.
     */
    private void onRefresh(){
        try{
            getLifecycleActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The old cursor is closed here, and the adapter that read it is replaced a
                    // few lines later in the same pass.
                    if (mCursor != null) mCursor.close();
                    mCursor = Database.mITDatabase.getAllReminder();

                    if (mCursor != null && mCursor.getCount() > 0) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mNoContentFoundTxt.setVisibility(View.GONE);
                        mRelativeLayout.setBackgroundColor(getLifecycleActivity().getResources().getColor(R.color.colorLightWhite));
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
                        CursorAdapterReminder cursorAdapter = new CursorAdapterReminder(getLifecycleActivity(), mCursor);
                        cursorAdapter.setClickListener(mListener);
                        mRecyclerView.setAdapter(cursorAdapter);
                    }else{
                        mRecyclerView.setVisibility(View.GONE);
                        mNoContentFoundTxt.setVisibility(View.VISIBLE);
                        mNoContentFoundTxt.setText(ApplicationBootstrap.getContext().getResources().getString(R.string.message_no_reminder));
                        mRelativeLayout.setBackgroundColor(getLifecycleActivity().getResources().getColor(R.color.colorWhite));
                        mNoContentIconTxt.setVisibility(View.VISIBLE);
                        mNoContentIconTxt.setTextSize(100);
                        TextViewFontUtils mTextViewFontUtils = new TextViewFontUtils();
                        mTextViewFontUtils.setTextFont(mNoContentIconTxt, ApplicationBootstrap.getContext().getResources().getString(R.string.fontAlarm),ApplicationBootstrap.getContext().getResources().getColor(R.color.colorLightBlack));
                    }
                }
            });
            getLifecycleActivity().invalidateOptionsMenu();
        }catch(Exception e){
            // Any exception during the refresh is printed and swallowed, and the screen keeps its
            // earlier state.
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        showInfoLog("onDestroy");
        // Runs after super.onDestroy(), so the lifecycle has already finished before the
        // references are dropped.
        clearData();
    }

    /*------------ clear data over master layout -----------*/
    private void clearData(){
        // Closes the cursor and nulls the view and cursor references, so the destroyed fragment
        // holds none of them.
        try{
            TAG = null;
            mRecyclerView = null;
            mNoContentFoundTxt=null;
            if(mCursor!=null) mCursor.close();
            mCursor = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Logs at debug level under the fragment's TAG.
     */
    public void showInfoLog(String message){
        Log.d(TAG,message);
    }

    /**
     * Only delegates to the base fragment.
     */
    @Override
    public void setActionBarTitle(String Title) {
        super.setActionBarTitle(Title);
    }

    //anonymous listener instance
    private RecyclerViewOnClickListener mListener = new RecyclerViewOnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick() called with: view = [" + v + "]");
            // The tapped child's layout position is taken as the cursor row. For example, the
            // third visible row gives position 2, and the code moves mCursor to row 2 before
            // reading its _id.
            int position = mRecyclerView.getChildLayoutPosition(v);
            Log.d(TAG, "onClick() called with position : "+position);
            mCursor.moveToPosition(position);
            Bundle mBundle = new Bundle();
            // The id is passed as a string under the key "id", which is the key
            // FragmentViewReminder reads back in setValues.
            mBundle.putString("id",mCursor.getString(mCursor.getColumnIndex("_id")));
            ((MainActivity) getLifecycleActivity()).setFragments(new FragmentViewReminder(),"FragmentViewReminder",mBundle);
        }
    };



}
