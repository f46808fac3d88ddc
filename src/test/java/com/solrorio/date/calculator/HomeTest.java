/*
 * Robolectric tests of the home screen. They cover the eight card labels, that each card opens its
 * screen and up comes back, and that the calendar card only shows a snackbar. They also cover the
 * rate prompt on back, which depends on the visit_count preference counted per resume.
 */
package com.solrorio.date.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solrorio.date.calculator.activity.MainActivity;
import com.solrorio.date.calculator.utils.AppSharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTestBase {

    @Test
    public void startShowsTitleAndEightCards() {
        MainActivity activity = start();
        assertEquals(string(activity, R.string.app_name_label), title(activity));
        RecyclerView grid = activity.findViewById(R.id.master_recycler_view);
        String[] labels = activity.getResources().getStringArray(R.array.home_card_sequence);
        // The grid must match the home_card_sequence array in both count and order.
        assertEquals(8, grid.getAdapter().getItemCount());
        for (int i = 0; i < 8; i++) {
            TextView label = grid.findViewHolderForLayoutPosition(i).itemView.findViewById(R.id.home_title_txt);
            assertEquals(labels[i], label.getText().toString());
        }
        assertNotNull(activity.findViewById(R.id.adView));
    }

    @Test
    public void eachCardOpensItsScreenAndUpComesBack() {
        MainActivity activity = start();
        int[] titles = {R.string.days, R.string.date_plus_days, R.string.date_plus_working_days,
                R.string.day_counter, R.string.age_calculator, R.string.all_reminder, 0, R.string.about_us};
        for (int card = 0; card < 8; card++) {
            if (titles[card] == 0) continue;
            openCard(activity, card);
            assertEquals(string(activity, titles[card]), title(activity));
            up(activity);
            assertEquals(string(activity, R.string.app_name_label), title(activity));
            // Up must pop all the way back to home, leaving no back stack entry.
            assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        }
    }

    @Test
    public void calendarCardOnlyShowsComingSoon() {
        MainActivity activity = start();
        openCard(activity, 6);
        assertEquals(string(activity, R.string.coming_soon), snackbar(activity));
        // The title stays on home, proving no screen was pushed.
        assertEquals(string(activity, R.string.app_name_label), title(activity));
    }

    @Test
    public void backAfterSevenResumesShowsRateUsAndLaterStartsAgain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup() is the first resume, so this loop brings visit_count to 7.
        for (int resume = 2; resume <= 7; resume++) {
            controller.pause().resume();
        }
        assertEquals(7, AppSharedPreference.fetchIntPreference("visit_count", 0));
        // Only the eighth resume makes back show the prompt.
        controller.pause().resume();
        controller.get().onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button resets the count to 0; the -1 default tells a reset apart from a
        // missing key.
        assertEquals(0, AppSharedPreference.fetchIntPreference("visit_count", -1));
        // Declining the prompt still finishes the activity.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void backBeforeTheEighthResumeLeavesWithoutPrompt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (int resume = 2; resume <= 7; resume++) {
            controller.pause().resume();
        }
        // At 7 resumes, back finishes at once and leaves "rated" unset.
        controller.get().onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(controller.get().isFinishing());
        assertFalse(AppSharedPreference.fetchBooleanPreference("rated", false));
    }
}
