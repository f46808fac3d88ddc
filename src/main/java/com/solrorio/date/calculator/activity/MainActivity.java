/*
 * Hosts the app's fragments in one container and keeps the date values they share: start and end
 * date-times, a plus/minus duration, a working-days map and a result date. Each value is built on
 * its first get and is cleared by a reset method or by onDestroy. Calls to the
 * DateTimeClickListener and ButtonClickListener methods on the activity are passed on to whichever
 * fragment last registered through setDateTimeListener or setButtonListener. On a start with an
 * empty back stack it shows HomeFragment, and setFragments pushes later screens. It also counts
 * resumes in shared preferences and, past a threshold, uses the back press to ask for a rating.
 */
package com.solrorio.date.calculator.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrorio.date.calculator.R;
import com.solrorio.date.calculator.boostrap.ApplicationBaseFragment;
import com.solrorio.date.calculator.boostrap.ApplicationBootstrap;
import com.solrorio.date.calculator.home.HomeFragment;
import com.solrorio.date.calculator.utils.AdsManager;
import com.solrorio.date.calculator.utils.AppSharedPreference;
import com.solrorio.date.calculator.utils.ApplicationConstants;
import com.solrorio.date.calculator.utils.ButtonClickListener;
import com.solrorio.date.calculator.utils.DateTimeClickListener;
import com.solrorio.date.calculator.utils.MyDateTime;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Calendar;

import org.joda.time.DateTime;

public class MainActivity extends AppCompatActivity implements DateTimeClickListener,
        ButtonClickListener {

    private final String TAG = "MainActivity";

    /**
     * Shared by the fragments through the getters below; null means not built yet, so the next
     * getter call creates a default instance that is then edited in place until reset.
     */
    private MyDateTime mStartDateTime, mEndDateTime, mDuration;
    /**
     * Set by the fragment in front, which registers in its onStart; onStartDate and onStartTime
     * skip the call while it is null, but onEndDate, onEndTime and both button callbacks need it
     * to be set.
     */
    private DateTimeClickListener mDateTimeListener;
    private ButtonClickListener mButtonListener;
    private SparseBooleanArray mWorkingDays;
    private DateTime mResultDateTime;
    /**
     * Decided again on every onResume and cleared as soon as the dialog is shown, so a back press
     * shows the prompt at most once per resume.
     */
    private boolean isShowRateUs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdsManager.INSTANCE.initialiseAdsView(findViewById(R.id.adView));

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not just the first; with no back stack entries a new home fragment
        // replaces whatever the container holds, and with pushed screens the stack is left alone.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            setFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //Rate Us Code
        isShowRateUs = false;
        // Once "rated" is true the prompt is never armed again. Otherwise each resume below the
        // threshold adds one to the count; with a threshold of 3, resumes move the count 0→1→2→3
        // and the fourth resume arms the prompt without counting further.
        boolean ratedState = AppSharedPreference.fetchBooleanPreference("rated", false);
        if (!ratedState) {
            int visitCount = AppSharedPreference.fetchIntPreference("visit_count", 0);
            if (visitCount >= ApplicationConstants.KEY_REMIND_RATE_US_COUNTER) {
                isShowRateUs = true;
            } else {
                visitCount++;
                AppSharedPreference.saveIntPreference("visit_count", visitCount);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With no prompt armed, back behaves normally; otherwise this press only opens the dialog.
        if (!isShowRateUs) {
            super.onBackPressed();
        } else {
            // The dialog cannot be cancelled, so the user must choose rate or later before doing
            // anything else.
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this)
                    .setTitle(ApplicationBootstrap.getContext().getResources().getString(R.string.rate_us))
                    .setMessage(getResources().getString(R.string.message_rate_us))
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Saved before leaving so onResume never arms the prompt again, even
                            // if the store cannot be opened.
                            AppSharedPreference.saveBooleanPreference("rated", true);
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            // To count with Play market backstack, After pressing back button,
                            // to taken back to our application, we need to add following flags to intent.
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            // The market scheme is tried first; if no installed app handles it,
                            // the same details page is opened as a web address.
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.later), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Resetting the count restarts the countdown from zero; the repeated
                            // onBackPressed then takes the normal path because isShowRateUs was
                            // already cleared after show().
                            AppSharedPreference.saveIntPreference("visit_count", 0);
                            onBackPressed();
                        }
                    }).setIcon(R.mipmap.ic_launcher).setCancelable(false);
            alertDialog.show();
            // Must stay after show() so the "later" button's onBackPressed falls through to the
            // normal back.
            isShowRateUs = false;
        }
    }

    private void setFragment() {
        try {
            FragmentManager manager = getSupportFragmentManager();
            HomeFragment home = new HomeFragment();
            // Not added to the back stack, so home is the root screen and back from it leaves the
            // activity.
            manager.beginTransaction().replace(R.id.container, home, "FragmentHome").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStartDate(View v) {
        if (mDateTimeListener != null)
            mDateTimeListener.onStartDate(v);
    }

    @Override
    public void onEndDate(View v) {
        mDateTimeListener.onEndDate(v);

    }

    @Override
    public void onStartTime(View v) {
        if (mDateTimeListener != null)
            mDateTimeListener.onStartTime(v);

    }

    @Override
    public void onEndTime(View v) {
        mDateTimeListener.onEndTime(v);

    }

    public void setDateTimeListener(DateTimeClickListener mListener) {
        this.mDateTimeListener = mListener;
    }

    public void setButtonListener(ButtonClickListener mListener) {
        this.mButtonListener = mListener;
    }

    @Override
    public void onPositiveButton(View v) {
        mButtonListener.onPositiveButton(v);
    }

    @Override
    public void onNegativeButton(View v) {
        mButtonListener.onNegativeButton(v);
    }


    /**
     * Built on first call from the current local time with seconds set to zero; the month comes
     * from Calendar.MONTH and is zero-based, so January is stored as 0.
     */
    public MyDateTime getStartDateTime() {
        if (mStartDateTime != null)
            return mStartDateTime;
        else {
            Calendar calendar = Calendar.getInstance();
            mStartDateTime = new MyDateTime();
            mStartDateTime.setYear(calendar.get(Calendar.YEAR));
            mStartDateTime.setMonth(calendar.get(Calendar.MONTH));
            mStartDateTime.setDay(calendar.get(Calendar.DATE));
            mStartDateTime.setHours(calendar.get(Calendar.HOUR_OF_DAY));
            mStartDateTime.setMinutes(calendar.get(Calendar.MINUTE));
            mStartDateTime.setSeconds(0);
            return mStartDateTime;
        }
    }

    public MyDateTime getEndDateTime() {
        if (mEndDateTime != null)
            return mEndDateTime;
        else {
            Calendar calendar = Calendar.getInstance();
            mEndDateTime = new MyDateTime();
            mEndDateTime.setYear(calendar.get(Calendar.YEAR));
            mEndDateTime.setMonth(calendar.get(Calendar.MONTH));
            mEndDateTime.setDay(calendar.get(Calendar.DATE));
            mEndDateTime.setHours(calendar.get(Calendar.HOUR_OF_DAY));
            mEndDateTime.setMinutes(calendar.get(Calendar.MINUTE));
            mEndDateTime.setSeconds(0);
            return mEndDateTime;
        }

    }

    /**
     * Defaults every component, weeks included, to zero.
     */
    public MyDateTime getDurationPlusMinus() {
        if (mDuration != null)
            return mDuration;
        else {
            mDuration = new MyDateTime();
            mDuration.setYear(0);
            mDuration.setMonth(0);
            mDuration.setWeeks(0);
            mDuration.setDay(0);
            mDuration.setHours(0);
            mDuration.setMinutes(0);
            mDuration.setSeconds(0);
            return mDuration;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only start, end and working days are cleared here; the duration and result keep their
        // values until the instance is collected.
        mEndDateTime = null;
        mStartDateTime = null;
        mWorkingDays = null;
        try {
            Intent i = new Intent();
            // Any receiver registered for this action string is told that the activity is being
            // destroyed.
            i.setAction("com.action.close.alert");
            sendBroadcast(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SparseBooleanArray getWorkingDays() {
        if (mWorkingDays != null)
            return mWorkingDays;
        else {
            // Keys 0 to 4 default to true and 5 and 6 to false, i.e. five working days followed by
            // two off days.
            mWorkingDays = new SparseBooleanArray(7);
            mWorkingDays.put(0, true);
            mWorkingDays.put(1, true);
            mWorkingDays.put(2, true);
            mWorkingDays.put(3, true);
            mWorkingDays.put(4, true);
            mWorkingDays.put(5, false);
            mWorkingDays.put(6, false);
            return mWorkingDays;
        }
    }

    /**
     * Unlike the getter's default, this sets all seven keys to false, creating the map first if it
     * is null.
     */
    public void resetWorkingDays() {
        if (mWorkingDays != null) {
            for (int currentDay = 0; currentDay <= 6; currentDay++) {
                mWorkingDays.put(currentDay, false);
            }
        } else {
            mWorkingDays = new SparseBooleanArray(7);
            for (int currentDay = 0; currentDay <= 6; currentDay++) {
                mWorkingDays.put(currentDay, false);
            }
        }
    }

    public void setResultDateTime(DateTime mResultDateTime) {
        this.mResultDateTime = mResultDateTime;
    }

    /**
     * With no result set, the current moment is stored and returned, so later calls see the same
     * value until reset.
     */
    public DateTime getResultDateTime() {
        if (mResultDateTime != null)
            return mResultDateTime;
        else {
            mResultDateTime = new DateTime();
            return mResultDateTime;
        }
    }

    public void resetResultDateTime() {
        try {
            mResultDateTime = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetStartDate() {
        try {
            mStartDateTime = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetEndDate() {
        try {
            mEndDateTime = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes a fragment with slide animations and records it under tagName, so back or
     * popBackStack returns to the previous screen. The bundle may be null (the age screen passes
     * null), and any failure is only printed.
     */
    public void setFragments(ApplicationBaseFragment mFragment, String tagName, Bundle bundle) {
        try {
            mFragment.setArguments(bundle);
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.open_second, R.anim.close_first,
                    R.anim.open_first, R.anim.close_second);
            transaction.replace(R.id.container, mFragment, tagName).addToBackStack(tagName);
            transaction.commit();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
