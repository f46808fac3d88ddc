/*
 * Runs a screen for creating a reminder: a form with subject, description, date and time, where
 * the date and time come from the date-time held by MainActivity. On view creation the views are
 * bound and each field gets an icon that clears it. On start the date and time are filled in and
 * the fragment registers itself as MainActivity's button listener. Saving happens from the menu
 * item or the activity's positive button. It checks that all four fields are filled, inserts a
 * database row, schedules an alarm keyed by the new row id and pops the back stack. On each resume
 * a shared-preference flag decides whether to ask for the draw-over-other-apps permission.
 */
package com.solrorio.date.calculator.reminders;

import android.app.AppOpsManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.solrorio.date.calculator.R;
import com.solrorio.date.calculator.activity.MainActivity;
import com.solrorio.date.calculator.boostrap.ApplicationBaseFragment;
import com.solrorio.date.calculator.boostrap.ApplicationBootstrap;
import com.solrorio.date.calculator.database.Database;
import com.solrorio.date.calculator.utils.AppSharedPreference;
import com.solrorio.date.calculator.utils.ButtonClickListener;
import com.solrorio.date.calculator.utils.TextViewFontUtils;
import com.solrorio.date.calculator.utils.TimeManager;
import com.google.android.material.snackbar.Snackbar;

import org.joda.time.DateTime;

import java.lang.reflect.Method;

public class FragmentCreateReminder extends ApplicationBaseFragment implements ButtonClickListener {
    /**
     * Only set and used when the toolbar home item is chosen; the other back paths fetch their own
     * manager.
     */
    private FragmentManager mFragmentManager;
    private TextViewFontUtils mFontUtils;
    private TextView mSubjectActIcon;
    private TextView mDescActIcon;
    private TextView mDateActIcon;
    private TextView mTimeActIcon;
    private EditText mSubjectEdt;
    private EditText mDescEdt;
    private EditText mTimeEdt;
    private EditText mDateEdt;
    private LinearLayout mDateLayout;
    private LinearLayout mTimeLayout;
    /**
     * Filled in setValues during onStart and read by saveValues, so saving relies on onStart
     * having run first; the date and time text fields only show it and are never parsed back.
     */
    private DateTime mResult;

    /**
     * Shared by all four action icons: the view id picks which field to empty, and a click from
     * any other view matches no case and does nothing.
     */
    private View.OnClickListener clearListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.cr_reminder_subject_act_icon_txt:
                    mSubjectEdt.setText("");
                    break;
                case R.id.cr_reminder_desc_act_icon_txt:
                    mDescEdt.setText("");
                    break;

                case R.id.cr_reminder_date_act_icon_txt:
                    mDateEdt.setText("");
                    break;

                case R.id.cr_reminder_time_act_icon_txt:
                    mTimeEdt.setText("");
                    break;

            }

        }
    };
    private View.OnClickListener dateListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };
    private View.OnClickListener timeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    public FragmentCreateReminder() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_create_reminder, container, false);
    }

    /**
     * Binding happens here rather than in onCreateView so the inflated view already exists when
     * findViewById runs.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without this call onCreateOptionsMenu and onOptionsItemSelected would not be invoked for
        // this fragment.
        setHasOptionsMenu(true);

        initialiseViews(view);

    }

    /**
     * Binds icons, fields and click handlers in one try block, so a failure partway (for example a
     * missing view id) leaves every later field unbound and only prints the stack trace.
     */
    private void initialiseViews(View mView) {

        TextView mFont;

        try {

            mFontUtils = new TextViewFontUtils();

            // icons
            mFont = mView.findViewById(R.id.cr_reminder_subject_icon_txt);
            // Each icon TextView shows a glyph chosen by a string resource, tinted with the accent
            // colour; the same variable is reused because these four views are never touched
            // again.
            mFontUtils.setTextFont(mFont, getLifecycleActivity().getResources().getString(R.string.fontSubject),
                    getLifecycleActivity().getResources().getColor(R.color.colorAccent));

            mFont = mView.findViewById(R.id.cr_reminder_description_icon_txt);
            mFontUtils.setTextFont(mFont, getLifecycleActivity().getResources().getString(R.string.fontSubject),
                    getLifecycleActivity().getResources().getColor(R.color.colorAccent));

            mFont = mView.findViewById(R.id.cr_reminder_calender_icon_txt);
            mFontUtils.setTextFont(mFont, getLifecycleActivity().getResources().getString(R.string.fontCalender),
                    getLifecycleActivity().getResources().getColor(R.color.colorAccent));

            mFont = mView.findViewById(R.id.cr_reminder_time_icon_txt);
            mFontUtils.setTextFont(mFont, getLifecycleActivity().getResources().getString(R.string.fontClock),
                    getLifecycleActivity().getResources().getColor(R.color.colorAccent));

            // action icons

            mSubjectActIcon = mView.findViewById(R.id.cr_reminder_subject_act_icon_txt);
            mFontUtils.setTextFont(mSubjectActIcon, getLifecycleActivity().getResources().getString(R.string.fontAlarm),
                    getLifecycleActivity().getResources().getColor(R.color.colorAccent));

            mSubjectActIcon.setOnClickListener(clearListener);

            mDescActIcon = mView.findViewById(R.id.cr_reminder_desc_act_icon_txt);
            mFontUtils.setTextFont(mDescActIcon, getLifecycleActivity().getResources().getString(R.string.fontAlarm),
                    getLifecycleActivity().getResources().getColor(R.color.colorAccent));
            mDescActIcon.setOnClickListener(clearListener);

            mDateActIcon = mView.findViewById(R.id.cr_reminder_date_act_icon_txt);
            mFontUtils.setTextFont(mDateActIcon, getLifecycleActivity().getResources().getString(R.string.fontAlarm),
                    getLifecycleActivity().getResources().getColor(R.color.colorAccent));
            mDateActIcon.setOnClickListener(clearListener);

            mTimeActIcon = mView.findViewById(R.id.cr_reminder_time_act_icon_txt);
            mFontUtils.setTextFont(mTimeActIcon, getLifecycleActivity().getResources().getString(R.string.fontAlarm),
                    getLifecycleActivity().getResources().getColor(R.color.colorAccent));
            mTimeActIcon.setOnClickListener(clearListener);

            // subject & description
            mSubjectEdt = mView.findViewById(R.id.cr_reminder_subject_edt);
            mDateEdt = mView.findViewById(R.id.cr_reminder_date_edt);
            mDescEdt = mView.findViewById(R.id.cr_reminder_desc_edt);
            mTimeEdt = mView.findViewById(R.id.cr_reminder_time_edt);
            // The date and time rows listen on both the whole layout and the text field, so a tap
            // anywhere in the row reaches the same listener.
            mDateLayout = mView.findViewById(R.id.create_reminder_date_layout);
            mDateLayout.setOnClickListener(dateListener);
            mDateEdt.setOnClickListener(dateListener);
            mTimeLayout = mView.findViewById(R.id.create_reminder_time_layout);
            mTimeLayout.setOnClickListener(timeListener);
            mTimeEdt.setOnClickListener(timeListener);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from onStart, so it runs again every time the fragment becomes visible and rewrites
     * the date and time from MainActivity's current value.
     */
    private void setValues() {

        try {

            // The cast assumes the host activity is MainActivity; with another host the
            // ClassCastException is caught below and no field is filled.
            mResult = ((MainActivity) getLifecycleActivity()).getResultDateTime();

            mFontUtils.setTextFont(mSubjectActIcon, getLifecycleActivity().getResources().getString(R.string.fontEdit),
                    getLifecycleActivity().getResources().getColor(R.color.colorAccent));
            mFontUtils.setTextFont(mDescActIcon, getLifecycleActivity().getResources().getString(R.string.fontEdit),
                    getLifecycleActivity().getResources().getColor(R.color.colorAccent));
            mFontUtils.setTextFont(mDateActIcon, getLifecycleActivity().getResources().getString(R.string.fontEdit),
                    getLifecycleActivity().getResources().getColor(R.color.colorAccent));
            mFontUtils.setTextFont(mTimeActIcon, getLifecycleActivity().getResources().getString(R.string.fontEdit),
                    getLifecycleActivity().getResources().getColor(R.color.colorAccent));

            // Joda months run from 1 to 12 and one less is passed on, so a result in March (3) is
            // sent to getSimpleDate as 2.
            int month = mResult.getMonthOfYear();

            mDateEdt.setText(new TimeManager().getSimpleDate(mResult.getYear(), month-1, mResult.getDayOfMonth()));
            mTimeEdt.setText(new TimeManager().getSimpleTime(mResult.getHourOfDay(),mResult.getMinuteOfHour(),0));

            // Removing the key listener stops typing into the date and time fields while leaving
            // their click listeners active.
            mDateEdt.setKeyListener(null);
            mTimeEdt.setKeyListener(null);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The steps run in a fixed order: build the row, insert it, schedule the alarm with the
     * returned id, and only then show the toast and leave the screen.
     */
    private void saveValues() {

        try {

            // This TimeManager takes the activity as its context, unlike the no-argument ones used
            // in setValues, and it is also used to schedule the alarm.
            TimeManager mTimeManager = new TimeManager(getLifecycleActivity());

            ContentValues mContentValues = new ContentValues();

            mContentValues.put("subject", mSubjectEdt.getText().toString());
            mContentValues.put("r_desc", mDescEdt.getText().toString());
            mContentValues.put("r_created", System.currentTimeMillis());
            // Stored as the string "0", while r_created and r_time are stored as long millisecond
            // values.
            mContentValues.put("r_attempted", "0");

            int month = mResult.getMonthOfYear();
            // Uses the same one-less month as setValues, so the stored timestamp matches the shown
            // date; a reminder for 5 March 14:30 is passed as (year, 2, 5, 14, 30).
            long ts = mTimeManager.getTimestamp(mResult.getYear(), month-1, mResult.getDayOfMonth(), mResult.getHourOfDay(), mResult.getMinuteOfHour());

            mContentValues.put("r_time", ts);
            long id = Database.mITDatabase.addNewReminder(mContentValues);
            
            // An id of -1 is a failed insert: no alarm, no toast, and the screen stays open.
            if (id != -1) {
                // The row id is narrowed to int for the alarm, so it tells reminders apart only
                // while ids stay within int range.
                mTimeManager.createReminder((int) id, ts);
            } else {
                return;
            }
            Toast.makeText(ApplicationBootstrap.getContext(), ApplicationBootstrap.getContext().getResources().getString(R.string.message_new_reminder_created), Toast.LENGTH_LONG).show();
            // Leaves the screen only when there is a back-stack entry to pop; with an empty stack
            // the fragment stays shown after the toast.
            FragmentManager m = getLifecycleActivity().getSupportFragmentManager();
            if (m.getBackStackEntryCount() > 0) {
                m.popBackStack();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks the fields in order subject, description, date, time and reports only the first empty
     * one. With a subject but no description, it shows error_enter_description and returns false
     * without looking at date or time.
     */
    private boolean reminderValidation() {
        try {

            if (mSubjectEdt.getText().toString().length() <= 0) {
                // Every error snackbar is anchored on the subject field, whichever field is empty.
                Snackbar.make(mSubjectEdt, ApplicationBootstrap.getContext().getResources().getString(R.string.error_enter_subject), Snackbar.LENGTH_LONG).show();
                return false;
            } else if (mDescEdt.getText().toString().length() <= 0) {
                Snackbar.make(mSubjectEdt, ApplicationBootstrap.getContext().getResources().getString(R.string.error_enter_description), Snackbar.LENGTH_LONG).show();
                return false;
            } else if (mDateEdt.getText().toString().length() <= 0) {
                Snackbar.make(mSubjectEdt, ApplicationBootstrap.getContext().getResources().getString(R.string.error_enter_date), Snackbar.LENGTH_LONG).show();
                return false;
            } else if (mTimeEdt.getText().toString().length() <= 0) {
                Snackbar.make(mSubjectEdt, ApplicationBootstrap.getContext().getResources().getString(R.string.error_enter_time), Snackbar.LENGTH_LONG).show();
                return false;
            } else {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only reached when an exception was caught, so a failure during validation blocks saving.
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items other fragments or the activity already put in the shared
        // menu, so only this screen's save action is shown.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_create_reminders, menu);

        setActionBarTitle(getLifecycleActivity().getResources().getString(R.string.create_reminder));
        // Shows the up arrow, whose clicks come back as android.R.id.home in
        // onOptionsItemSelected.
        setBackEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                mFragmentManager = getLifecycleActivity().getSupportFragmentManager();
                if (mFragmentManager.getBackStackEntryCount() > 0) {
                    mFragmentManager.popBackStack();
                }
                break;

            case R.id.save_reminder:
                // Same path as onPositiveButton: a failed validation leaves the screen open with a
                // snackbar showing.
                if (reminderValidation()) {
                    saveValues();
                }
                break;
        }

        // Returns false in every case, including after handling home or save.
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // setValues runs before the button listener is registered, so mResult is set before any
        // positive-button save can reach saveValues.
        setValues();

        ((MainActivity) getLifecycleActivity()).setButtonListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d("test","onResume() called");
        // The flag defaults to true, so the check runs until one of the permission paths saves
        // false. If the permission is already granted the flag stays true, and the check repeats
        // on every resume.
        if (AppSharedPreference.fetchBooleanPreference("ask_alert_permission",true)){
            checkDrawOverlayPermission();
        }

    }

    /**
     * Sends the user to the system overlay-permission screen and clears the ask flag, so this
     * launch happens only once. If Settings.canDrawOverlays is missing at runtime, the
     * NoSuchMethodError branch falls back to the reflection check.
     */
    public void checkDrawOverlayPermission() {
        try {
            /** check if we already  have permission to draw over other apps */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!Settings.canDrawOverlays(getLifecycleActivity())) {
                    /** if not construct intent to request permission */
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getLifecycleActivity().getPackageName()));
                    /** request permission via start activity for result */
                    startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
                    // The flag is cleared right after the settings screen is launched, whatever
                    // the user then picks there, so onResume stops asking.
                    AppSharedPreference.saveBooleanPreference("ask_alert_permission", false);
                }
            }
        }catch (NoSuchMethodError noSuchMethodError) {
            Log.e("test", "checkDrawOverlayPermission() called with exception NoSuchMethodError");
            canDrawOverlaysUsingReflection(getLifecycleActivity());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Links the request made in checkDrawOverlayPermission to the check in onActivityResult.
     */
    public static final int OVERLAY_PERMISSION_REQ_CODE=1234;

    /**
     * Reads the overlay app-op through AppOpsManager.checkOp by reflection for the calling uid and
     * this package. If the mode is not MODE_ALLOWED, it offers a dialog that opens this app's
     * details page in system settings.
     */
    public void canDrawOverlaysUsingReflection(Context context) {
        Log.d("test", "canDrawOverlaysUsingReflection() called with: context = [" + context + "]");
        try {
            // Cleared before the lookup, so even if reflection throws, the dialog is never offered
            // again from onResume.
            AppSharedPreference.saveBooleanPreference("ask_alert_permission", false);
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Class clazz = AppOpsManager.class;
            Method dispatchMethod = clazz.getMethod("checkOp", new Class[]{int.class, int.class, String.class});
            //AppOpsManager.OP_SYSTEM_ALERT_WINDOW = 24

            int mode = (int) dispatchMethod.invoke(manager, new Object[]{24, Binder.getCallingUid(), context.getApplicationContext().getPackageName()});
            // Any mode other than allowed, whether ignored, errored or default, leads to the
            // dialog.
            if (mode != AppOpsManager.MODE_ALLOWED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity())
                        .setTitle(ApplicationBootstrap.getContext().getResources().getString(R.string.reminder))
                        .setMessage(getLifecycleActivity().getResources().getString(R.string.message_need_to_grant_permission))
                        .setNegativeButton(getLifecycleActivity().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(getLifecycleActivity().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                //Open the specific App Info page:
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getLifecycleActivity().getPackageName(), null));
                                // Opens the app details page rather than the overlay screen, so
                                // the user grants the permission there by hand; nothing returns a
                                // result to this fragment.
                                startActivity(intent);

                                dialog.dismiss();
                            }
                        }).setIcon(R.mipmap.ic_launcher);
                builder.show();
            }
        } catch (Exception e) {
            Log.e("test", "canDrawOverlaysUsingReflection()  error: " + e.toString());
        }
    }

    /**
     * Shows an error dialog unless the request code is the overlay code and
     * Settings.canDrawOverlays now reports true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("test", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");

        if (requestCode == OVERLAY_PERMISSION_REQ_CODE && Settings.canDrawOverlays(getLifecycleActivity())) {
            Log.d("test", "onActivityResult() called with: requestCode = [" + requestCode + " permission granted");
        } else {
            Log.d("test", "onActivityResult() called with: requestCode = [" + requestCode + " permission not granted");
            AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity())
                    .setTitle(ApplicationBootstrap.getContext().getResources().getString(R.string.reminder))
                    .setMessage(getLifecycleActivity().getResources().getString(R.string.error_permission))
                    .setPositiveButton(getLifecycleActivity().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setIcon(R.mipmap.ic_launcher);
            builder.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base class has done its own teardown.
        clearData();
    }

    private void clearData() {

    }

    /**
     * Called by MainActivity after onStart registers this fragment as its button listener, and
     * does the same as the save menu item.
     */
    @Override
    public void onPositiveButton(View view) {
        if (reminderValidation()) {
            saveValues();
        }
    }

    /**
     * Leaves without saving by popping one back-stack entry, and only when one exists; typed text
     * is not kept.
     */
    @Override
    public void onNegativeButton(View view) {
        FragmentManager m = getLifecycleActivity().getSupportFragmentManager();
        if (m.getBackStackEntryCount() > 0) {
            m.popBackStack();
        }
    }

}
